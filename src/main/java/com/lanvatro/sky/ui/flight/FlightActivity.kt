/*
 * Runs the in-flight screen for a drone mission: it shows the mission on a map and turns events
 * from FlightViewModel into dialogs, progress updates and map markers. onCreate binds the layout,
 * starts map setup and registers LiveData observers for photo capture, progress, safety errors,
 * step errors, mission end and back or return-home requests. It also starts a lifecycle-bound
 * collector of the find-my-drone state. Observers that draw on the map are registered only in
 * onMapInitComplete, so map drawing starts after MyMapBox reports it is ready. Lifecycle callbacks
 * are forwarded to the map, and dialog buttons call back into the view model (pause, resume,
 * return home) or into MissionManager to end or resume a mission.
 */
package com.lanvatro.sky.ui.flight

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanvatro.sky.R
import com.lanvatro.sky.data.FindMyDroneState
import com.lanvatro.sky.data.IncidentType
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.databinding.ActivityFlightBinding
import com.lanvatro.sky.drone_control.DroneConnectionListener
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.drone.LandingConfirmationNeededEvent
import com.lanvatro.sky.logging.PlatformInfoLogs
import com.lanvatro.sky.maps.Map
import com.lanvatro.sky.maps.MyMapBox
import com.lanvatro.sky.mission_execution.DroneDisconnectedException
import com.lanvatro.sky.mission_execution.DroneLocationChangedException
import com.lanvatro.sky.mission_execution.LowBatteryLevelException
import com.lanvatro.sky.mission_execution.LowGPSSignalException
import com.lanvatro.sky.mission_execution.MissionManager
import com.lanvatro.sky.mission_execution.WrongFlightModeException
import com.lanvatro.sky.mission_execution.executor.CameraFetchingPreviewException
import com.lanvatro.sky.mission_execution.executor.FetchingPreviewErrorException
import com.lanvatro.sky.mission_execution.executor.FetchingPreviewTimeoutException
import com.lanvatro.sky.mission_execution.executor.MissionExecutorState
import com.lanvatro.sky.mission_execution.steps.MissionStepError
import com.lanvatro.sky.mission_execution.steps.TakeOffStepError
import com.lanvatro.sky.mission_execution.steps.TakePhotoMissionError
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.ui.base.BaseActivity
import com.lanvatro.sky.ui.findmydrone.FindMyDroneActivity
import com.lanvatro.sky.ui.precheck.PreFlightCheckActivity
import com.lanvatro.sky.views.SimpleTextDialog
import com.lanvatro.sky.views.SkyAlertDialog
import dji.v5.ux.core.extension.hide
import dji.v5.ux.core.extension.show
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Implements both map interfaces so MyMapBox can report that it is ready (onMapInitComplete) and
 * ask this screen for UI updates (updateFieldSizeTextView).
 */
class FlightActivity : BaseActivity(), Map.MapInitCompleteCallback, Map.MapUiController {
    /**
     * Assigned first thing in onCreate; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityFlightBinding: ActivityFlightBinding

    /**
     * Obtained through viewModels(), so it is scoped to this activity and outlives configuration
     * changes, while the dialog references below do not.
     */
    private val flightViewModel: FlightViewModel by viewModels()
    /**
     * Kept so the shooting observer can check isAdded and avoid stacking a second photo dialog
     * while capture is still loading.
     */
    private var takePhotoDialog: TakePhotoDialog? = null
    /**
     * Held so a later "hide" event dismisses the same instance that the "show" event created.
     */
    private var prepareFlightDialog: PrepareFlightDialog? = null
    private var lowGpsAlertDialog: AlertDialog? = null
    /**
     * Held so the fixed-error observer can close this dialog once the flight mode is corrected.
     */
    private var wrongFlightModeDialog: AlertDialog? = null

    /**
     * Assigned in onCreate; every lifecycle override forwards to it, so none of them may run
     * before that assignment.
     */
    private lateinit var map: MyMapBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding receives the view model and this activity as lifecycle owner, so LiveData
        // used in layout expressions updates only while the screen is active.
        activityFlightBinding = DataBindingUtil.setContentView<ActivityFlightBinding>(this, R.layout.activity_flight)
        activityFlightBinding.flightViewModel = flightViewModel
        activityFlightBinding.lifecycleOwner = this
        // The order matters: the constructor wraps the map view, initMap registers this activity
        // as both init callback and UI controller, then onCreate hands the saved state to the map.
        map = MyMapBox(applicationContext, activityFlightBinding.mapview)
        map.initMap(applicationContext, this, this)
        map.onCreate(savedInstanceState)


        // Falls back to true both when the extra is missing and when the intent is null, so a
        // launch without the flag assumes a take-off is needed.
        val takeOffNeededFromIntent = intent?.getBooleanExtra(EXTRA_TAKE_OFF_NEEDED, true) ?: true
        // Runs before any observer below is registered, so the view model is initialised with the
        // take-off flag first.
        flightViewModel.init(takeOffNeededFromIntent)

        // Loading opens the photo dialog at most once. An Error whose exception is a
        // CameraFetchingPreviewException opens a continue-or-retry alert. Other results and other
        // exception types get no UI here.
        flightViewModel.shootingImagePicture.observe(this) { shootingState ->
            Timber.d("shootingImagePicture observer")
            // A null dialog counts as not shown; a second Loading while the dialog is still added
            // does nothing.
            val isDialogShown = takePhotoDialog?.isAdded ?: false
            if (!isDialogShown && shootingState is Result.Loading) {
                takePhotoDialog = TakePhotoDialog.newInstance().apply {
                    show(supportFragmentManager, null)
                }
            } else if (shootingState is Result.Error) {
                when (val exception = shootingState.exception) {
                    is CameraFetchingPreviewException -> {
                        val builder = SkyAlertDialog.Builder(this)
                        builder.setIcon(R.drawable.ic_error_circle_x)
                        // A timeout gets its own wording; every other camera preview exception
                        // uses the generic fetch-failed text.
                        when (exception) {
                            is FetchingPreviewTimeoutException -> {
                                builder.setTitleText("Timeout")
                                builder.setMessageText(
                                    "It takes some time to get calibration image.\n" +
                                            " Would you like to continue mission?"
                                )
                            }
                            else -> {
                                builder.setTitleText("Error Fetching image")
                                builder.setMessageText("Failed to fetch image.\n Would you like to continue mission?")
                            }
                        }
                        builder.setActionButtonIcon(R.drawable.ic_mission_small_icon)
                        builder.setActionButtonText("Continue flying")
                        builder.setActionButtonListener {
                            // Continuing depends on where the executor stopped: at
                            // CALIBRATION_IMAGE it uses the after-calibration path, in any other
                            // state a plain resume.
                            if (flightViewModel.missionExecutorState.value == MissionExecutorState.CALIBRATION_IMAGE) {
                                flightViewModel.onPlayAfterCalibrationClick()
                            } else {
                                flightViewModel.onResumeClick()
                            }
                        }
                        builder.setSecondaryButtonText("Retry fetching")
                        builder.setSecondaryButtonListener {
                            // Retry is delegated to the exception object itself. Only these two
                            // subtypes expose retry, so for any other
                            // CameraFetchingPreviewException the listener does nothing.
                            if (exception is FetchingPreviewTimeoutException) {
                                exception.retry()
                            } else if (exception is FetchingPreviewErrorException) {
                                exception.retry()
                            }
                        }
                        val sky = builder.build()
                        sky.show()

                    }
                }
            }
        }

        flightViewModel.missionProgress.observe(this) { progress ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                activityFlightBinding.djiLayer.missionProgressBar.setProgress(progress, true)
            } else {
                activityFlightBinding.djiLayer.missionProgressBar.setProgress(progress)
            }
        }

        flightViewModel.missionExecutorState.observe(this) { executorState ->
        }

        // Each safety error type maps to its own dialog; disconnection and location-change errors
        // get no UI here.
        flightViewModel.notifyUserAboutFlightSafetyError.observe(this) { flightSafetyError ->
            when (flightSafetyError) {
                is LowBatteryLevelException -> {
                    // The battery level is read from the drone when the dialog is shown; if
                    // batteryModule is null, the message shows 0.
                    notifyUserOfCriticalBatteryLevel(DroneManager.instance.drone.batteryModule?.batteryLevel ?: 0)
                }
                is LowGPSSignalException -> onLowGpsSignalSafetyStatus()
                is WrongFlightModeException -> {
                    displayWrongFlightModeDialog()
                }
                is DroneDisconnectedException -> {
                }
                is DroneLocationChangedException -> {
                }
            }
        }

        // Only a fixed flight-mode error has a visible effect, closing its dialog if it is still
        // showing; GPS and disconnect fixes leave any open dialog as it is.
        flightViewModel.notifyUserAboutFlightSafetyErrorFixed.observe(this) { flightSafetyErrorTypeFixed ->
            when (flightSafetyErrorTypeFixed) {
                is LowGPSSignalException -> {
                    // ignore
                }
                is WrongFlightModeException -> {
                    if (wrongFlightModeDialog?.isShowing == true)
                        wrongFlightModeDialog?.dismiss()
                }
                is DroneDisconnectedException -> {
                    // ignore
                }
            }
        }

        // true creates and shows a new PrepareFlightDialog. false dismisses the last one only if
        // it is still attached, so a repeated false, or a false before any true, is harmless.
        flightViewModel.preparingDroneDialogShowEvent.observe(this) { shouldShow ->
            if (shouldShow) {
                prepareFlightDialog = PrepareFlightDialog.newInstance().apply {
                    show(supportFragmentManager, null)
                }
            } else {
                prepareFlightDialog?.apply {
                    if (isAdded) dismiss()
                }
            }
        }

        // Completed missions go straight to the summary; unfinished ones first offer to resume.
        flightViewModel.onMissionFinish.observe(this) { finishedMission ->
            if (finishedMission.isMissionCompleted)
                showEndOfMissionDialog(finishedMission)
            else {
                showWantToResumeMissionDialog(finishedMission)
            }
        }

        // Routes the view model's back request through onBackPressed, so the same executor-state
        // checks apply as for the hardware back key.
        flightViewModel.onBackButtonClick.observe(this) {
            onBackPressed()
        }

        // The mission is paused before the question is asked. OK sends the drone home and Cancel
        // resumes. The dialog is not cancelable, so one of the two buttons is needed to close it.
        flightViewModel.onReturnToHomeClick.observe(this) {
            flightViewModel.onPauseClick()
            AlertDialog.Builder(this@FlightActivity).apply {
                setTitle(translate("return_home"))
                setMessage(translate("do_you_want_ret_home"))
                setPositiveButton(translate("ok")) { _, _ -> flightViewModel.returnToHome() }
                setNegativeButton(translate("cancel")) { _, _ -> flightViewModel.onResumeClick() }
                setCancelable(false)
                val dialog = create()
                dialog.show()
            }
        }

        flightViewModel.closeFlightActivityScreenEvent.observe(this) {
            finish()
        }
        flightViewModel.onMissionStepError.observe(this) { missionStepError ->
            handleMissionStepError(missionStepError)
        }
        // Shared across emissions so each new state first dismisses the alert shown for the
        // previous one.
        var alertDialog: SkyAlertDialog? = null
        // repeatOnLifecycle(CREATED) keeps collecting from creation until destroy, so incident
        // states are handled even while the activity is stopped.
        lifecycleScope.launch(Dispatchers.Main) {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flightViewModel.findMyDroneStateFlow.collect { state ->
                    alertDialog?.dismiss()
                    alertDialog = null
                    // Only SuspicionOfIncident changes the UI; any other state leaves the
                    // find-my-drone button as it was.
                    if (state is FindMyDroneState.SuspicionOfIncident) {
                        when (state.incidentType) {
                            // Lost GPS gets both an alert and the find-my-drone button, a lost
                            // connection only the button, and any other incident type hides the
                            // button.
                            IncidentType.NO_GPS -> {
                                val builder = SkyAlertDialog.Builder(this@FlightActivity)
                                builder.setMessageText("Seems like you have an incident")
                                builder.setTitleText("GPS Signal Lost")
                                builder.setIcon(R.drawable.ic_gps)
                                builder.setActionButtonIcon(R.drawable.ic_find_my_drone)
                                builder.setActionButtonText("Find my drone")
                                builder.setActionButtonListener {
                                    FindMyDroneActivity.start(this@FlightActivity, FindMyDroneActivity.OPEN_FROM_FLIGHT_MISSION)
                                }

                                alertDialog = builder.build()
                                alertDialog?.show()
                                activityFlightBinding.djiLayer.findMyDroneButton.apply {
                                    show()
                                    setOnClickListener {
                                        FindMyDroneActivity.start(this@FlightActivity, FindMyDroneActivity.OPEN_FROM_FLIGHT_MISSION)
                                    }
                                }
                            }
                            IncidentType.NO_CONNECTION -> {
                                activityFlightBinding.djiLayer.findMyDroneButton.apply {
                                    show()
                                    setOnClickListener {
                                        FindMyDroneActivity.start(this@FlightActivity, FindMyDroneActivity.OPEN_FROM_FLIGHT_MISSION)
                                    }
                                }
                            }
                            else -> {
                                activityFlightBinding.djiLayer.findMyDroneButton.hide()
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Every lifecycle override forwards the same event to the map view after calling super.
     */
    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun onStart() {
        super.onStart()
        map.onStart()
        // Landing confirmations are asked for while this screen is visible: BaseActivity
        // registers it on the EventBus from onStart to onStop.
    }

    /**
     * EventBus delivers this on the main thread, so the dialog is built directly. Only "start
     * landing" calls event.confirm; "revoke" closes the dialog without confirming.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLandingConfirmationNeededEvent(event: LandingConfirmationNeededEvent) {
        val alertDialog = AlertDialog.Builder(this)
            .setTitle("Landing Confirmation Needed")
            .setMessage("Please confirm safe landing.")
            .setPositiveButton("start landing") { dialog, _ ->
                dialog.dismiss()
                event.confirm()
            }
            .setNegativeButton("revoke") { dialog, _ -> dialog.dismiss() }.create()
        alertDialog.show()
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
        // The reconnect listener is unregistered here as well as on dialog dismiss, so
        // DroneManager no longer calls into this screen's dialog after destroy.
        droneReconnectDialogConnectionListener?.let {
            DroneManager.instance.unregisterDroneConnectionListener(it)
            droneReconnectDialogConnectionListener = null
        }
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

    /**
     * Handles take-off and photo step errors; any other MissionStepError subtype shows nothing.
     */
    private fun handleMissionStepError(missionStepError: MissionStepError) {
        if (missionStepError is TakeOffStepError) {
            // Lists the possible problems one per line; a null list gives an empty message.
            val sb = java.lang.StringBuilder()
            missionStepError.possibleProblemsList?.forEach { problem ->
                sb.append(problem)
                sb.append("\n")
            }
            val problems = sb.toString()
            val builder = AlertDialog.Builder(this).apply {
                setTitle(translate("takeoff_error"))
                setMessage(problems)
                setCancelable(false)
                // The retry button is added only when a retry handler exists; the apply block is
                // used only for that null check.
                missionStepError.retryExecuteStepHandler?.apply {
                    setPositiveButton(translate("try_again_button")) { dialog, _ ->
                        missionStepError.retryExecuteStepHandler?.invoke()
                        dialog.dismiss()
                    }
                }
                // Ending the mission takes the prepared mission from MissionManager and shows its
                // summary.
                setNegativeButton(translate("end_mission")) { dialog, _ ->
                    dialog.dismiss()
                    val activeMission = MissionManager.getInstance().getPreparedMission()!!
                    showEndOfMissionDialog(activeMission)
                }
            }
            builder.show()
        } else if (missionStepError is TakePhotoMissionError) {
            val builder = AlertDialog.Builder(this).apply {
                setTitle("Error while take photo")
                setMessage("Please retry or skip..")
                setCancelable(false)
                missionStepError.retryExecuteStepHandler?.apply {
                    setPositiveButton(translate("try_again_button")) { dialog, _ ->
                        missionStepError.retryExecuteStepHandler?.invoke()
                        dialog.dismiss()
                    }
                }
                // A Skip button appears only when a skip handler exists, and it closes the dialog
                // before moving to the next step.
                missionStepError.skipToNextStepHandler?.apply {
                    setNegativeButton("Skip") { dialog, _ ->
                        dialog.dismiss()
                        missionStepError.skipToNextStepHandler?.invoke()
                    }
                }
            }
            builder.show()
        }
    }

    /**
     * Non-null only while a resume dialog's connection listener is registered with DroneManager.
     */
    private var droneReconnectDialogConnectionListener: DroneConnectionListener? = null
    /**
     * Offers to resume an unfinished mission. Resume is allowed only while the drone is connected,
     * and a connection listener keeps the dialog current until it is dismissed.
     */
    private fun showWantToResumeMissionDialog(lastActiveMission: Mission) {
        Timber.d("showWantToResumeMissionDialog")
        val messageWhenConnected = translate("resume_mission_message")
        val disconnectedWarning = translate("Resume_is_unavailable")


        // In case dialog still opened..
        droneReconnectDialogConnectionListener?.let {
            DroneManager.instance.unregisterDroneConnectionListener(it)
            droneReconnectDialogConnectionListener = null
        }
        AlertDialog.Builder(this).apply {
            setTitle(translate("resume_message_title"))
            setMessage(messageWhenConnected)
            // Resuming resets MissionManager, hands it the last mission, reopens the pre-flight
            // check with true and closes this screen.
            setPositiveButton(translate("resume")) { dialog, _ ->
                Timber.d("user pressed resume")
                dialog.dismiss()
                // reset MissionManager and set lastActiveMission as the active mission
                MissionManager.getInstance().reset()
                MissionManager.getInstance().resumeMission(lastActiveMission)
                // go back to the pre-flight check
                PreFlightCheckActivity.start(this@FlightActivity, true)
                finish()
            }
            // Cancel treats the mission as ended and shows its summary.
            setNeutralButton(translate("cancel")) { dialog, _ ->
                Timber.d("user pressed cancel")
                dialog.dismiss()
                showEndOfMissionDialog(lastActiveMission)
            }
            setCancelable(false)
            val dialog = create()

            // Keep the dialog text and the resume button in line with the drone connection state.
            dialog.setOnShowListener {
                // The initial state is read on show because getButton returns null until the
                // dialog is shown.
                val isConnected = DroneManager.instance.drone.isConnected
                updateResumeAvailability(dialog, messageWhenConnected, disconnectedWarning, isConnected)
            }
            // Any dismissal, whether by Resume or by Cancel, unregisters the listener and clears
            // the field.
            dialog.setOnDismissListener { _ ->
                droneReconnectDialogConnectionListener?.let {
                    DroneManager.instance.unregisterDroneConnectionListener(it)
                    droneReconnectDialogConnectionListener = null
                }
            }
            droneReconnectDialogConnectionListener = object : DroneConnectionListener {
                override fun onDroneConnectionChanged(isConnected: Boolean) {
                    // Posts to the UI thread before touching the dialog's text and button.
                    runOnUiThread {
                        updateResumeAvailability(dialog, messageWhenConnected, disconnectedWarning, isConnected)
                    }
                }
            }
            // Registered before show, so a connection change while the dialog is opening is still
            // applied.
            DroneManager.instance.registerDroneConnectionListener(droneReconnectDialogConnectionListener!!)
            dialog.show()
        }
    }

    /**
     * When disconnected, the warning is appended directly after the normal message and the
     * positive button is disabled. The safe call on getButton skips the button if the dialog has
     * not been shown yet.
     */
    private fun updateResumeAvailability(dialog: AlertDialog, messageWhenConnected: String, disconnectedWarning: String, isConnected: Boolean) {
        val message = if (isConnected) messageWhenConnected else messageWhenConnected + disconnectedWarning
        dialog.setMessage(message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply { isEnabled = isConnected }
    }

    /**
     * Logs platform info, shows a non-cancelable summary whose close button animates it away and
     * finishes the activity. MissionManager is told the mission finished right after show, not
     * when the user closes it.
     */
    private fun showEndOfMissionDialog(activeMission: Mission) {
        PlatformInfoLogs.log()
        // The mission writes its summary into the given StringBuilder, and the result is turned
        // into the message text.
        val missionSummery = activeMission.summery(StringBuilder()).toString()
        Timber.d("showEndOfMissionDialog(activeMission: $activeMission)")
        Timber.d("missionSummery= $missionSummery")

        val dialog = SimpleTextDialog(this)
        dialog.title = translate("mission_summary")
        dialog.message = missionSummery
        dialog.setCancelable(false)
        dialog.onCloseClickListener = {
            it.animateAndDissmess()
            this@FlightActivity.finish()
        }
        dialog.show()

        MissionManager.getInstance().onMissionFinished(activeMission)
    }

    /**
     * In GO_TO_HOME back is ignored, in FINISHED the screen closes, and in any other state,
     * including a null executor, the mission is paused and the user asked. super.onBackPressed is
     * never called.
     */
    override fun onBackPressed() {
        Timber.d("onBackPressed()")
        if (MissionManager.getInstance().missionExecutor?.state == MissionExecutorState.GO_TO_HOME) {
            Timber.d("MissionExecutorState.GO_TO_HOME")
        } else if (MissionManager.getInstance().missionExecutor?.state == MissionExecutorState.FINISHED) {
            finish()
        } else {
            flightViewModel.onPauseClick()
            AlertDialog.Builder(this).apply {
                setTitle("Do you want to finish the mission and go back?")
                setPositiveButton(translate("ok")) { _, _ -> flightViewModel.returnToHome() }
                setNegativeButton(translate("cancel")) { _, _ -> flightViewModel.onResumeClick() }
                setCancelable(false)
                create().show()
            }
        }
    }


    /**
     * Called by the map once it is ready; everything that draws on it is observed from here.
     */
    override fun onMapInitComplete() {
        // observers that draw on the map are registered once the map is ready
        flightViewModel.onMissionLoaded.observe(this) { mission ->
            drawMissionOnMap(mission)
        }

        // A null location is skipped; the heading is converted to Float for the marker rotation.
        flightViewModel.droneLocationLiveData.observe(this) { droneLocationOrientation ->
            droneLocationOrientation ?: return@observe
            map.updateDroneLocation(droneLocationOrientation.location, droneLocationOrientation.heading.toFloat())
        }

        // Both interval captures and mission image captures add the same kind of picture marker.
        flightViewModel.intervalPictureCapturing.observe(this) { lnt ->
            map.addPicturePointMarker(lnt)
        }

        flightViewModel.imageForMissionCapturing.observe(this) { lnt ->
            map.addPicturePointMarker(lnt)
        }

        // Restores markers for pictures already taken by a mission that was loaded as active.
        flightViewModel.onActiveMissionLoaded.observe(this) { activeMission ->
            activeMission.picturesTaken.forEach { picturePosition ->
                map.addPicturePointMarker(picturePosition)
            }
        }
    }

    override fun updateFieldSizeTextView(points: MyPolygon) {

    }


    /**
     * Draws the outline, grid, waypoint path, picture markers and current drone position for a
     * mission.
     */
    private fun drawMissionOnMap(mission: Mission) {
        Timber.d("drawMissionOnMap(), mission=\n%s", mission)
        // A LinearMission is outlined by its outsidePolygon, a PointsMission has no outline, and
        // every other mission uses its polygon.
        val polygon = when (mission) {
            is LinearMission -> mission.outsidePolygon
            is PointsMission -> null
            else -> mission.polygon
        }

        // grid
        (mission as? SquaresMission)?.apply {
            // Each grid line becomes a two-point list. The colour #80ffffff is ARGB with alpha
            // 0x80, so the grid is roughly half-transparent white.
            map.loadGridPolyline(
                gridLines.map { line -> listOf(line.a, line.b) },
                gridPoints,
                Color.parseColor("#80ffffff")
            )
        }

        // missionWayPoints
        val missionPoints = MyPolygon(mission.missionPoints)
        // The waypoint path is drawn as a white polyline for every mission type.
        map.loadPolyline(missionPoints, Color.WHITE)

        // inside / outside lines
        if (polygon != null) {
            // The outline is loaded and the camera fitted only when a polygon exists, so a
            // PointsMission skips both.
            map.loadPolygon(polygon, false)
            map.zoomToFitPolygon(polygon)
        }

        // points of mission
        (mission as? PointsMission)?.apply {
            // With no outline, a points mission fits the camera to its points of interest and
            // draws its mission points through the grid loader with no lines.
            map.zoomToFitPolygon(MyPolygon(pointsOfInterests.map { it.point }))
            map.loadGridPolyline(emptyList(), this.missionPoints, Color.parseColor("#80ffffff"))
        }

        // pictures taken
        if(mission.picturesTaken.isEmpty()){
            // no pictures yet, so make sure the camera layer is loaded
            map.initCameraLayer()
        }
        // Adds a marker for each picture already taken, so a resumed mission shows its earlier
        // coverage.
        mission.picturesTaken.forEach { picturePoint ->
            map.addPicturePointMarker(picturePoint)
        }

        // current drone location
        if (DroneManager.instance.drone.droneLocation?.isValid == true)
            // Only a valid drone location is drawn here, and no heading is passed.
            map.updateDroneLocation(DroneManager.instance.drone.droneLocation, null)
    }

    /**
     * The translated template is filled with the level; for example, 15 is inserted wherever the
     * template's format specifier sits.
     */
    private fun notifyUserOfCriticalBatteryLevel(batteryLevel: Int) {
        val batteryLowMessage = String.format(translate("battery_critical_level"), batteryLevel)
        val dialog = AlertDialog.Builder(this).apply {
            setTitle(translate("warning"))
            // OK clears the low-battery error by its class and resumes; the negative button sends
            // the drone home instead.
            setPositiveButton(translate("ok")) { _, _ -> flightViewModel.fixErrorAndResume(LowBatteryLevelException::class) }
            setNegativeButton(translate("return_home")) { _, _ -> flightViewModel.returnToHome() }
            setCancelable(false)
        }.create()
        dialog.setMessage(batteryLowMessage)
        dialog.show()

    }

    private fun displayWrongFlightModeDialog() {
        // Each call builds a new dialog and replaces the stored reference, so only the newest one
        // can be closed by the fixed-error observer.
        wrongFlightModeDialog = AlertDialog.Builder(this).apply {
            setTitle(translate("warning"))
            setMessage(translate("flight_mode_warning"))
            setPositiveButton(translate("continue_manually")) { _, _ -> flightViewModel.userSelectManualControl() }
            setNegativeButton(translate("return_home")) { _, _ -> flightViewModel.returnToHome() }
        }.create()
        wrongFlightModeDialog?.show()
    }

    private fun onLowGpsSignalSafetyStatus() {
        Timber.d("onLowGpsSignalSafetyStatus()")
        // The stored dialog only offers OK, which closes it without changing the mission.
        lowGpsAlertDialog = AlertDialog.Builder(this@FlightActivity).apply {
            setTitle(translate("safety_warning"))
            setMessage(translate("no_gps_available"))
            setPositiveButton(translate("ok")) { dialog, _ -> dialog.dismiss() }
        }.create()
        lowGpsAlertDialog?.show()
    }

    companion object {
        const val EXTRA_TAKE_OFF_NEEDED = "EXTRA_TAKE_OFF_NEEDED"

        @JvmStatic
        fun start(context: Context, takeOffNeeded: Boolean = true) {
            Intent(context, FlightActivity::class.java).apply {
                putExtra(EXTRA_TAKE_OFF_NEEDED, takeOffNeeded)
                context.startActivity(this)
            }
        }
    }
}
