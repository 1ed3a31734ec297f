/*
 * Selects a simulated camera, waits for the camera module to connect and set up, and registers a
 * media-file callback. It then shoots twice. The first shot, in the default setting, must give one
 * `NewSdkMediaFileInfo`. The second, after choosing `RGB_AND_NDVI`, must give one
 * `NewSdkMediaFileInfoList` holding all of that shot's files. The extra idles after each wait give
 * late files time to arrive, so the exact counts also prove nothing extra came.
 */
package com.lanvatro.sky.drone

import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.dji_sdk_new.DroneImpl
import com.lanvatro.sky.drone_control.dji_sdk_new.NewSdkMediaFileInfo
import com.lanvatro.sky.drone_control.dji_sdk_new.NewSdkMediaFileInfoList
import com.lanvatro.sky.drone_control.drone.CameraModule
import com.lanvatro.sky.drone_control.drone.CameraTypes
import com.lanvatro.sky.drone_control.drone.DroneCameraType
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import dji.v5.manager.SimulatedAircraft
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A photo shot through the camera module reaches the new-media-file callback, one file or one group per shot. */
class CameraPhotoTest : SkyTest() {

    @Test
    fun shotReachesNewMediaFileCallback() {
        // an M3M shoots a JPG and a TIF per chosen band at once: they must arrive as one group
        System.setProperty("dji.camera", "M3M")
        // The camera property is set before the reset, so the reset aircraft carries that camera.
        SimulatedAircraft.reset()
        val manager = DroneManager.instance
        // Waits for a `DroneImpl` whose camera module is connected.
        idleUntil(message = "connection") { manager.drone is DroneImpl && manager.drone.cameraModule!!.isConnected }
        val camera = manager.drone.cameraModule!!
        // Shooting waits until the camera type is known.
        idleUntil(message = "camera set up") { camera.droneCameraType != DroneCameraType.UNKNOWN }
        idle(200)
        // The callback takes a nullable value, so a null delivery would still be counted here.
        val received = mutableListOf<MediaFileInfo?>()
        camera.setMediaFileCallback(object : CameraModule.NewMediaFileInfoCallback {
            override fun onNewFileInfo(mediaFileInfo: MediaFileInfo?) {
                received += mediaFileInfo
            }
        })

        runBlocking { camera.shootPhoto() }
        idleUntil(message = "RGB file") { received.isNotEmpty() }
        // 600 ms more, so a second callback for the same shot would be caught by the size check.
        idle(600)
        assertEquals(1, received.size)
        assertTrue(received[0] is NewSdkMediaFileInfo)
        // Index 1 is the first file since the reset.
        assertEquals(1, received[0]!!.index)

        runBlocking {
            camera.selectCameraType(CameraTypes.RGB_AND_NDVI)
            camera.shootPhoto()
        }
        idleUntil(message = "multispectral files") { received.size > 1 }
        idle(600)
        assertEquals(2, received.size)
        val group = received[1] as NewSdkMediaFileInfoList
        // Indices 2 to 6 are five files from one shot, numbered on from the first photo's 1 and
        // delivered in a single callback.
        assertEquals(listOf(2, 3, 4, 5, 6), group.mediaFileList.map { it.index })
    }
}
