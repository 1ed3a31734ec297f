/*
 * Runs the pre-flight check for a mission and drives the screen's compass calibration, publishing
 * results and texts through LiveData and one-shot events. setMission stores the mission, runs
 * DroneFlightValidationService.doPreCheckup and sets the error message and button text from
 * isValidToTakeoff. The single button either re-checks, or re-checks and flies when the fresh
 * result allows takeoff. Compass calibration starts on request, and calibrationStateListener turns
 * each new calibration state into a compassCalibrationViewsVisibility value. preCheckResult is
 * only assigned once a mission is set, so setMission must run before onPreCheckLetsFlyClick.
 */
package com.lanvatro.sky.ui.precheck

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanvatro.sky.MyApplication
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.precheck.PreCheckResult
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.drone.CompassCalibrationState
import com.lanvatro.sky.drone_control.drone.Drone
import com.lanvatro.sky.helpers.SingleLiveEvent
import com.lanvatro.sky.logging.SkyNonFatalException
import com.lanvatro.sky.mission_execution.MissionManager
import com.lanvatro.sky.services.CompassErrorAdditional
import com.lanvatro.sky.services.DroneFlightValidationService
import com.lanvatro.sky.utils.VersionUtils
import timber.log.Timber

class PreFlightCheckViewModel : ViewModel() {

    // Fields
    private val droneFlightValidationService: DroneFlightValidationService

    // Live Data
    val versionNameLiveData: MutableLiveData<String>
    /**
     * Holds null while the check passes and the translated please-fix-problems message otherwise,
     * as set by updateViews.
     */
    val preCheckErrorMessageLiveData: MutableLiveData<String>
    val preCheckLetsFlyButtonTextLiveData: MutableLiveData<String>
    val preFlightCheckResultLiveData: MutableLiveData<PreCheckResult>
    /**
     * Carries the mission id to fly, or 0 when no mission is set.
     */
    val flySingleEvent = SingleLiveEvent<Long>()
    /**
     * The Any payload carries no data; only the emission matters.
     */
    val showCompassCalibrationSingleEvent = SingleLiveEvent<Any>()
    val compassCalibrationViewsVisibility: MutableLiveData<CompassCalibrationViewsVisibility>

    /**
     * Read from DroneManager on every access, so it follows whichever drone is current.
     */
    val drone: Drone
        get() = DroneManager.instance.drone
    /**
     * Last state seen by calibrationStateListener, used to drop repeated reports.
     */
    var oldState: CompassCalibrationState? = null
    /**
     * Only preFlightCheck assigns this, and only with a mission set; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preCheckResult: PreCheckResult
    private var mission: Mission? = null

    internal val calibrationStateListener: (CompassCalibrationState) -> Unit

    init {
        droneFlightValidationService = DroneFlightValidationService(MyApplication.getInstance())

        versionNameLiveData = MutableLiveData()
        preCheckErrorMessageLiveData = MutableLiveData(null)
        preCheckLetsFlyButtonTextLiveData = MutableLiveData(translate("pre_check_button_lets_fly"))
        preFlightCheckResultLiveData = MutableLiveData()
        compassCalibrationViewsVisibility = MutableLiveData(CALIBRATE)

        //Compass calibrations
        calibrationStateListener = { state ->
            if (oldState != state) {
                // Only changes get here: reports HORIZONTAL, HORIZONTAL, VERTICAL post two values.
                // postValue may be called from any thread and is delivered on the main thread.
                Timber.d(state.toString())
                oldState = state

                when (state) {
                    CompassCalibrationState.FAILED -> {
                        compassCalibrationViewsVisibility.postValue(ERROR)
                    }
                    CompassCalibrationState.VERTICAL -> {
                        compassCalibrationViewsVisibility.postValue(VERTICALLY)
                    }
                    CompassCalibrationState.HORIZONTAL -> {
                        compassCalibrationViewsVisibility.postValue(HOROZINTALLY)
                    }
                    CompassCalibrationState.SUCCESSFUL -> {
                        compassCalibrationViewsVisibility.postValue(DONE)
                    }
                    else -> {
                        /*no-op*/
                    }
                }
            }
        }

        versionNameLiveData.postValue("version - ${VersionUtils.getCurrentVersionName(MyApplication.getInstance())}")
    }

    // Compass specific functions
    fun onCalibrateDoneClick() {
        val compassModule = drone.compassModule ?: return

        // The empty callback is installed before stopping, so later state reports no longer change
        // the calibration views.
        compassModule.setCalibrationStateCallback { }
        compassModule.stopCalibration { }

        // Re-runs the check so the compass item reflects the calibration just done.
        preFlightCheck()
    }

    fun fixCompass() {
        val compassModule = drone.compassModule ?: return

        // Called through the fixHandler set in preFlightCheck; nothing happens unless the compass
        // reports an error.
        if (compassModule.hasError) {
            compassCalibrationViewsVisibility.postValue(CALIBRATE)
            showCompassCalibrationSingleEvent.postValue(Any())

            if (compassModule.isCalibrating) {
                compassModule.stopCalibration {}
            }
        }
    }

    fun onCalibrateButtonClick() {
        val compassModule = drone.compassModule ?: return

        compassModule.startCalibration {
            // The listener is only registered when starting reports no error, so a failed start
            // leaves the views unchanged.
            if (it == null) {
                compassModule.setCalibrationStateCallback(calibrationStateListener)
            }
        }
    }

    fun onCalibrationScreenClosed() {
        val compassModule = drone.compassModule ?: return

        if (compassModule.isCalibrating) {
            compassModule.stopCalibration { }
        }
    }

    fun onCompassTryAgainButtonClick() {
        val compassModule = drone.compassModule ?: return

        compassCalibrationViewsVisibility.postValue(CALIBRATE)

        if (compassModule.isCalibrating) {
            compassModule.stopCalibration { }
        }
    }

    // PreCheck Screen Button Logic
    fun onPreCheckLetsFlyClick() {
        // Uses the result of the last check; it throws if no mission was ever set.
        if (preCheckResult.isValidToTakeoff) {
            onLetsFlyClick()
        } else {
            onTryAgainClick()
        }
    }

    private fun onTryAgainClick() {
        preFlightCheck()

        updateViews()
    }

    private fun onLetsFlyClick() {
        // Checks again so takeoff uses current drone state; with no mission this keeps the
        // previous result.
        preFlightCheck()

        updateViews()

        if (preCheckResult.isValidToTakeoff) {
            fly()
        } else {
            Timber.e(SkyNonFatalException("onLetsFlyClick() not valid to takeoff"))
        }
    }

    private fun fly() {
        MissionManager.getInstance().prepareToFlight()

        // Falls back to 0 when mission is null.
        flySingleEvent.postValue(mission?.missionId ?: 0L)
    }

    fun preFlightCheck() {
        // Does nothing without a mission, leaving LiveData and preCheckResult unchanged.
        mission?.let { mission ->
            val result: PreCheckResult = droneFlightValidationService.doPreCheckup(mission)

            for (model in result.preCheckItemsList) {
                val preCheckAdditionalInfo = model.additionalInfo

                if (preCheckAdditionalInfo is CompassErrorAdditional) {
                    // Lets a compass error item open calibration through fixCompass.
                    preCheckAdditionalInfo.fixHandler = ::fixCompass
                }
            }

            // Observers receive the result later, after preCheckResult has already been updated
            // below.
            preFlightCheckResultLiveData.postValue(result)
            preCheckResult = result
        }
    }

    private fun updateViews() {
        if (preCheckResult.isValidToTakeoff) {

            preCheckErrorMessageLiveData.postValue(null)

            preCheckLetsFlyButtonTextLiveData.postValue(
                translate("pre_check_button_lets_fly")
            )
        } else {

            preCheckErrorMessageLiveData.postValue(
                translate("pre_check_message_please_fix_problems")
            )

            preCheckLetsFlyButtonTextLiveData.postValue(
                translate("pre_check_button_try_again")
            )
        }
    }

    fun setMission(preparedMission: Mission) {
        mission = preparedMission

        // Runs the check at once so the screen shows results and the matching button text.
        preFlightCheck()

        updateViews()
    }

    override fun onCleared() {
        super.onCleared()

        // The stored listener captures this ViewModel, so it is swapped for an empty one when the
        // ViewModel is cleared.
        drone.compassModule?.setCalibrationStateCallback { }
    }

}
