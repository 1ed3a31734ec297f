/*
 * Walks the camera test screen end to end against the simulated aircraft. It signs in, waits for
 * the drone to connect and opens the screen. It then presses buttons and reads back, through
 * `KeyManager`, the values the aircraft itself holds. The helpers find buttons by label anywhere
 * in the window's view tree and idle after each click, so the SDK's asynchronous work is done
 * before each assertion. The sections run in order on one screen and one aircraft, and each relies
 * on the state the previous one left. For example, the photo count starts from the reset at the
 * top.
 */
package com.lanvatro.sky.cameratest

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.mission_execution.getCameraDefaults
import com.lanvatro.sky.ui.cameratest.CameraTestActivity
import com.lanvatro.sky.views.ParameterSeekerV2
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.GimbalKey
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.v5.et.create
import dji.v5.manager.KeyManager
import dji.v5.manager.SimulatedAircraft
import dji.v5.manager.aircraft.simulator.SimulatorManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The camera test screen, opened from home, drives the simulated aircraft's simulator, gimbal and camera. */
class CameraTestScreenTest : SkyTest() {

    /**
     * This is assigned once the screen opens; `press(text)` and `fileInfo` read it, so they must
     * not run before then.
     */
    private lateinit var screen: CameraTestActivity

    /**
     * Builds a depth-first list of a view and all its descendants, root first. Starting from the
     * decor view covers every view in the window.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * `single` throws unless exactly one Button has that exact text, so a duplicated or renamed
     * label fails at once.
     */
    private fun press(text: String) = press(views(screen.window.decorView).filterIsInstance<Button>().single { it.text.toString() == text })

    private fun press(button: View) {
        button.performClick()
        // 1.5 s of idling lets the work the click started finish before the next check.
        idle(1500)
    }

    /**
     * Reads the key's current value straight from `KeyManager`. The assertions therefore check the
     * aircraft's state, not what the screen displays.
     */
    private fun <T> aircraft(key: dji.sdk.keyvalue.key.DJIKeyInfo<T>): T? = KeyManager.getInstance().getValue(key.create())

    /**
     * This is a getter, so it re-reads the text on every use.
     */
    private val fileInfo get() = screen.findViewById<TextView>(R.id.fileInfo).text.toString()

    @Test
    fun cameraTestScreenDrivesTheAircraft() {
        // Starts from a freshly reset aircraft; the time-scale property is set before the app
        // connects to it.
        SimulatedAircraft.reset()
        System.setProperty("dji.timeScale", "5")

        val home = logInToHome()
        // The screen's buttons act on `DroneManager`'s drone, so it must be connected before the
        // screen opens.
        idleUntil(message = "aircraft connected") { DroneManager.instance.drone.isConnected }
        home.findViewById<View>(R.id.openCameraTest).performClick()
        screen = next(CameraTestActivity::class.java)

        // simulator on and off
        val simulator = screen.findViewById<View>(R.id.enableSimulator)
        press(simulator)
        assertTrue(SimulatorManager.getInstance().isSimulatorEnabled)
        // Enabling the simulator puts the aircraft at the simulator's start latitude, checked to
        // 1e-3.
        assertEquals(32.8515, SimulatedAircraft.latitude, 1e-3)
        assertEquals("Enabled", ShadowToast.getTextOfLatestToast())
        // The same view toggles, so a second press turns the simulator off.
        press(simulator)
        assertFalse(SimulatorManager.getInstance().isSimulatorEnabled)
        assertEquals("Disabled", ShadowToast.getTextOfLatestToast())

        // gimbal down, then level
        press("Gimbal down")
        // Pitch is read from the gimbal attitude and must be within half a degree.
        assertEquals(-90.0, aircraft(GimbalKey.KeyGimbalAttitude)!!.pitch, 0.5)
        press("Gimbal 0°")
        assertEquals(0.0, aircraft(GimbalKey.KeyGimbalAttitude)!!.pitch, 0.5)

        // a single photo: its file info and its preview show
        press("Single mode")
        assertEquals(CameraMode.PHOTO_NORMAL, aircraft(CameraKey.KeyCameraMode))
        press("Take photo")
        // The preview is loaded asynchronously, so the test waits for a decoded bitmap instead of
        // a fixed time.
        idleUntil(message = "photo preview") { (screen.findViewById<ImageView>(R.id.imageView).drawable as? BitmapDrawable)?.bitmap != null }
        assertTrue(fileInfo, fileInfo.contains("MediaFile: "))
        // Exactly one file since the reset, so the single shot produced no extra files.
        assertEquals(1, SimulatedAircraft.mediaFileCount)

        // interval shooting starts and stops
        press("Interval mode")
        assertEquals(CameraMode.PHOTO_INTERVAL, aircraft(CameraKey.KeyCameraMode))
        press("Start shooting")
        assertEquals(true, aircraft(CameraKey.KeyIsShootingPhoto))
        // At least three files prove interval shooting keeps taking photos on its own.
        idleUntil(message = "interval photos") { SimulatedAircraft.mediaFileCount >= 3 }
        press("Stop shooting")
        assertEquals(false, aircraft(CameraKey.KeyIsShootingPhoto))
        val afterStop = SimulatedAircraft.mediaFileCount
        idle(3000)
        // No file may appear in the 3 s after stopping, which shows shooting really ended rather
        // than only the flag changing.
        assertEquals(afterStop, SimulatedAircraft.mediaFileCount)

        // the focus ring takes the slider's value
        screen.findViewById<ParameterSeekerV2>(R.id.focusRingValue).setValue(37)
        screen.findViewById<View>(R.id.setFocusValue).performClick()
        idle(500)
        assertEquals(37, aircraft(CameraKey.KeyCameraFocusRingValue))

        // each preset puts its mission's camera defaults on the camera
        val drone = DroneManager.instance.drone
        // Configures a mission like the matching preset: the given capturing height (none for
        // mapping) and the connected drone's model. Its defaults are then the expected values.
        fun <M : Mission> preset(mission: M, height: Float?) = mission.apply {
            height?.let { capturingHeightMeters = it }
            droneModel = drone.droneModel
        }
        // Each height lies inside its button's band (2 in 1–4, 7 in 6–9, 11 in 10–15, 20 in 16–30,
        // 32 in 31+). Each button must therefore set what a mission flown in that band would use.
        val presets = mapOf(
            "Scouting settings 1" to preset(ScoutingMission(), 2f).getCameraDefaults(),
            "Scouting settings 2" to preset(ScoutingMission(), 15f).getCameraDefaults(),
            "Squares 1-4 m" to preset(SquaresMission(), 2f).getCameraDefaults(),
            "Squares 6-9 m" to preset(SquaresMission(), 7f).getCameraDefaults(),
            "Squares 10-15 m" to preset(SquaresMission(), 11f).getCameraDefaults(),
            "Squares 16-30 m" to preset(SquaresMission(), 20f).getCameraDefaults(),
            "Squares 31+ m" to preset(SquaresMission(), 32f).getCameraDefaults(),
            "Mapping settings" to preset(MappingMission(), null).getCameraDefaults(),
        )
        for ((button, defaults) in presets) {
            // Clearing the file info before each press means any "Exception" text found comes from
            // this preset alone.
            screen.findViewById<TextView>(R.id.fileInfo).text = ""
            press(button)
            assertFalse("$button: $fileInfo", fileInfo.contains("Exception"))
            // Only the shutter speed is compared, read back from the camera module. The message
            // names the button that failed.
            assertEquals(button, defaults.shutterSpeed, runBlocking { drone.cameraModule!!.getShutterSpeed() })
        }
    }
}
