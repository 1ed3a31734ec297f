/*
 * Follows the same steps as uploadMissionFiles: it gzips the mission JSON, uploads the directory
 * and saves upload.json. It then reports whether all of them finished without an exception.
 */
package com.lanvatro.sky.data

import com.lanvatro.sky.utils.FilesUtils
import com.lanvatro.sky.utils.GZipUtils
import java.io.File
import timber.log.Timber

val uploadMissionsLogsDeferred: suspend (MissionLogsRepository, MissionLogs, File, String) -> Boolean =
    { repository, missionLogs, missionDirectory, missionDirName ->
    var uploaded = false

    val start = System.currentTimeMillis()

    try {
        GZipUtils.gzipFile(
            repository.gson.toJson(missionLogs.mission),
            File(missionDirectory, "mission.json.gz")
        )

        val uploadInfo = repository.uploadMissionLogs(missionDirectory, missionLogs.mission)
        FilesUtils.saveDataIntoFile(repository.gson.toJson(uploadInfo), "upload.json", missionDirectory)
        // This is set only after upload.json is written, so a failure while gzipping, uploading or
        // saving returns false.
        uploaded = true
    } catch (e: Exception) {
        // Catching here lets the progress flag and refresh below run after any failure.
        Timber.e(e, "upload error")
    }

    // unblock deleting
    repository.missionUploadingProgress[missionDirName] = false
    // refresh
    repository.refreshDataState()

    val timeSpent = System.currentTimeMillis() - start
    Timber.d("${missionLogs.mission.name}, uploadMissionsLogs to upload data $timeSpent")
    uploaded
}
