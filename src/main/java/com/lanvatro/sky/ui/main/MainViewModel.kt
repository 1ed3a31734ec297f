/*
 * Backs the main screen with LiveData for agro-user status, shareable log file URIs, the unsent
 * flight log count, and two one-shot update events. Construction starts collecting the unsent-log
 * count, starts the version check and schedules the drone-finder setup. loadUser posts
 * requestLatestVersionCheck once the profile flow ends. checkNewVersion then posts
 * newVersionNeedUpdate based on whether downloadNewVersion has already saved the matching APK, so
 * both methods must build the same file name.
 */
package com.lanvatro.sky.ui.main

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvatro.sky.MyApplication
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.FindMyDroneManager
import com.lanvatro.sky.data.model.VersionUpdateInfo
import com.lanvatro.sky.data.network.ApiService
import com.lanvatro.sky.data.network.suspendCall
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.helpers.SingleLiveEvent
import com.lanvatro.sky.services.UpdateVersionManager
import com.lanvatro.sky.utils.FilesUtils
import com.lanvatro.sky.utils.NetworkUtils
import com.google.gson.Gson
import timber.log.Timber
import java.io.File
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * All work runs in viewModelScope, so collectors, waits and pending checks are cancelled when the
 * ViewModel is cleared.
 */
class MainViewModel : ViewModel() {

    /**
     * Starts false and is only ever set to true by loadUser; nothing here resets it.
     */
    val isAgroUserLiveData = MutableLiveData(false)
    val logFilesUrisListLiveData = MutableLiveData<ArrayList<Uri>>()
    /**
     * Mirrors notSentFlightLogsCount; postValue hands each count to the main thread.
     */
    val notSentFlightLogsLiveData = MutableLiveData(0)
    val requestLatestVersionCheck = SingleLiveEvent<Any>()
    val newVersionNeedUpdate = SingleLiveEvent<Boolean>()
    init {
        viewModelScope.launch {
            DefaultDataRepository.getInstance().missionLogsRepository.notSentFlightLogsCount.collect {
                notSentFlightLogsLiveData.postValue(it)
            }
        }
        UpdateVersionManager.getInstance().checkNewVersion(10 * 1000L)
        viewModelScope.launch {
            // FindMyDroneManager.init is skipped if the ViewModel is cleared within these five
            // seconds.
            delay(5.seconds)
            FindMyDroneManager.init()
        }
    }

    fun sendLogs(){
        Timber.d("sendLogs()")
        DefaultDataRepository.getInstance().missionLogsRepository.sendMissionLogs()
    }

    fun loadLogFilesUris(){
        viewModelScope.launch(Dispatchers.IO) {
            // archives left from earlier, listed before gZippedFiles adds today's to the same folder
            val notSuccessGZippedFiles = MyApplication.getInstance().logsFileHandler.failedToUploadFiles
            val gZippedFiles = MyApplication.getInstance().logsFileHandler.gZippedFiles
            // The resulting list holds gZippedFiles first, then the failed uploads; each File
            // becomes a granted URI via FilesUtils.
            val allUri = (gZippedFiles + notSuccessGZippedFiles).map {
                FilesUtils.getGrantedUriForFile(MyApplication.getInstance(), it)
            }
            Timber.d("$gZippedFiles")
            Timber.d("$notSuccessGZippedFiles")
            // postValue is needed because this runs on the IO dispatcher.
            logFilesUrisListLiveData.postValue(ArrayList(allUri))
        }
    }

    private fun removeAllLogGzippedFiles(){
        Timber.d("removeAllLogGzippedFiles()")
        viewModelScope.launch(Dispatchers.IO) {
            // Only the failed-upload archives are deleted; each delete result is ignored, so a
            // file that cannot be removed stays without notice.
            MyApplication.getInstance().logsFileHandler.failedToUploadFiles.forEach {
                it.delete()
            }
        }
    }

    fun loadUser(){
        Timber.d("loadUser()")
        viewModelScope.launch {
            // collect suspends until the profile flow completes, so the post below waits for it; a
            // non-agro user or a non-success Result leaves the LiveData unchanged.
            DefaultDataRepository.getInstance().userProfile().collect {
                if (it is Result.Success){
                    if (it.data.isAgroUser()){
                        isAgroUserLiveData.postValue(true)
                    }
                }
            }
            // Fires once per loadUser call, and only after the profile collection has ended.
            requestLatestVersionCheck.postValue(Any())
        }
    }

    /*
    Download new version of app to external files dir
     */
    fun downloadNewVersion(versionUpdateInfo : VersionUpdateInfo){
        val cacheDir = MyApplication.getInstance().getExternalFilesDir(null)
        // Example: versionName 2.1 and versionCode 52 give release_2.1_52.apk; checkNewVersion
        // builds the same name to detect this file.
        val apkFileName = "release_{version_name}_{version_code}.apk"
            .replace("{version_name}", versionUpdateInfo.versionName)
            .replace("{version_code}", versionUpdateInfo.versionCode.toString())
        val apkFile = File(cacheDir, apkFileName)

        val downloadManager = MyApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val url = ("https://updates.example/app/versions/{file_name}"
            .replace("{file_name}", versionUpdateInfo.versionFileName))
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationUri(apkFile.toUri())
            .setTitle("Downloading new update")
            .setDescription("downloading in progress..")
        val downloadId = downloadManager.enqueue(request)

        // The receiver hears every finished download; it unregisters itself only when the
        // completed id matches this enqueue, so unrelated completions leave it registered.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                val receivedDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                if (downloadId == receivedDownloadId) {
                    MyApplication.getInstance().unregisterReceiver(this)
                }
            }
        }

        MyApplication.getInstance().registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }
    fun checkNewVersion(){
        viewModelScope.launch {
            // Polls connectivity every five seconds and stops waiting if the coroutine is
            // cancelled.
            while (isActive && !NetworkUtils.isOnline()){
                delay(5.seconds)
            }

            val result = try {
                val call = ApiService.routes().download("https://updates.example/app/versions/info.json")
                val responseBody = call.suspendCall()
                // A null parse result ends the check without posting anything.
                Gson().fromJson(responseBody.string(), VersionUpdateInfo::class.java) ?: return@launch
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e)
                return@launch
            }
            // only versions newer than version code 47 need an update
            if(result.versionCode > 47){
                // the newer version is ready only if its apk was already downloaded to the external files dir
                val cacheDir = MyApplication.getInstance().getExternalFilesDir(null)
                val apkFileName = "release_{version_name}_{version_code}.apk"
                    .replace("{version_name}", result.versionName)
                    .replace("{version_code}", result.versionCode.toString())
                val apkFile = File(cacheDir, apkFileName)

                // Posts true only for an existing non-empty APK; with versionCode 47 or lower
                // nothing is posted at all.
                newVersionNeedUpdate.postValue((apkFile.exists() && apkFile.length() > 0))
            }
        }
    }

}
