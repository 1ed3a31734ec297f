/*
 * Checks that a flight log saved while offline waits on the flight-logs screen and is uploaded
 * once the network comes back. Connectivity is faked through Robolectric's ConnectivityManager
 * shadow. A mission and one aircraft state are written straight into the repository and saved as a
 * log. The test then watches both the list row and the test backend's uploaded missions, and
 * checks the mission's recorded end time against the last aircraft update.
 */
package com.lanvatro.sky.flightlogs

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.models.MyLatLng3D
import com.lanvatro.sky.ui.flight_logs.FlightLogsActivity
import dji.v5.manager.SimulatedAircraft
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/** Offline: a log waits while the device has no internet and is sent as soon as the connection is back. */
class FlightLogsOfflineTest : SkyTest() {

    /**
     * Getters, so each use fetches the current application and repository instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val logs get() = DefaultDataRepository.getInstance().missionLogsRepository

    /** The device joins Wi-Fi with internet, or has no network at all. */
    private fun network(connected: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Clearing the active network info leaves the device with no network; the return ends the
        // function there.
        if (!connected) return shadowOf(cm).setActiveNetworkInfo(null)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // Capabilities are attached to the network just made active: Wi-Fi transport plus the
        // internet, validated and not-VCN-managed capabilities. Code that checks for a validated
        // internet connection therefore sees one.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { wifi ->
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED).forEach { shadowOf(wifi).addCapability(it) }
        })
    }

    @Test
    fun aLogWaitsOfflineAndIsSentWhenTheConnectionIsBack() {
        SimulatedAircraft.reset()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0"
        // The network is cut before login, so the app is offline from the start.
        network(connected = false)
        val main = logInToHome().also { idle(100) }

        // The state logged next carries the same mission id, 1001, so it belongs to this mission.
        logs.lastActiveMission = ScoutingMission().apply { missionId = 1001; name = "North field"; startTime = System.currentTimeMillis() }
        logs.logAircraftState(AircraftState(1001, MyLatLng3D(32.0830, 34.7800, 40f), isFlying = true))
        // The update is awaited until the repository returns one; its time is then kept for the
        // end-time checks.
        idleUntil(message = "the flight recorded") { runBlocking { logs.getLastActiveMissionDroneUpdate() != null } }
        val lastUpdate = runBlocking { logs.getLastActiveMissionDroneUpdate() }!!.timeInMillis
        runBlocking { logs.saveLastActiveMissionLogs() }

        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.flightLogs, 0)
        val screen = next(FlightLogsActivity::class.java).also { idle(100) }
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val noInternet = screen.findViewById<View>(R.id.showableLayout)
        idleUntil(message = "the log listed with the no-internet notice") { list.childCount == 1 && noInternet.isShown }

        // Pressing upload while offline must not reach the backend, and the button comes back for
        // another try.
        list.getChildAt(0).findViewById<View>(R.id.uploadButton).performClick()
        idle(600) // the button's shrink animation, then the upload request
        idleUntil(message = "the upload offered again") { list.getChildAt(0).findViewById<View>(R.id.uploadButton).isShown }
        assertTrue(TestBackend.server.uploadedMissions().isEmpty())

        network(connected = true)
        // No tap is made here: the log has to go out by itself within 60 000 ms of connecting.
        idleUntil(timeoutMillis = 60_000, message = "the log sent once online") { TestBackend.server.uploadedMissions().size == 1 }
        idleUntil(message = "the notice gone and the log marked sent") {
            !noInternet.isShown && list.getChildAt(0).findViewById<View>(R.id.deleteButton).isShown
        }
        assertEquals("sent once", 1, TestBackend.server.uploadedMissions().size)
        // With no end time of its own (as when ended from the incomplete-mission dialog), the log ends at its last update.
        assertEquals(lastUpdate, runBlocking { logs.getAllMissions() }.single().mission.endTime)
        // The trailing comma pins the whole number: with a last update of 123 the body must hold
        // "endTime":123, so "endTime":1234 would not pass.
        TestBackend.server.uploadedMissions().single().let { assertTrue(it, it.contains("\"endTime\":$lastUpdate,")) }
    }
}
