/*
 * Keeps one folder of log files per finished mission under the app's files directory, lists those
 * folders and uploads them. During a mission, aircraft states and image positions go into a DAO.
 * saveLastActiveMissionLogs reads them back and writes mission.json, the gzipped app logs and
 * chunked gzipped state files into the mission's folder, then clears both tables. getAllMissions
 * scans the folders and derives each state from an upload.json marker and the in-memory uploading
 * map. refreshDataState publishes the list and a pending count as StateFlows. Uploads run through
 * a WorkManager job or directly, and a successful response is saved as upload.json.
 */
package com.lanvatro.sky.data

import android.app.Application
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.lanvatro.sky.MyApplication
import com.lanvatro.sky.data.db.ActiveMissionUpdatesDao
import com.lanvatro.sky.data.db.DroneUpdate
import com.lanvatro.sky.data.db.MissionImage
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.network.ApiService
import com.lanvatro.sky.data.network.suspendCall
import com.lanvatro.sky.data.prefs.AppSharedPreferences
import com.lanvatro.sky.data.prefs.IActiveMissionPrefs
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.mission_execution.data.MissionSummaryResponse
import com.lanvatro.sky.mission_execution.data.convertToMissionSummary
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.utils.FilesUtils
import com.lanvatro.sky.utils.GZipUtils
import com.lanvatro.sky.utils.MissionsJsonDeserializer
import com.lanvatro.sky.work_manager.UploadMissionLogsWorker
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import timber.log.Timber

/**
 * Acts as its own coroutine scope, so every launch and async below runs on Dispatchers.IO under
 * the context built at the bottom of the class.
 */
class MissionLogsRepository(
    private val apiService: ApiService.Routes,
    private val app: Application,
    private val localCache: LocalCache,
    private val appPrefs: AppSharedPreferences,
    private val activeMissionPrefs: IActiveMissionPrefs,
    private val activeMissionUpdatesDao: ActiveMissionUpdatesDao
) : CoroutineScope {

    private val missionsJsonDeserializer = MissionsJsonDeserializer()
    /**
     * By default Gson throws on NaN or infinite doubles; serializeSpecialFloatingPointValues lets
     * such values in mission or state data be written instead.
     */
    internal val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Mission::class.java, missionsJsonDeserializer)
        .serializeSpecialFloatingPointValues()
        .create()

    /**
     * Falls back to internal storage when getExternalFilesDir returns null, for example when
     * shared storage is unavailable.
     */
    val filesDirectory: File
        get() = app.getExternalFilesDir(null) ?: app.filesDir

    /**
     * Evaluated on every access, so a missing logs folder is recreated on next use; mkdir creates
     * one level only, so this relies on filesDirectory existing.
     */
    private val missionsLogsDir: File
        get() = File(filesDirectory.absolutePath + "/$MISSIONS_LOGS_DIRECTORY_NAME").apply {
            if (!exists()) mkdir()
        }

    /**
     * Counts mission folders that hold mission.json but no upload.json; with three such folders,
     * one of them uploaded, the value is 2.
     */
    private val _notSentFlightLogsCount = MutableStateFlow(0)
    val notSentFlightLogsCount: StateFlow<Int> = _notSentFlightLogsCount

    private val _missionLogsListState = MutableStateFlow<List<MissionLogs>>(emptyList())
    val missionLogsListState: StateFlow<List<MissionLogs>> = _missionLogsListState

    /**
     * Keyed by mission folder name. An entry is true while an upload for that folder is in flight,
     * which lets getAllMissions report UPLOADING before any marker file exists on disk.
     */
    internal var missionUploadingProgress = mutableMapOf<String, Boolean>()

    val missionFileNameRegexPattern: Pattern by lazy { Pattern.compile(MISSION_FILE_NAME_REGEX) }

    val missionGzFileNameRegexPattern: Pattern by lazy { Pattern.compile(MISSION_GZ_FILE_NAME_REGEX) }

    val missionUpdatesFileNameRegexPattern: Pattern by lazy { Pattern.compile(MISSION_UPDATES_FILE_NAME_REGEX) }

    val missionUpdatesGzFileNameRegexPattern: Pattern by lazy { Pattern.compile(MISSION_UPDATES_GZ_FILE_NAME_REGEX) }

    val missionCalibrationImageNameRegexPattern: Pattern by lazy { Pattern.compile(MISSION_CALIBRATION_IMAGE_NAME_REGEX) }

    /**
     * Guards the preference read and write so a get and a set of the last active mission cannot
     * interleave.
     */
    private val lockLastMission = Any()

    var lastActiveMission: Mission?
        get() = synchronized(lockLastMission) { activeMissionPrefs.lastActiveMission }
        set(value) = synchronized(lockLastMission) { activeMissionPrefs.lastActiveMission = value }

    /**
     * Set for the whole run of saveLastActiveMissionLogs, so other code can check whether a save
     * is still in progress.
     */
    val isSavingLastMission = AtomicBoolean(false)

    init {
        // Runs once at construction so both StateFlows reflect the folders already on disk.
        launch { refreshDataState() }
    }

    /**
     * Only folders containing mission.json count as missions; stray files and half-written folders
     * are ignored here and in getAllMissions.
     */
    internal suspend fun refreshDataState() {
        missionsLogsDir.listFiles()?.filter {
            it.isDirectory && it.listFiles()!!.any { it.name == MISSION_FILE_NAME }
        }?.let { missionDirs ->
            _notSentFlightLogsCount.emit(missionDirs.filter { missionDir ->
                missionDir.listFiles()!!.none { it.name == UPLOAD_RESULT_FILE_NAME }
            }.size)
        }
        // Publishes the rebuilt list after the count; getAllMissions switches to the IO dispatcher
        // itself.
        _missionLogsListState.emit(getAllMissions())
    }

    /**
     * Fire-and-forget insert. The rows stay in the DAO until saveLastActiveMissionLogs turns them
     * into files and deletes them.
     */
    fun logAircraftState(aircraftState: AircraftState) = launch {
        activeMissionUpdatesDao.insert(DroneUpdate.createFrom(aircraftState))
    }

    fun logMissionImage(myLatLng: MyLatLng) = launch {
        activeMissionUpdatesDao.insert(MissionImage(latitude = myLatLng.latitude, longitude = myLatLng.longitude))
    }

    /**
     * The fixed unique name with REPLACE means a second call cancels a pending or running upload
     * job and replaces it. The job starts only once a network connection is available.
     */
    fun sendMissionLogs() {
        launch(Dispatchers.IO) {
            val uploadWorkRequest = OneTimeWorkRequest.Builder(UploadMissionLogsWorker::class.java)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
            WorkManager
                .getInstance(app)
                .enqueueUniqueWork(
                    "UploadMissionsLogs",
                    ExistingWorkPolicy.REPLACE,
                    uploadWorkRequest
                )
        }
    }

    /**
     * Removes the folder's files before the folder itself, because a non-empty directory cannot be
     * deleted. The flows are refreshed only when the folder existed.
     */
    fun delete(missionLogs: MissionLogs) {
        Timber.d("delete(), mission=%s", missionLogs)
        launch {
            val missionDir = File(missionsLogsDir.absolutePath + "/" + getMissionDirName(missionLogs.mission))

            if (missionDir.exists() && missionDir.isDirectory) {
                missionDir.listFiles()!!.forEach { it.delete() }
                missionDir.delete()
                refreshDataState()
            }
        }
    }

    /**
     * Returns one MissionLogs per qualifying folder. Their files exclude upload.json but include
     * mission.json and any images. The state prefers UPLOADING, then UPLOADED if upload.json
     * exists, otherwise FAILED. The name is rebuilt from the parsed mission, not taken from the
     * folder.
     */
    suspend fun getAllMissions(): List<MissionLogs> = withContext(Dispatchers.IO) {
        missionsLogsDir.listFiles()!!.filter {
            it.isDirectory && it.listFiles()!!.any { it.name == MISSION_FILE_NAME }
        }.map { missionDir ->
            val missionJsonString = FilesUtils.readFileData(File(missionDir.absolutePath + "/" + MISSION_FILE_NAME))
            val mission = gson.fromJson(missionJsonString, Mission::class.java)

            val logFiles = missionDir.listFiles()!!.filter { it.name != UPLOAD_RESULT_FILE_NAME }
            val isUploaded = missionDir.listFiles()!!.any { it.name == UPLOAD_RESULT_FILE_NAME }
            val missionDirName = getMissionDirName(mission)
            val uploadingMarked = missionUploadingProgress[missionDirName] ?: false
            val logState = if (uploadingMarked) LogState.UPLOADING else (if (isUploaded) LogState.UPLOADED else LogState.FAILED)
            MissionLogs(missionDirName, mission, logFiles, logState)
        }
    }

    /**
     * Starts uploads only for FAILED entries and returns their Deferreds without awaiting them. A
     * caller can await them to learn, per mission, whether the upload succeeded.
     */
    suspend fun uploadMissionsLogs(): List<Deferred<Boolean>> {
        Timber.d("uploadMissionsLogs()" )
        //Mark all failed missions as uploading and submit the backend call
        val deferreds = getAllMissions().filter { it.logState == LogState.FAILED }
            .map { missionLogs ->
                val missionDirName = getMissionDirName(missionLogs.mission)

                val missionDir = File(missionsLogsDir.absolutePath + "/" + missionDirName)
                // Marked before the async starts, so the refresh at the end of this method already
                // shows these folders as UPLOADING.
                missionUploadingProgress[missionDirName] = true
                // Yields true only when both the upload and the write of upload.json succeed. Any
                // exception is logged and yields false; the flag is cleared in both cases, so a
                // failed folder shows FAILED again.
                val missionUploadResultDeferred = async {
                    val uploaded = try {
                        val response = uploadMissionLogs(missionDir, missionLogs.mission)
                        FilesUtils.saveDataIntoFile(gson.toJson(response), UPLOAD_RESULT_FILE_NAME, missionDir)
                        true
                    } catch (e: Exception) {
                        Timber.e(e)
                        false
                    }
                    missionUploadingProgress[missionDirName] = false
                    refreshDataState()
                    uploaded
                }
                missionUploadResultDeferred
            }
        // Runs right after the async blocks are started, not after they finish; each block
        // refreshes again when it completes.
        refreshDataState()
        return deferreds
    }

    /**
     * Uploads a single folder in the background and returns nothing. It skips folders that are
     * missing or already hold upload.json. A failure is only logged, so the folder returns to
     * FAILED.
     */
    fun uploadMission(missionLogs: MissionLogs) {
        launch {
            val missionDirName = getMissionDirName(missionLogs.mission)
            val missionDir = File(missionsLogsDir.absolutePath + "/" + missionDirName)
            if (!missionDir.exists() || !missionDir.isDirectory) return@launch

            val uploadResult = missionDir.listFiles()!!.filter { it.name == UPLOAD_RESULT_FILE_NAME }
            if (uploadResult.isNotEmpty()) return@launch

            //Mark the mission as uploading and submit the backend call
            missionUploadingProgress[missionDirName] = true
            // Same flow as in uploadMissionsLogs but without a result. The outer refresh at the
            // end of this block runs while this upload is still in progress.
            async {
                try {
                    val response = uploadMissionLogs(missionDir, missionLogs.mission)
                    FilesUtils.saveDataIntoFile(gson.toJson(response), UPLOAD_RESULT_FILE_NAME, missionDir)
                } catch (e: Exception) {
                    Timber.e(e)
                }
                missionUploadingProgress[missionDirName] = false
                refreshDataState()
            }
            refreshDataState()
        }
    }

    /**
     * Attaches only .gz files as "files" parts, so the PNG images and the plain mission.json are
     * not sent; the mission goes as a JSON summary instead. Exceptions from the call reach the
     * caller, and both callers catch them.
     */
    internal suspend fun uploadMissionLogs(missionDir: File, mission: Mission): MissionSummaryResponse {
        val logFileParts = missionDir.listFiles()!!.filter { it.name.endsWith(".gz") }.map { file ->
            val requestFile = file.asRequestBody("application/gzip".toMediaTypeOrNull())
            MultipartBody.Part.createFormData("files", file.name, requestFile)
        }
        val json = gson.toJson(mission.convertToMissionSummary())
        val uploadMissionCall = apiService.sendMissionLogs(json, logFileParts)

        val response = uploadMissionCall.suspendCall()
        Timber.d(response.toString())
        return response
    }

    /**
     * PNG is lossless, so the quality argument has no effect. The Boolean from compress is
     * returned, but saveCalibrationImages ignores it.
     */
    private suspend fun saveBitmapToFile(bitmap: Bitmap, file: File): Boolean = withContext(Dispatchers.IO) {
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Mission 42 gets the folder "42" on its first run and "42_resume_2" when resumeNumber is 2.
     * Each resume therefore gets its own folder and upload.
     */
    private fun getMissionDirName(mission: Mission): String =
        if (mission.resumeNumber > 0)
            "${mission.missionId}_resume_${mission.resumeNumber}"
        else
            mission.missionId.toString()

    /**
     * Creates the folder if it is missing and returns it either way. Its parent exists because the
     * missionsLogsDir getter creates it.
     */
    private fun getMissionDir(mission: Mission): File {
        val missionDirName = getMissionDirName(mission)
        val alreadyExist = missionsLogsDir.listFiles()!!.find { it.isDirectory && it.name == missionDirName } != null
        val missionDir = File(missionsLogsDir.absolutePath + "/" + missionDirName)
        if (!alreadyExist) missionDir.mkdir()
        return missionDir
    }

    @VisibleForTesting
    suspend fun saveMissionFiles(mission: Mission, aircraftStates: List<AircraftState>) {
        withContext(Dispatchers.IO) {
            val gzLogFiles = MyApplication.getInstance().logsFileHandler.gZippedFiles
            val missionDir = getMissionDir(mission)

            // write mission JSON file
            FilesUtils.saveDataIntoFile(gson.toJson(mission), MISSION_FILE_NAME, missionDir)

            // copy compressed log files
            for (gzLogFile in gzLogFiles) {
                val destFile = File(missionDir, gzLogFile.name)
                gzLogFile.copyTo(destFile)
                gzLogFile.delete()
            }

            // write compressed aircraft state updates JSON files
            val maxNumberFileUpdates = 500
            // Chunks of 500: 1203 states give keys 0, 1 and 2 holding 500, 500 and 203 entries.
            // groupBy keeps first-seen key order, so the files mission_updates_0 to
            // mission_updates_2 follow the order of the states.
            val gzFileIndexed = aircraftStates.withIndex().groupBy { it.index / maxNumberFileUpdates }
            val fileContents = gzFileIndexed.values.map { group -> group.map { it.value } }

            fileContents.forEachIndexed { index, aircraftState ->
                val gZipFile = File(missionDir, MISSION_UPDATES_FILE_NAME.replace("{index}", index.toString()))
                val fileContent = gson.toJson(aircraftState)
                GZipUtils.gzipFile(fileContent, gZipFile)
                // Pauses half a second after each chunk file is written, the last one included.
                delay(500)
            }

            // Refreshes once everything is written, so the new folder is listed and counted.
            refreshDataState()
        }
    }

    /**
     * Appends images after any calibration images already in the folder, so earlier captures are
     * never overwritten.
     */
    suspend fun saveCalibrationImages(mission: Mission, bitmaps: List<Bitmap>) {
        withContext(Dispatchers.IO) {
            val missionDir = getMissionDir(mission)

            // count the highest calibration image names index
            var calibrationImageIndex = 0
            missionDir.listFiles()!!.forEach {
                val matcher = missionCalibrationImageNameRegexPattern.matcher(it.name)
                // Each matching name whose number is not below the running count raises it to that
                // number plus one.
                // Files 0, 1 and 2, listed in that order, give 3, so the first new image becomes
                // calibration_image_3.png.
                if (matcher.find()) {
                    // Group 2 is the numeric part of calibration_image_N.png.
                    val number = matcher.group(2)
                    if(TextUtils.isDigitsOnly(number) && number.toInt() >= calibrationImageIndex)
                        calibrationImageIndex = number.toInt() + 1
                }
            }

            for (bitmap in bitmaps) {
                try {
                    val toFile = File(missionDir, MISSION_CALIBRATION_IMAGE_NAME.replace("{index}", calibrationImageIndex.toString()))
                    saveBitmapToFile(bitmap, toFile)
                    // Advanced only after a save that does not throw. If a bitmap fails, the next
                    // one reuses the same file name.
                    calibrationImageIndex++
                }
                catch (e: Exception) { Timber.e(e) }
            }
        }
    }

    suspend fun getAllMissionImages(): List<MyLatLng> {
        return activeMissionUpdatesDao.getAllMissionImages().map { MyLatLng(it.latitude, it.longitude) }
    }

    suspend fun getLastActiveMissionDroneUpdate(): DroneUpdate? = activeMissionUpdatesDao.getLastDroneUpdate()

    /**
     * Turns the stored updates of the last active mission into files. If there is no saved mission
     * or no recorded states, nothing is written, but the mission and both tables are still
     * cleared.
     */
    suspend fun saveLastActiveMissionLogs() {
        isSavingLastMission.set(true)
        Timber.d("saveLastActiveMissionLogs()" )
        val lastMission = lastActiveMission
        val aircraftStates = activeMissionUpdatesDao.getAllDroneUpdates().map { droneUpdate -> DroneUpdate.toAircraftState(droneUpdate) }
        // Sets the mission's picture positions from the image table before the mission JSON is
        // written.
        lastMission?.picturesTaken = activeMissionUpdatesDao.getAllMissionImages().map { MyLatLng(it.latitude, it.longitude) }
        val lastTimeStamp =
            lastMission?.endTime?.takeIf { it != 0L } ?: activeMissionUpdatesDao.getLastDroneUpdate()?.timeInMillis ?: System.currentTimeMillis()
        lastMission?.endTime = lastTimeStamp
        if (lastMission != null && aircraftStates.isNotEmpty()) saveMissionFiles(lastMission, aircraftStates)
        lastActiveMission = null
        activeMissionUpdatesDao.deleteAllDroneUpdates()
        activeMissionUpdatesDao.deleteAllMissionImages()
        isSavingLastMission.set(false)
    }

    /**
     * A new SupervisorJob is built on each access, so each launch gets its own parent job. A
     * failing coroutine does not cancel the others.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + CoroutineName("MissionLogsRepository") + Dispatchers.IO

    companion object {
        private const val UPLOAD_RESULT_FILE_NAME = "upload.json"
        private const val MISSION_FILE_NAME = "mission.json"
        private const val MISSION_GZ_FILE_NAME = "mission.json.gz"
        /**
         * The {index} placeholder is replaced with the chunk number, giving names such as
         * mission_updates_0.json.gz.
         */
        private const val MISSION_UPDATES_FILE_NAME = "mission_updates_{index}.json.gz"
        private const val MISSIONS_LOGS_DIRECTORY_NAME = "mission_logs"
        /**
         * The {index} placeholder is replaced with the running image number computed in
         * saveCalibrationImages.
         */
        private const val MISSION_CALIBRATION_IMAGE_NAME = "calibration_image_{index}.png"

        private const val MISSION_FILE_NAME_REGEX = "(mission_)(\\d{1,})(.json)"
        private const val MISSION_GZ_FILE_NAME_REGEX = "(mission_)(\\d{1,})(.json.gz)"
        private const val MISSION_UPDATES_FILE_NAME_REGEX = "(mission_updates_)(\\d{1,})(_)(\\d{1,})(.json)"
        private const val MISSION_UPDATES_GZ_FILE_NAME_REGEX = "(mission_updates_)(\\d{1,})(_)(\\d{1,})(.json.gz)"
        /**
         * The three groups split a name into its prefix, its digits and its extension;
         * saveCalibrationImages reads group 2.
         */
        private const val MISSION_CALIBRATION_IMAGE_NAME_REGEX = "(calibration_image_)(\\d{1,})(.png)"
    }

}
