/*
 * Runs as a WorkManager background job that starts the shared repository's mission log uploads,
 * waits for all of them, and then reports success or asks WorkManager to retry.
 */
package com.lanvatro.sky.work_manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.MissionLogsRepository
import kotlinx.coroutines.awaitAll
import timber.log.Timber

class UploadMissionLogsWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {


    override suspend fun doWork(): ListenableWorker.Result {

        Timber.d("uploading missions logs..")

        val missionLogsReporsitory: MissionLogsRepository =
            DefaultDataRepository.getInstance().missionLogsRepository


        val deferred = missionLogsReporsitory.uploadMissionsLogs()
        // Suspends until every upload finishes and keeps their order; if any upload fails with an
        // exception, awaitAll throws instead of returning results.
        val result = deferred.awaitAll()

        Timber.d(result.toString())

        // succeed only when at least one upload ran and every upload reported success
        return if (result.all { it } && result.isNotEmpty())
            // For example, [true, true] succeeds, while [true, false] or an empty list returns
            // retry, so WorkManager reruns the whole job later.
            ListenableWorker.Result.success() else ListenableWorker.Result.retry()
    }
}
