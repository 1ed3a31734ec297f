/*
 * Runs the Find my drone screen against the simulated aircraft, with a shadowed GPS fix for the
 * phone and a shadowed H.264 encoder. One long test goes through the stages in order. First, the
 * connected view with the drone's map marker and its distance. Next, a GPS loss that keeps the
 * last valid position, then swapping the map and video fragments. Then a take-off and landing that
 * reveal the beep button. Last, a take-off, a move and a disconnect that bring up the lost-link
 * fragment with the last location and a playable video built from saved frames. The helpers find
 * the fragment in `R.id.container`, wait until it is resumed, read its texts and read the drone's
 * position from the map's GeoJSON source. Each stage relies on the state the one before it left.
 */
package com.lanvatro.sky.findmydrone

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.media.MediaFormat
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.data.prefs.FindMyDronePrefs
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.DroneStateUpdatesListener
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.ui.findmydrone.FMDConnected1Fragment
import com.lanvatro.sky.ui.findmydrone.FMDConnected2Fragment
import com.lanvatro.sky.ui.findmydrone.FMDVideoMapFragment
import com.lanvatro.sky.ui.findmydrone.FindMyDroneActivity
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.et.create
import dji.v5.manager.KeyManager
import dji.v5.manager.SimulatedAircraft
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaCodec

/**
 * Find my drone, opened from the drawer: with the aircraft connected it shows the drone and
 * its distance, switches map and video and beeps the motors; once the link is lost mid-flight it
 * shows where and when the drone was last seen and plays the video made of the last frames.
 */
class FindMyDroneTest : SkyTest() {

    /**
     * A getter, so each use asks Robolectric for the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var screen: FindMyDroneActivity

    private fun shown(): Fragment? = screen.supportFragmentManager.findFragmentById(R.id.container)

    /**
     * Waits for both the right type and the resumed state, so the returned fragment's view exists
     * and its listeners are running. Checking the type alone could return a fragment that is still
     * starting.
     */
    private fun waitFor(type: Class<out Fragment>): Fragment {
        idleUntil(message = "${type.simpleName} shown") { type.isInstance(shown()) && shown()!!.isResumed }
        return shown()!!
    }

    private fun text(fragment: Fragment, id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()

    /**
     * `getMapAsync` answers through a callback, and `idle` lets it run. The result is null while
     * the map, its style or the drone source is not ready, so callers poll with `idleUntil`. The
     * drone is the first feature's geometry, read as a Point.
     */
    private fun droneOnMap(fragment: Fragment): Point? {
        var map: MapboxMap? = null
        fragment.requireView().findViewById<MapView>(R.id.mapView).getMapAsync { map = it }
        idle()
        val source = map?.style?.getSourceAs<GeoJsonSource>("DRONE_SOURCE_ID") ?: return null
        return source.querySourceFeatures(null).firstOrNull()?.geometry() as Point?
    }

    /**
     * Performs a flight controller action on the aircraft directly through `KeyManager`, as a
     * pilot would from the remote. A failure throws inside the callback.
     */
    private fun pilot(action: dji.sdk.keyvalue.key.DJIActionKeyInfo<EmptyMsg, EmptyMsg>) {
        // `EmptyMsg` is both the parameter and the result, because these actions carry no data.
        KeyManager.getInstance().performAction(action.create(), EmptyMsg(), object : CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
            override fun onSuccess(t: EmptyMsg?) {}
            override fun onFailure(error: IDJIError) = throw AssertionError(error.toString())
        })
    }

    @Test
    fun findsTheDroneConnectedAndAfterTheLinkIsLost() {
        SimulatedAircraft.reset()
        System.setProperty("dji.timeScale", "10")
        // the host has an H.264 encoder, as a phone does
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { input: ByteBuffer, output: ByteBuffer -> output.put(input) })
        // the phone stands 0.001 degrees (111 m) south of the aircraft
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Location services are turned on and the GPS provider enabled before the fix is
        // simulated, so the app can read it.
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // 0.001 degrees of latitude is about 111 m, the distance the screen must show.
            latitude = SimulatedAircraft.latitude - 0.001
            longitude = SimulatedAircraft.longitude
            time = System.currentTimeMillis()
        })

        val home = logInToHome()
        idleUntil(message = "aircraft connected") { DroneManager.instance.drone.isConnected }
        // Opened through the drawer's menu item, as a user would open it.
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_find_my_drone, 0)
        screen = next(FindMyDroneActivity::class.java)

        // connected: the drone on the map and its distance
        var live = waitFor(FMDConnected1Fragment::class.java)
        idleUntil(message = "drone on the map") { droneOnMap(live) != null }
        assertEquals(SimulatedAircraft.latitude, droneOnMap(live)!!.latitude(), 1e-6)
        // The regex allows a dot or a comma as the decimal separator and one decimal digit.
        idleUntil(message = "distance shown") { text(live, R.id.distanceToDrone).matches(Regex("Distance to the drone: 111[.,]\\d m")) }

        // GPS lost (no satellites, no position): the last valid position is shown and kept
        val seen = MyLatLng(SimulatedAircraft.latitude, SimulatedAircraft.longitude)
        SimulatedAircraft.satelliteCount = 0
        // Dropping to zero satellites makes the view model publish the last valid location.
        idleUntil(message = "the last position on GPS loss") { screen.findMyDroneViewModel.noGpsLastLocation.value != null }
        assertEquals(seen, screen.findMyDroneViewModel.noGpsLastLocation.value!!.aircraftLocation.getGroundLocation())
        // The same position must also be saved in `FindMyDronePrefs`.
        idleUntil(message = "the last position kept") { FindMyDronePrefs.instance.lastDroneValidState?.aircraftLocation?.getGroundLocation() == seen }
        // Satellites are restored so the later stages have GPS again.
        SimulatedAircraft.satelliteCount = 18

        // map and video change places, and back
        live.requireView().findViewById<View>(R.id.switchMapFpvButton).performClick()
        val bigMap = waitFor(FMDConnected2Fragment::class.java)
        idleUntil(message = "drone on the big map") { droneOnMap(bigMap) != null }
        bigMap.requireView().findViewById<View>(R.id.switchMapFpvButton).performClick()
        // `live` is reassigned because coming back shows the first fragment again, and the beep
        // button is read from this instance.
        live = waitFor(FMDConnected1Fragment::class.java)

        // once the drone has landed the motors can beep, to find it by ear
        val beeps = mutableListOf<Boolean?>()
        // Records every new value of the beep key the aircraft reports; `this` is the object the
        // listener is held under.
        KeyManager.getInstance().listen(FlightControllerKey.KeyESCBeepEnabled.create(), this) { _, new -> beeps += new }
        val beepButton = live.requireView().findViewById<View>(R.id.escBeeopButton)
        // Atomic because the state listener may be called from another thread than the test's.
        val seenFlying = AtomicBoolean()
        DroneManager.instance.registerDroneStateUpdatesListener(object : DroneStateUpdatesListener {
            override fun onDroneStateUpdate(aircraftState: AircraftState?) { if (aircraftState?.isFlying == true) seenFlying.set(true) }
        })
        pilot(FlightControllerKey.KeyStartTakeoff)
        idleUntil(timeoutMillis = 60_000, message = "the app sees the drone fly") { seenFlying.get() }
        // The beep button stays hidden while the drone flies.
        assertEquals(View.GONE, beepButton.visibility)
        pilot(FlightControllerKey.KeyConfirmLanding)
        // The button appears only once the aircraft has landed.
        idleUntil(timeoutMillis = 60_000, message = "beep button after landing") { !SimulatedAircraft.isFlying && beepButton.visibility == View.VISIBLE }
        beepButton.performClick()
        idleUntil(message = "beep on the aircraft") { beeps.contains(true) }

        // the link is lost mid-flight, 0.002 degrees north of where it took off
        pilot(FlightControllerKey.KeyStartTakeoff)
        idleUntil(message = "flying again") { SimulatedAircraft.isFlying }
        // 0.002 degrees north of where it is now, about 222 m, so the lost-link location differs
        // from the take-off point.
        val lastLat = SimulatedAircraft.latitude + 0.002
        val lastLon = SimulatedAircraft.longitude
        SimulatedAircraft.setPosition(lastLat, lastLon)
        val frames = File(app.getExternalFilesDir("Sky"), "DroneFrames")
        // At least 30 saved frames (files named "frame_" in Sky/DroneFrames) are needed before the
        // link drops, since the lost-link video is made from them.
        idleUntil(timeoutMillis = 600_000, message = "a video's worth of frames") { (frames.list()?.count { it.startsWith("frame_") } ?: 0) >= 30 }
        // Losing the link while flying is what brings up the lost-link fragment.
        SimulatedAircraft.disconnect()

        val lost = waitFor(FMDVideoMapFragment::class.java)
        idleUntil(message = "last location shown") { text(lost, R.id.lastLocation).isNotEmpty() }
        // The last location is the position set just before the disconnect, printed as the two
        // doubles.
        assertEquals("Last location: $lastLat, $lastLon", text(lost, R.id.lastLocation))
        assertTrue(text(lost, R.id.lastLocationTime), text(lost, R.id.lastLocationTime).startsWith("Recorded at "))

        val play = lost.requireView().findViewById<View>(R.id.videoPlayButton)
        // The video is encoded in the background, and the play button appears only when it is
        // ready.
        idleUntil(timeoutMillis = 300_000, message = "video ready to play") { play.visibility == View.VISIBLE }
        play.performClick()
        idle(100)
        // The cast holds because `waitFor` returned a fragment of this type.
        val player = (lost as FMDVideoMapFragment).player
        assertTrue(player.playWhenReady)
        // The player's item is a local file with content, not an empty one.
        assertTrue(File(player.currentMediaItem!!.localConfiguration!!.uri.path!!).length() > 0)
        // The play button hides once playback starts.
        assertEquals(View.GONE, play.visibility)
    }
}
