/*
 * A process-wide singleton: checkNewVersion waits for the delay and a connection on an IO
 * coroutine, fetches the latest version and hands it to checkNewVersionFromApiResult, which keeps
 * a newer required version and opens the dialog on the main thread. Activity callbacks registered
 * in init let every resumed screen reopen that dialog, and only one dialog is held at a time.
 */
package com.lanvatro.sky.services

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.lanvatro.sky.BuildConfig
import com.lanvatro.sky.data.model.SkyAppVersionResponse
import com.lanvatro.sky.data.network.ApiService
import com.lanvatro.sky.data.network.suspendCall
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.helpers.ActivityLifecycleCallbacks
import com.lanvatro.sky.helpers.runOnCurrentActivity
import com.lanvatro.sky.ui.base.BaseActivity
import com.lanvatro.sky.utils.IntentUtils
import com.lanvatro.sky.utils.NetworkUtils
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Compares the server's latest app version with this build and asks the user to update on the
 * current screen. A required update is asked for again on every screen the user comes to.
 */
class UpdateVersionManager private constructor() : CoroutineScope, ActivityLifecycleCallbacks.Callback {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later checks still run;
     * nothing here cancels the scope.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    /**
     * The newer required version found on the server. It stays set, so the dialog keeps coming
     * back until the installed build is that version.
     */
    private var requiredUpdate: SkyAppVersionResponse? = null
    private var updateDialog: AlertDialog? = null

    init {
        // Registered from construction on, so onNewActivityResumed sees every activity resumed
        // after the first getInstance call.
        ActivityLifecycleCallbacks.instance.addCallback(this)
    }

    /**
     * Waits delayMillis and then for a network, asks the server for the latest version and
     * checks it against this build.
     */
    fun checkNewVersion(delayMillis: Long) {
        launch {
            // Example: checkNewVersion(3000) waits 3 s, then checks connectivity every 5 s until
            // online or the scope is cancelled.
            delay(delayMillis)
            while (isActive && !NetworkUtils.isOnline()) {
                delay(5.seconds)
            }
            try {
                // Any failure, including an ErrorResponse for a non-2xx reply, is logged and
                // dropped; no retry follows.
                val response = ApiService
                    .routes()
                    .getLatestSkyAppVersion(translate("sky_plus"))
                    .suspendCall()
                checkNewVersionFromApiResult(response)
            } catch (e: Exception) {
                Timber.e(e, "checkNewVersion()")
            }
        }
    }

    /**
     * Only a required version with a build number above this app's VERSION_CODE opens the
     * dialog by itself; an optional one is offered from the home screen footer.
     */
    fun checkNewVersionFromApiResult(response: SkyAppVersionResponse) {
        Timber.d("checkNewVersionFromApiResult() build=${response.build}, required=${response.required}, VERSION_CODE=${BuildConfig.VERSION_CODE}")
        // Example: build 120 with VERSION_CODE 118 and required true shows the dialog; build 118,
        // or required false, does nothing and leaves requiredUpdate as it was.
        if (response.build > BuildConfig.VERSION_CODE && response.required) {
            requiredUpdate = response
            // Dialogs must be built on the main thread, while this can run on the IO worker of
            // checkNewVersion.
            launch(Dispatchers.Main) {
                showUserDialogAboutUpdate(response)
            }
        }
    }

    /**
     * Shows the update dialog on the current activity; nothing is shown while the app is in
     * background. The update button opens the version's url. A required update has no other
     * button and can't be cancelled.
     */
    fun showUserDialogAboutUpdate(response: SkyAppVersionResponse) {
        Timber.d("showUserDialogAboutUpdate(${response.version})")
        runOnCurrentActivity {
            showUpdateDialog(this, response)
        }
    }

    private fun showUpdateDialog(activity: BaseActivity, response: SkyAppVersionResponse) {
        // one dialog at a time: the one left on an earlier screen is replaced
        updateDialog?.let { if (it.isShowing) it.dismiss() }

        val dialog = AlertDialog.Builder(activity)
            .setTitle(translate("new_version_available") + " " + response.version)
            .setCancelable(!response.required)
            // set again when shown, so that the click does not close a required update
            .setPositiveButton(translate("update"), null)
            .run {
                if (!response.required) {
                    setNegativeButton(translate("later")) { dialog, _ -> dialog.dismiss() }
                } else this
            }
            .create()
        // getButton returns the button only once the dialog is shown, which is why the listener is
        // set in onShow.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                Timber.d("user pressed update")
                IntentUtils.viewUrlInBrowser(activity, response.url)
                if (!response.required) {
                    dialog.dismiss()
                }
            }
        }
        // Kept before show, so the next call can dismiss it, even from another activity.
        updateDialog = dialog
        dialog.show()
    }

    /**
     * Nothing to do here; requiredUpdate stays set for the next resumed screen.
     */
    override fun onAppGoesToBackground() {
    }

    override fun onNewActivityResumed(activity: Activity) {
        // Only a required update is remembered, so an optional one is never shown again from here.
        requiredUpdate?.let {
            showUserDialogAboutUpdate(it)
        }
    }

    companion object {
        @Volatile
        private var mInstance: UpdateVersionManager? = null

        @JvmStatic
        fun getInstance(): UpdateVersionManager {
            // The volatile read skips the lock once set, and the second check inside keeps two
            // threads from building two managers and registering two callbacks.
            return mInstance ?: synchronized(this) {
                mInstance ?: UpdateVersionManager().also { mInstance = it }
            }
        }
    }
}
