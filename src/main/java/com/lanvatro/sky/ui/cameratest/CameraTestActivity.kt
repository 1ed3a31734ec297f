/*
 * A manual test screen for the drone camera, gimbal and simulator. Public no-argument methods each
 * launch a coroutine on lifecycleScope, call the current drone's camera module and write either a
 * result line or the caught exception's stack trace into the fileInfo text view. onCreate must run
 * first, because every method reads the binding it assigns. onCreate also fills the focus slider's
 * bounds, sets the Compose content and registers a callback that appends each new media file to
 * fileInfo.
 */
package com.lanvatro.sky.ui.cameratest

import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.databinding.ActivityCameraTestBinding
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.dji_sdk_new.DroneImpl
import com.lanvatro.sky.drone_control.drone.CameraModule
import com.lanvatro.sky.drone_control.drone.Drone
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import com.lanvatro.sky.mission_execution.getCameraDefaults
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.simulator.InitializationSettings
import dji.v5.manager.aircraft.simulator.SimulatorManager
import timber.log.Timber
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Keeps no drone state of its own; every camera call goes through the drone property, so it acts
 * on whichever drone DroneManager holds at that moment.
 */
class CameraTestActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; touching it earlier throws UninitializedPropertyAccessException, so no
     * method here may run before onCreate.
     */
    lateinit var binding: ActivityCameraTestBinding

    /**
     * Re-read on every access rather than cached, so a drone swapped in DroneManager after
     * onCreate is the one the button methods reach.
     */
    val drone: Drone
        get() = DroneManager.instance.drone

    val viewModel by viewModels<CameraTestViewModel>()

    companion object {
        // JvmStatic lets Java callers write CameraTestActivity.start(context) without going
        // through Companion.
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CameraTestActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCameraTestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Hands this activity to the binding's activity variable; it has to come after inflate,
        // which creates the binding.
        binding.activity = this

        // Suspends until the lifecycle is at least CREATED. The camera module is read once here,
        // so this block and its local function keep using that one module.
        lifecycleScope.launchWhenCreated {
            // set focus value
            val cameraModule = drone.cameraModule

            // A null module or a null range skips the slider setup, leaving the slider at its
            // layout bounds.
            val focusRingValueRange = cameraModule?.getFocusRingValueRange()
            Timber.d("focus ring value range: $focusRingValueRange")
            if (focusRingValueRange != null) {
                binding.fileInfo.append(focusRingValueRange.toString())
                // toInt truncates toward zero if the bounds are fractional, e.g. a range of (0.4,
                // 99.9) gives a slider from 0 to 99.
                binding.focusRingValue.setMin(focusRingValueRange.first.toInt())
                binding.focusRingValue.setMax(focusRingValueRange.second.toInt())
            }

            // A local function that shadows the class member of the same name. It reads the slider
            // value when clicked, whereas the member always sends 50; errors go to fileInfo the
            // same way.
            fun setFocusRingValue() {
                lifecycleScope.launchWhenCreated {
                    try {
                        cameraModule?.setFocusRingValue(binding.focusRingValue.value.toInt())
                    } catch (e: Exception) {
                        Timber.e(e)
                        binding.fileInfo.text = getStackTraceString(e)
                    }
                }
            }

            // The listener is attached only after the range query above returns, so until then
            // this button does not run this handler.
            binding.setFocusValue.setOnClickListener {
                setFocusRingValue()
            }

            val isDroneImpl = DroneManager.instance.drone is DroneImpl
        }

        // Set right away in onCreate, not inside the coroutine, so the Compose content does not
        // wait for the focus range query.
        binding.composeUI.setContent {
            ScoutingMissionOpenGLTest()
        }

        // Registered only on the module present during onCreate; if cameraModule is null, no
        // media-file callback is set at all.
        drone.cameraModule?.setMediaFileCallback(object : CameraModule.NewMediaFileInfoCallback {
            override fun onNewFileInfo(mediaFile: MediaFileInfo?) {
                // Null reports are dropped before any UI work.
                mediaFile ?: return
                // Posts the append to the main thread, or runs it immediately when already on it,
                // since views may only be changed there.
                runOnUiThread {
                    binding.fileInfo.append("MediaFile: ${mediaFile.index} ${mediaFile.fileSize} ${mediaFile.timeCreated} \n")
                }
                // A separate coroutine hands the file to updateFileInfoCoroutine together with
                // this activity.
                lifecycleScope.launchWhenCreated {
                    updateFileInfoCoroutine(this@CameraTestActivity, mediaFile)
                }
            }
        })
    }

    /**
     * Only a bridge from a plain call to the suspend function; an exception is not caught here,
     * unlike the camera methods below.
     */
    fun setGimbalTo0Degrees() {
        lifecycleScope.launchWhenCreated {
            setGimbalTo0DegreesCoroutine()
        }
    }

    /**
     * Same bridge as setGimbalTo0Degrees, with no error handling of its own.
     */
    fun pointGimbalToTheGround() {
        lifecycleScope.launchWhenCreated {
            pointGimbalToTheGroundCoroutine()
        }
    }


    /**
     * Toggles on the manager's current state. The button text is changed at once, before the
     * asynchronous enable or disable reports back. A failure is only logged, with no toast.
     */
    fun enableDisableSimulator() {
        val isEnabled = SimulatorManager.getInstance().isSimulatorEnabled
        if (!isEnabled) {
            binding.enableSimulator.text = "Enable simulator"
            // Starts the simulator at the fixed coordinate given here, passing 15 as the second
            // setting.
            SimulatorManager.getInstance().enableSimulator(
                InitializationSettings.createInstance(LocationCoordinate2D(32.851527075708475, 35.33782439292283), 15),
                object : CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        Timber.d("enabled")
                        Toast.makeText(this@CameraTestActivity, "Enabled", Toast.LENGTH_SHORT).show()

                    }

                    override fun onFailure(error: IDJIError) {
                        Timber.e(NewDJIErrorException(error))
                    }
                }
            )
        }
        else {
            binding.enableSimulator.text = "Disable simulator"
            // Only the completion callback is given; no location or settings are needed to stop
            // the simulator.
            SimulatorManager.getInstance().disableSimulator(
                object : CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        Timber.d("disabled")
                        Toast.makeText(this@CameraTestActivity, "Disabled", Toast.LENGTH_SHORT).show()
                    }

                    override fun onFailure(error: IDJIError) {
                        Timber.e(NewDJIErrorException(error))
                    }
                }
            )
        }
    }

    /**
     * With no camera module the safe call does nothing and fileInfo is left unchanged; any
     * exception replaces fileInfo with its stack trace.
     */
    fun startShootPhoto() {
        lifecycleScope.launchWhenCreated {
            try {
                drone.cameraModule?.startShootPhoto()
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }

    }

    /**
     * Same pattern as startShootPhoto, switching the camera to single-shot mode.
     */
    fun singleMode() {
        lifecycleScope.launchWhenCreated {
            try {
                drone.cameraModule?.switchCameraToSingleMode()
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }
    }

    /**
     * Same pattern, selecting the interval shoot-photo mode with whatever interval the module
     * applies.
     */
    fun intervalMode() {
        lifecycleScope.launchWhenCreated {
            try {
                drone.cameraModule?.setShootPhotoModeInterval()
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }
    }

    /**
     * Same pattern, stopping a running photo capture.
     */
    fun stopShootPhoto() {
        lifecycleScope.launchWhenCreated {
            try {
                drone.cameraModule?.stopShootPhoto()
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }
    }

    /**
     * Derives camera settings from a throwaway mission rather than setting them one by one: the
     * mission gets a capturing height and the drone model, getCameraDefaults turns them into
     * defaults, and the module applies them. This preset uses a height of 2 m.
     */
    fun setScoutingSettings1() {
        lifecycleScope.launchWhenCreated {
            try {
                val cameraModule = drone.cameraModule
                if (cameraModule != null) {
                    val mission = ScoutingMission()
                    mission.capturingHeightMeters = 2f
                    mission.droneModel = drone.droneModel
                    val cameraDefaults = mission.getCameraDefaults()
                    cameraModule.setCameraDefaults(cameraDefaults)
                }
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }
    }

    /**
     * Same derivation as setScoutingSettings1 at a capturing height of 15 m.
     */
    fun setScoutingSettings2() {
        lifecycleScope.launchWhenCreated {
            try {
                val cameraModule = drone.cameraModule
                if (cameraModule != null) {
                    val mission = ScoutingMission()
                    mission.capturingHeightMeters = 15f
                    mission.droneModel = drone.droneModel
                    val cameraDefaults = mission.getCameraDefaults()
                    cameraModule.setCameraDefaults(cameraDefaults)
                }
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }
    }

    /**
     * No capturing height is set, so the defaults come from whatever height a new MappingMission
     * starts with.
     */
    fun setMappingSettings2() {
        lifecycleScope.launchWhenCreated {
            try {
                val cameraModule = drone.cameraModule
                if (cameraModule != null) {
                    val mission = MappingMission()
                    mission.droneModel = drone.droneModel
                    val cameraDefaults = mission.getCameraDefaults()
                    cameraModule.setCameraDefaults(cameraDefaults)
                }
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }
    }

    /**
     * The squares presets differ only in capturing height: 2, 7, 11, 20 and 32 m. Each picks one
     * height within the range in its name, e.g. 7 for 6 to 9.
     */
    fun setSquaresSettings1_4() {
        lifecycleScope.launchWhenCreated {
            try {
                val cameraModule = drone.cameraModule
                if (cameraModule != null) {
                    val mission = SquaresMission()
                    mission.capturingHeightMeters = 2f
                    mission.droneModel = drone.droneModel
                    val cameraDefaults = mission.getCameraDefaults()
                    cameraModule.setCameraDefaults(cameraDefaults)
                }
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }
    }

    fun setSquaresSettings6_9() {
        lifecycleScope.launchWhenCreated {
            try {
                val cameraModule = drone.cameraModule
                if (cameraModule != null) {
                    val mission = SquaresMission()
                    mission.capturingHeightMeters = 7f
                    mission.droneModel = drone.droneModel
                    val cameraDefaults = mission.getCameraDefaults()
                    cameraModule.setCameraDefaults(cameraDefaults)
                }
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }
    }

    fun setSquaresSettings10_15() {
        lifecycleScope.launchWhenCreated {
            try {
                val cameraModule = drone.cameraModule
                if (cameraModule != null) {
                    val mission = SquaresMission()
                    mission.capturingHeightMeters = 11f
                    mission.droneModel = drone.droneModel
                    val cameraDefaults = mission.getCameraDefaults()
                    cameraModule.setCameraDefaults(cameraDefaults)
                }
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }
    }

    fun setSquaresSettings16_30() {
        lifecycleScope.launchWhenCreated {
            try {
                val cameraModule = drone.cameraModule
                if (cameraModule != null) {
                    val mission = SquaresMission()
                    mission.capturingHeightMeters = 20f
                    mission.droneModel = drone.droneModel
                    val cameraDefaults = mission.getCameraDefaults()
                    cameraModule.setCameraDefaults(cameraDefaults)
                }
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }
    }

    fun setSquaresSettings31_up() {
        lifecycleScope.launchWhenCreated {
            try {
                val cameraModule = drone.cameraModule
                if (cameraModule != null) {
                    val mission = SquaresMission()
                    mission.capturingHeightMeters = 32f
                    mission.droneModel = drone.droneModel
                    val cameraDefaults = mission.getCameraDefaults()
                    cameraModule.setCameraDefaults(cameraDefaults)
                }
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }
    }

    /**
     * With no camera module the safe call yields null, so fileInfo shows "upperBoundValue: null"
     * and not an error.
     */
    fun getFocusRingValueUpperBound() {
        lifecycleScope.launchWhenCreated {
            try {
                val upperBoundValue = drone.cameraModule?.getFocusRingValueUpperBound()
                binding.fileInfo.text = "upperBoundValue: ${upperBoundValue}"
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }
    }

    /**
     * Same null behaviour as the upper bound query: a missing module prints null.
     */
    fun getFocusRingValue() {
        lifecycleScope.launchWhenCreated {
            try {
                val getFocusRingValue = drone.cameraModule?.getFocusRingValue()
                binding.fileInfo.text = "getFocusRingValue: ${getFocusRingValue}"
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }
    }

    /**
     * The success text means only that no exception was thrown; with a null module the call is
     * skipped and the text still appears.
     */
    fun setManualFocus() {
        lifecycleScope.launchWhenCreated {
            try {
                drone.cameraModule?.setManualFocus()
                binding.fileInfo.text = "set manual focus success"
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }

    }

    /**
     * Same reporting as setManualFocus, switching back to auto focus.
     */
    fun setAutoFocus() {
        lifecycleScope.launchWhenCreated {
            try {
                drone.cameraModule?.setAutoFocus()
                binding.fileInfo.text = "set auto focus success"
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }
    }

    /**
     * Sends the fixed value 50, unlike the slider-driven local function in onCreate.
     */
    fun setFocusRingValue() {
        lifecycleScope.launchWhenCreated {
            try {
                drone.cameraModule?.setFocusRingValue(50)
                binding.fileInfo.text = "setFocusRingValue success"
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }

    }

    fun setFocusTarget() {
        lifecycleScope.launchWhenCreated {
            try {
                // Aims focus at the fixed point (0.5, 0.5); the success text follows only when no
                // exception is thrown.
                drone.cameraModule?.setFocusTarget(PointF(0.5f, 0.5f))
                binding.fileInfo.text = "setFocusTarget success"
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }
    }

    /**
     * Reads a property rather than calling a function; null in the output means no camera module.
     */
    fun isAdjustableFocalPointSupported() {
        lifecycleScope.launchWhenCreated {
            try {
                val isAdjustableFocalPointSupported =
                    drone.cameraModule?.isAdjustableFocalPointSupported
                binding.fileInfo.text = "isAdjustableFocalPointSupported=${isAdjustableFocalPointSupported}"
            } catch (e: Exception) {
                Timber.e(e)
                binding.fileInfo.text = getStackTraceString(e)
            }
        }
    }


    /**
     * Used by every catch block so fileInfo shows the whole trace and not just the message.
     * StringWriter grows past its 256-character starting size as needed. With autoFlush off, flush
     * moves any buffered text into the StringWriter before it is read.
     */
    private fun getStackTraceString(t: Throwable): String {
        val sw = StringWriter(256)
        val pw = PrintWriter(sw, false)
        t.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }


}
