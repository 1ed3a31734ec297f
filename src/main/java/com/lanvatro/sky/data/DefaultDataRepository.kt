/*
 * Serves as the app's single data access point, combining REST calls, a local cache, shared
 * preferences and JSON files on external storage. Login and profile calls are returned as flows of
 * Result values. Mission plans are stored one file per mission id, using a Gson instance that has
 * a custom Mission deserializer. On construction, it syncs the area unit from the server and then
 * moves missions still held in preferences into that folder. Field collections are fetched online,
 * copied to a per-user file, and read back from that file when offline.
 */
package com.lanvatro.sky.data

import android.app.Application
import android.os.Environment
import com.lanvatro.sky.MyApplication
import com.lanvatro.sky.data.db.AppDatabase
import com.lanvatro.sky.data.model.Credentials
import com.lanvatro.sky.data.model.DeleteUserAccountRequestBody
import com.lanvatro.sky.data.model.UserDetails
import com.lanvatro.sky.data.model.events.AreaUnitChangedByServer
import com.lanvatro.sky.data.model.fields.FeatureCollection
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.network.ApiService
import com.lanvatro.sky.data.network.ErrorResponse
import com.lanvatro.sky.data.network.suspendCall
import com.lanvatro.sky.data.prefs.ActiveMissionPrefs
import com.lanvatro.sky.data.prefs.AppSharedPreferences
import com.lanvatro.sky.data.prefs.AppSharedPrefs
import com.lanvatro.sky.data.prefs.AreaUnit
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.utils.FilesUtils
import com.lanvatro.sky.utils.MissionsJsonDeserializer
import com.lanvatro.sky.utils.NetworkUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * The constructor is private, so getInstance is the only way to build one, and the
 * sub-repositories below share these four dependencies.
 */
class DefaultDataRepository private constructor(
        private var apiService: ApiService.Routes,
        private var app: Application,
        private var localCache: LocalCache,
        private var appPrefs: AppSharedPreferences
) : DataRepository,CoroutineScope {

    private val missionsJsonDeserializer = MissionsJsonDeserializer()
    /**
     * Missions must be read with this instance rather than a plain Gson so that the registered
     * deserializer builds each Mission.
     */
    internal val gson = GsonBuilder()
        .registerTypeAdapter(Mission::class.java, missionsJsonDeserializer)
        .create()


    val tilesRepository: TilesRepository = TilesRepository(apiService, app, localCache, appPrefs)
    val layersRepository: LayersRepository = LayersRepository(apiService, app, localCache, appPrefs)
    val translationRepository: TranslationRepository = TranslationRepository(apiService, app, localCache, appPrefs)
    /**
     * Only the logs repository also receives ActiveMissionPrefs and the active mission updates
     * DAO, which is taken from AppDatabase.getInstance() at construction time.
     */
    val missionLogsRepository: MissionLogsRepository = MissionLogsRepository(
        apiService,
        app,
        localCache,
        appPrefs,
        ActiveMissionPrefs(app),
        AppDatabase.getInstance().activeMissionUpdatesDao()
    )

    /**
     * Launched work runs on the IO dispatcher under a supervisor job, so one failing child does
     * not cancel the others.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + CoroutineName("DataRepository") + Dispatchers.IO

    init {
        // Sync the area unit with the server, then move missions kept in prefs to external storage
        launch {
            // Both steps catch their own exceptions, so a failed unit sync still lets the
            // migration run afterwards.
            fetchServerUnit()
            migrateSavedMissionsToExternalStorage()
        }
    }

    /**
     * A mission is removed from preferences only after its file write reports success, so a failed
     * write leaves it there for the next launch. An exception thrown elsewhere ends the loop and
     * is logged.
     */
    private suspend fun migrateSavedMissionsToExternalStorage() {
        try {
            val missions = appPrefs.getAllSavedMissions()
            for (mission in missions) {
                val fileName = "${mission.missionId}.json"
                if (!saveJsonSavedMissionDir(fileName, gson.toJson(mission))) continue
                appPrefs.removeMission(mission.missionId)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Saving, reading, listing and deleting missions all go through this folder, which is created
     * if it is absent.
     */
    private fun getSavedMissionDir(): File {
        val dir = File(Environment.getExternalStorageDirectory(), "SkyPlusAppBackup/SavedMissions")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /**
     * Overwrites any existing file with the same name. Returns false only on IOException, which
     * the migration uses to decide whether to keep the mission in preferences.
     */
    fun saveJsonSavedMissionDir(filename: String, jsonContent: String): Boolean {
        val dir = getSavedMissionDir()
        val file = File(dir, filename)
        return try {
            FileOutputStream(file).use { it.write(jsonContent.toByteArray()) }
            Timber.d("Saved to: ${file.absolutePath}")
            true
        } catch (e: IOException) {
            Timber.e(e, "Error saving file")
            false
        }
    }

    /**
     * Emits Loading, then either Success or Error. On success, the details are cached (kept for
     * later when saveForLater is true) and the credentials are stored in preferences.
     */
    override fun login(userCredentials: Credentials, saveForLater: Boolean): Flow<Result<UserDetails>> = flow {
        emit(Result.Loading)

        try {
            val loginResult = apiService.doLogin(userCredentials).suspendCall()
            localCache.saveUserDetails(loginResult, saveForLater)
            appPrefs.loginCredential = userCredentials

            emit(Result.Success(loginResult))
        } catch (ex: Exception) {
            emit(Result.Error(ex))
            Timber.e(ex)
            // A 400 response clears the cached user and stored credentials by saving empty
            // objects. Other failures, such as network errors, keep them.
            if (ex is ErrorResponse && ex.errorCode == ApiService.SERVER_ERROR_CODE_400) {
                localCache.saveUserDetails(UserDetails(), false)
                appPrefs.loginCredential = Credentials()
            }
        }
    }


    /**
     * Never emits Error. Any failure falls back to emitting the cached user details as a Success.
     */
    override fun userProfile(): Flow<Result<UserDetails>> = flow {
        try {

            val userProfileResponse = ApiService.routes().userProfile().suspendCall()

            localCache.saveUserDetails(userProfileResponse, true)
            emit(Result.Success(userProfileResponse))
        } catch (ex: Exception) {
            Timber.e(ex)
            val userDetails = localCache.getUserDetails()
            emit(Result.Success(userDetails))
        }

    }

    override fun saveMissionPlan(mission: Mission) {
        Timber.d("saveMissionPlan(mission: $mission)")

        launch {
            // A zero id would name the file 0.json and overwrite any other mission without an id,
            // so such missions are logged and dropped.
            if (mission.missionId == 0L) {
                Timber.e(IllegalStateException("mission object has no missionId"))
                return@launch
            }
            val fileName = "${mission.missionId}.json"
            saveJsonSavedMissionDir(fileName, gson.toJson(mission))
            Timber.d("saveMissionPlan(${Gson().toJson(mission)})")
        }
    }


    /**
     * Parses every file in the folder and sorts by id descending, so ids 3, 12, 7 come back as 12,
     * 7, 3. A file that fails to parse makes this call throw.
     */
    override suspend fun getAllSavedMissions(): List<Mission> = withContext(Dispatchers.IO) {
        val dir = getSavedMissionDir()
        val missions = dir.listFiles().orEmpty().map {
            val json = FilesUtils.readFileData(it)
            gson.fromJson(json, Mission::class.java)
        }
        return@withContext missions.sortedByDescending { it.missionId }
    }

    fun readJsonFromExternalStorage(filename: String): String? {
        val dir = getSavedMissionDir()
        val file = File(dir, filename)
        return if (file.exists()) file.readText() else null
    }

    override suspend fun getMissionById(missionId: Long): Mission? {
        // Returns null when no file named missionId.json exists.
        val json = readJsonFromExternalStorage("$missionId.json") ?: return null
        return gson.fromJson(json, Mission::class.java)
    }

    override fun removeMission(missionId: Long) {
        val dir = getSavedMissionDir()
        val file = File(dir, "${missionId}.json")
        if (file.exists()) file.delete()
    }

    /**
     * The profile is fetched only to get the email for the deletion request. Errors from either
     * call propagate to the caller.
     */
    override suspend fun deleteAccountRequest() {
        val user = ApiService.routes().userProfile().suspendCall()
        apiService.deleteUserAccountRequest(
            DeleteUserAccountRequestBody(user.email)
        ).suspendCall()
    }

    /**
     * Offline, this returns the saved file or an empty collection. Online, it returns the server
     * result at once, while the file save and tile download run unawaited in this repository's
     * scope.
     */
    override suspend fun getFieldsGeoJson(): FeatureCollection {
        if (!NetworkUtils.isNetworkAvailable()) {
            return getFieldsFromFile() ?: FeatureCollection()
        }
        val fields = ApiService.routes().fields().suspendCall()

        launch {
            saveFieldToFile(fields)
        }
        launch {
            tilesRepository.downloadTiles(fields.features)
        }
        return fields
    }

    /**
     * Returns the stored unit immediately. A server change arrives later as an
     * AreaUnitChangedByServer event, not through this return value.
     */
    override suspend fun getAreaUnit(): AreaUnit {
        launch {
            fetchServerUnit()
        }
        return appPrefs.areaUnit
    }

    /**
     * Does nothing when offline, or when the server reports no unit or an unrecognised one. An
     * event is posted only when the unit changes: stored HECTARE and server ACRE stores ACRE and
     * posts once.
     */
    private suspend fun fetchServerUnit() {
        try {
            if (!NetworkUtils.isNetworkAvailable()) return
            val remoteUserDetails = apiService.userProfile().suspendCall()
            val unit = remoteUserDetails.getUnit() ?: return
            val remoteAreaUnit = when {
                unit == AreaUnit.DUNAM.unit -> {
                    AreaUnit.DUNAM
                }
                unit == AreaUnit.HECTARE.unit -> {
                    AreaUnit.HECTARE
                }
                unit == AreaUnit.ACRE.unit -> {
                    AreaUnit.ACRE
                }
                unit == AreaUnit.MOU.unit -> {
                    AreaUnit.MOU
                }
                else -> return
            }
            if (appPrefs.areaUnit != remoteAreaUnit) {
                appPrefs.areaUnit = remoteAreaUnit
                EventBus.getDefault().post(
                        AreaUnitChangedByServer(
                                remoteAreaUnit
                        )
                )
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    /**
     * The preference is written first so it takes effect even offline or when the request fails.
     * The profile is updated only when its unit differs.
     */
    override suspend fun setAreaUnit(areaUnit: AreaUnit) {
        withContext(Dispatchers.IO) {
            appPrefs.areaUnit = areaUnit
            try {
                if (!NetworkUtils.isOnline()) {
                    return@withContext
                }
                val remoteUserDetails = apiService.userProfile().suspendCall()
                if (remoteUserDetails.getUnit() != appPrefs.areaUnit.unit) {
                    remoteUserDetails.setUnit(appPrefs.areaUnit.unit)
                    apiService.updateUserProfile(remoteUserDetails).suspendCall()
                }
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
    }

    internal suspend fun saveFieldToFile(fields: FeatureCollection) = withContext(Dispatchers.IO) {
        try {
            // The cached user id is inserted into the name, so id 42 gives user_42_fields.json and
            // each user keeps a separate copy.
            val filename = FIELDS_FILE_NAME.replace("{id}",localCache.getUserDetails().id)
            FilesUtils.saveDataIntoFile(gson.toJson(fields), filename)
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    private suspend fun getFieldsFromFile(): FeatureCollection? = withContext(Dispatchers.IO) {
        val filename = FIELDS_FILE_NAME.replace("{id}",localCache.getUserDetails().id)
        // Returns null when FilesUtils finds no file for the current user.
        val file: File = FilesUtils.getFileFromFilesDirectory(filename)
            ?: return@withContext null
        val fileData = FilesUtils.readFileData(file)
        gson.fromJson(fileData, FeatureCollection::class.java)
    }

    companion object {
        /**
         * Volatile makes the instance assigned inside the lock visible to threads that read it on
         * the unlocked fast path.
         */
        @Volatile
        private var mInstance: DefaultDataRepository? = null

        private const val FIELDS_FILE_NAME = "user_{id}_fields.json"

        @JvmStatic
        fun getInstance(): DefaultDataRepository {
            // The second null check inside the lock stops two threads that both saw null from each
            // constructing an instance.
            return mInstance ?: synchronized(this) {
                mInstance ?: DefaultDataRepository(
                        ApiService.routes(),
                        MyApplication.getInstance(),
                        LocalCache.getInstance(),
                        AppSharedPrefs.instance
                ).also { mInstance = it }
            }
        }
    }
}
