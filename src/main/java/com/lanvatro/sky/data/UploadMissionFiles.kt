/*
 * Gzips the mission's JSON into mission.json.gz in its directory, uploads that directory through
 * the repository, and saves the returned upload info as upload.json. Any exception is logged and
 * swallowed.
 */
package com.lanvatro.sky.data

import com.lanvatro.sky.utils.FilesUtils
import com.lanvatro.sky.utils.GZipUtils
import java.io.File
import timber.log.Timber

val uploadMissionFiles: suspend (MissionLogsRepository, MissionLogs, File, String) -> Unit =
    { repository, mission, missionDirectory, missionDirName ->
    val start = System.currentTimeMillis()

    try {
        GZipUtils.gzipFile(repository.gson.toJson(mission.mission), File(missionDirectory, "mission.json.gz"))
        val uploadInfo = repository.uploadMissionLogs(missionDirectory, mission.mission)
        // This runs only when the upload returned without throwing.
        FilesUtils.saveDataIntoFile(repository.gson.toJson(uploadInfo), "upload.json", missionDirectory)
    } catch (e: Exception) {
        Timber.e(e, "upload error")
    }

    // unblock deleting
    repository.missionUploadingProgress[missionDirName] = false
    // refresh
    repository.refreshDataState()

    val timeSpent = System.currentTimeMillis() - start
    Timber.d("Time to upload data $timeSpent")
}
