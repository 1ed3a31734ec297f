/*
 * Runs the in-flight screen for a drone waypoint mission: a map showing the mission and drone,
 * plus dialogs driven by LiveData events from FlightWPViewModel. onCreate binds the layout, starts
 * the map, initialises the view model with the take-off flag from the launching intent, and
 * observes events for drone preparation, photo capture, safety warnings, return-to-home and
 * mission end. Observers that draw on the map are registered only in onMapInitComplete, so drawing
 * waits until the map is ready. Each lifecycle callback is passed on to the map after the
 * superclass call. When a mission ends, the user either resumes it through the pre-flight check
 * screen or reads a summary and the screen closes.
 */
package com.lanvatro.sky.ui.flight_wp

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.lanvatro.sky.R
import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.databinding.ActivityFlightWpactivityBinding
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.logging.PlatformInfoLogs
import com.lanvatro.sky.maps.Map
import com.lanvatro.sky.maps.MyMapBox
import com.lanvatro.sky.mission_execution.LowGPSSignalException
import com.lanvatro.sky.mission_execution.MissionManager
import com.lanvatro.sky.mission_execution.WrongFlightModeException
import com.lanvatro.sky.mission_execution.executor.CameraFetchingPreviewException
import com.lanvatro.sky.mission_execution.executor.FetchingPreviewErrorException
import com.lanvatro.sky.mission_execution.executor.FetchingPreviewTimeoutException
import com.lanvatro.sky.mission_execution.executor.MissionExecutorState
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.ui.base.BaseActivity
import com.lanvatro.sky.ui.precheck.PreFlightCheckActivity
import com.lanvatro.sky.views.SimpleTextDialog
import com.lanvatro.sky.views.SkyAlertDialog
import timber.log.Timber

class FlightWPActivity : BaseActivity(),
    Map.MapInitCompleteCallback, Map.MapUiController {
    private val flightViewModel: FlightWPViewModel by viewModels()
    private lateinit var activityFlightBinding: ActivityFlightWpactivityBinding
    private lateinit var map: MyMapBox
    /**
     * Dialog references are kept so that later events can check whether a dialog is showing and
     * dismiss it.
     */
    private var prepareFlightDialog: PrepareWPFlightDialog? = null
    private var takePhotoDialog: WpTakePhotoDialog? = null
    private var wrongFlightModeDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityFlightBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_flight_wpactivity
        )
        activityFlightBinding.apply {
            this.flightViewModel = this@FlightWPActivity.flightViewModel
            lifecycleOwner = this@FlightWPActivity
        }
        map = MyMapBox(
            applicationContext,
            activityFlightBinding.mapview
        )
        map.initMap(applicationContext, this, this)
        map.onCreate(savedInstanceState)
        // Defaults to true both when the extra is absent and when the intent is null, so a launch
        // that skips start() still asks for a take-off.
        val takeoffNeeded = intent?.getBooleanExtra(EXTRA_TAKE_OFF_NEEDED, true) ?: true
        flightViewModel.init(takeoffNeeded)

        flightViewModel.preparingDroneDialogShowEvent.observe(this) { show ->
            if (show) {
                prepareFlightDialog = PrepareWPFlightDialog.newInstance()
                prepareFlightDialog?.show(supportFragmentManager, null)
            } else {
                // Dismissal is guarded by isAdded, so a dialog that was never attached or is
                // already gone is left alone.
                if (prepareFlightDialog?.isAdded == true) {
                    prepareFlightDialog?.dismiss()
                }
            }
        }

        // isMissionCompleted picks the path: a completed mission goes straight to the summary, and
        // an unfinished one first asks whether to resume.
        flightViewModel.onMissionFinish.observe(this) { activeMission ->
            if (activeMission.isMissionCompleted) {
                showEndOfMissionDialog(activeMission)
            } else {
                showWantToResumeMissionDialog(activeMission)
            }
        }

        flightViewModel.onBackButtonClick.observe(this) {
            onBackPressed()
        }

        // Cancelling the take-off closes this screen.
        flightViewModel.closeFlightActivityScreenEvent.observe(this) {
            finish()
        }

        // The mission is paused before the question is asked. OK sends the drone home and Cancel
        // resumes the mission. The dialog cannot be cancelled, so it cannot close and leave the
        // mission paused without a choice.
        flightViewModel.onReturnToHomeClick.observe(this) {
            flightViewModel.onPauseClick()
            AlertDialog.Builder(this)
                .setTitle(translate("return_home"))
                .setMessage(translate("do_you_want_ret_home"))
                .setPositiveButton(translate("ok")) { _, _ ->
                    flightViewModel.returnToHome()
                }
                .setNegativeButton(translate("cancel")) { _, _ ->
                    flightViewModel.onResumeClick()
                }
                .setCancelable(false)
                .create().show()
        }

        flightViewModel.shootingImagePicture.observe(this, {
            Timber.d("shootingImagePicture observer $it")
            // The photo dialog opens only for a Loading result while no photo dialog is attached,
            // so repeated Loading results do not stack dialogs. Errors that are not
            // CameraFetchingPreviewException get no dialog and only reach the log line above.
            if (takePhotoDialog?.isAdded != true && it is Result.Loading) {
                takePhotoDialog = WpTakePhotoDialog.newInstance()
                takePhotoDialog?.show(this.supportFragmentManager, null)
            } else if (it is Result.Error) {
                val exception = it.exception
                if (exception is CameraFetchingPreviewException) {
                    val dialog = SkyAlertDialog.Builder(this)
                    dialog.setIcon(R.drawable.ic_error_circle_x)

                    // A timeout gets its own wording. Any other CameraFetchingPreviewException
                    // gets the generic fetch-failure text.
                    when (exception) {
                        is FetchingPreviewTimeoutException -> {
                            dialog.setTitleText("Timeout")
                            dialog.setMessageText("It takes some time to get calibration image.\n Would you like to continue mission?")
                        }
                        else -> {
                            dialog.setTitleText("Error Fetching image")
                            dialog.setMessageText("Failed to fetch image.\n Would you like to continue mission?")
                        }
                    }

                    dialog.setActionButtonIcon(R.drawable.ic_mission_small_icon)
                    dialog.setActionButtonText("Continue flying")
                    dialog.setActionButtonListener {
                        // How to continue depends on the executor state: at CALIBRATION_IMAGE the
                        // calibration-specific play action is used, and any other state uses the
                        // ordinary resume.
                        if (flightViewModel.missionExecutorState.value == MissionExecutorState.CALIBRATION_IMAGE) {
                            flightViewModel.onPlayAfterCalibrationClick()
                        } else {
                            flightViewModel.onResumeClick()
                        }
                    }
                    dialog.setSecondaryButtonText("Retry fetching")
                    dialog.setSecondaryButtonListener {
                        // Retrying calls the retry lambda carried by the exception itself. A
                        // CameraFetchingPreviewException of any other subtype makes this button do
                        // nothing.
                        when (exception) {
                            is FetchingPreviewTimeoutException -> {
                                exception.retry.invoke()
                            }
                            is FetchingPreviewErrorException -> {
                                exception.retry.invoke()
                            }
                        }
                    }

                    dialog.build().show()
                }
            }
        })
        flightViewModel.missionProgress.observe(this) { progress ->
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                activityFlightBinding.djiLayer.missionProgressBar.progress = progress
            } else {
                activityFlightBinding.djiLayer.missionProgressBar.setProgress(progress, true)
            }
        }

        // A fixed low-GPS signal needs no action here. A fixed flight mode closes the warning
        // dialog if it is still on screen.
        flightViewModel.notifyUserAboutFlightSafetyErrorFixed.observe(this) {
            when (it) {
                is LowGPSSignalException -> {

                }
                is WrongFlightModeException -> {
                    if (wrongFlightModeDialog?.isShowing == true) {
                        wrongFlightModeDialog?.dismiss()
                    }
                }
            }
        }

        flightViewModel.notifyUserAboutFlightSafetyError.observe(this) {
            when (it) {
                is WrongFlightModeException -> {
                    displayWrongFlightModeDialog()
                }
            }
        }
    }

    /**
     * The dialog is stored so that the flight-mode-fixed event can dismiss it. Its positive button
     * only closes it, with no view-model call, while the negative button sends the drone home.
     */
    private fun displayWrongFlightModeDialog() {
        wrongFlightModeDialog = AlertDialog.Builder(this)
            .setTitle(translate("warning"))
            .setMessage(translate("flight_mode_warning"))
            .setPositiveButton(translate("continue_manually")) { dialog, _ ->
                dialog.dismiss()
            }
            .setNegativeButton(translate("return_home")) { _, _ ->
                flightViewModel.returnToHome()
            }
            .create()
        wrongFlightModeDialog?.show()
    }


    /**
     * Resuming resets MissionManager before giving it the last mission, opens the pre-flight check
     * and finishes this screen. Cancel leads to the summary dialog, so both buttons end by leaving
     * this screen.
     */
    private fun showWantToResumeMissionDialog(lastActiveMission: Mission) {
        Timber.d("showWantToResumeMissionDialog")
        AlertDialog.Builder(this)
            .setTitle(translate("resume_message_title"))
            .setMessage(translate("resume_mission_message"))
            .setPositiveButton(translate("resume")) { dialog, _ ->
                Timber.d("user pressed resume")
                dialog.dismiss()
                MissionManager.getInstance().reset()
                MissionManager.getInstance().resumeMission(lastActiveMission)
                PreFlightCheckActivity.start(this, true)
                finish()
            }
            .setNeutralButton(translate("cancel")) { dialog, _ ->
                Timber.d("user pressed cancel")
                dialog.dismiss()
                showEndOfMissionDialog(lastActiveMission)
            }.setCancelable(false)
            .show()
    }

    /**
     * The summary text is built by the mission into a fresh StringBuilder. onMissionFinished runs
     * right after the dialog is shown, not when it is closed.
     */
    private fun showEndOfMissionDialog(activeMission: Mission) {
        PlatformInfoLogs.log()
        val missionSummery = activeMission.summery(StringBuilder()).toString()
        Timber.d("showEndOfMissionDialog(activeMission: $activeMission)")
        Timber.d("missionSummery= $missionSummery")
        val dialog = SimpleTextDialog(this)
        dialog.title = translate("mission_summary")
        dialog.message = missionSummery
        // Because the dialog cannot be cancelled, its close button is the only way out, and that
        // button also finishes the activity.
        dialog.setCancelable(false)
        dialog.onCloseClickListener = { dialog: SimpleTextDialog ->
            dialog.animateAndDissmess()
            finish()
        }
        dialog.show()
        MissionManager.getInstance().onMissionFinished(activeMission)

    }

    /**
     * Called once the map is ready. Every observer registered here draws on the map, so none of
     * them can fire before initialisation.
     */
    override fun onMapInitComplete() {
        flightViewModel.onMissionLoaded.observe(this) {
            drawMissionOnMap(it)
        }

        flightViewModel.droneLocationLiveData.observe(this) {
            // Null locations are skipped, and the heading is converted to Float for the map call.
            if (it != null) {
                map.updateDroneLocation(it.location, it.heading.toFloat())
            }
        }

        // Interval shots and per-image captures both add a picture marker at the point they
        // report.
        flightViewModel.intervalPictureCapturing.observe(this) {
            map.addPicturePointMarker(it)
        }

        flightViewModel.imageForMissionCapturing.observe(this) {
            map.addPicturePointMarker(it)
        }

        // When an active mission loads, a marker is added for each picture it has already taken,
        // restoring earlier progress on the map.
        flightViewModel.onActiveMissionLoaded.observe(this) { mission ->
            mission.picturesTaken.forEach {
                map.addPicturePointMarker(it)
            }
        }
    }

    private fun drawMissionOnMap(mission: Mission) {
        Timber.d("drawMissionOnMap(), mission=\n%s", mission)

        // Picks the field outline: LinearMission uses outsidePolygon, PointsMission has no outline
        // (null), and every other type uses polygon.
        val fieldPolygon = when (mission) {
            is LinearMission -> {
                mission.outsidePolygon
            }
            is PointsMission -> {
                null
            }
            else -> {
                mission.polygon
            }
        }

        when (mission) {
            is SquaresMission -> {
                // Each grid line is turned into a two-point list of its ends and drawn with the
                // grid points in half-transparent white (ARGB 80 alpha).
                map.loadGridPolyline(
                    mission.gridLines
                        .map { listOf(it.a, it.b) },
                    mission.gridPoints,
                    Color.parseColor("#80ffffff")
                )
            }
        }

        // Every mission type gets its flight path drawn as a white line through missionPoints.
        map.loadPolyline(MyPolygon(mission.missionPoints), Color.WHITE)
        // The map zooms to the field outline when there is one. A PointsMission has none and
        // instead zooms to its points of interest below.
        if (fieldPolygon != null) {
            map.loadPolygon(fieldPolygon, false)
            map.zoomToFitPolygon(fieldPolygon)
        }

        if (mission is PointsMission) {
            map.zoomToFitPolygon(MyPolygon(mission.pointsOfInterests.map { it.point }))
            // Points are drawn through the grid call with an empty line list, so only the mission
            // point markers appear.
            map.loadGridPolyline(emptyList(), mission.missionPoints, Color.parseColor("#80ffffff"))
        }
        mission.picturesTaken.forEach {
            map.addPicturePointMarker(it)
        }
        // The drone marker is placed from DroneManager's stored location only when that location
        // is valid, and with a null heading.
        if (DroneManager.instance.drone.droneLocation?.isValid == true) {
            map.updateDroneLocation(
                DroneManager.instance.drone.droneLocation,
                null
            )
        }
    }



    /**
     * Required by Map.MapUiController. This screen shows no field size, so the body is empty.
     */
    override fun updateFieldSizeTextView(points: MyPolygon?) {

    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun onStart() {
        super.onStart()
        map.onStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        map.onLowMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        map.onStop()
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    companion object {
        const val EXTRA_TAKE_OFF_NEEDED = "EXTRA_TAKE_OFF_NEEDED"
        /**
         * JvmStatic lets Java callers use FlightWPActivity.start directly. Leaving out
         * takeOffNeeded puts true in the intent, the same value onCreate assumes when the extra is
         * missing.
         */
        @JvmStatic
        fun start(context: Context, takeOffNeeded: Boolean = true) {
            val intent = Intent(context, FlightWPActivity::class.java)
            intent.putExtra(EXTRA_TAKE_OFF_NEEDED, takeOffNeeded)
            context.startActivity(intent)
        }
    }

}
