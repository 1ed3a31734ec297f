/*
 * Drives the flight logs screen end to end under Robolectric. home() gives the device a validated
 * Wi‑Fi connection and logs in. fly() records one aircraft state and one image for a mission, then
 * saves that mission's logs. The single test then walks the list through summary, search, share,
 * upload and delete. The logs getter always reaches the repository singleton, so fly(),
 * sendMissionLogs() and the screen all act on one shared store. Views, the badge and uploads
 * change asynchronously, so each step waits with idle or idleUntil before it asserts. The test
 * backend's server records what reaches it.
 */
package com.lanvatro.sky.flightlogs

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyLatLng3D
import com.lanvatro.sky.ui.flight_logs.FlightLogsActivity
import com.lanvatro.sky.ui.main.MainActivity
import dji.v5.manager.SimulatedAircraft
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The logs of flown missions in the drawer's flight logs: list, summary, search, share, upload, delete. */
class FlightLogsTest : SkyTest() {

    /**
     * These are getters rather than stored values, so each use reads the current application and
     * the singleton's current missionLogsRepository.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val logs get() = DefaultDataRepository.getInstance().missionLogsRepository

    private fun home(): MainActivity {
        // Gives the app's package info a version name through the shadow package manager before
        // the home screen is built.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0"
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // The active network gets Wi‑Fi transport with the internet and validated capabilities, so
        // connectivity checks through ConnectivityManager see a working connection.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // Waits 100 ms after login so the home screen settles before the caller looks up its
        // views.
        return logInToHome().also { idle(100) }
    }

    /** What a finished flight leaves: its states and photos in the database, then the logs saved by the repository. */
    private fun fly(id: Long, name: String) {
        // The mission must be set first, because the state and image logged next belong to the
        // last active mission. With picturesToTake = 2 and one image logged, the summary later
        // reads "Photos taken: 1/2".
        logs.lastActiveMission = ScoutingMission().apply {
            missionId = id
            this.name = name
            startTime = System.currentTimeMillis()
            picturesToTake = 2
        }
        logs.logAircraftState(AircraftState(id, MyLatLng3D(32.0830, 34.7800, 40f), isFlying = true, satelliteCount = 14))
        logs.logMissionImage(MyLatLng(32.0830, 34.7800))
        // The test waits until both the last drone update and at least one image can be read back,
        // so the save below includes them.
        idleUntil(message = "the flight recorded") {
            runBlocking { logs.getLastActiveMissionDroneUpdate() != null && logs.getAllMissionImages().isNotEmpty() }
        }
        // runBlocking makes the save finish before fly returns, so the second flight begins after
        // the first is stored.
        runBlocking { logs.saveLastActiveMissionLogs() }
    }

    @Test
    fun flownMissionLogsAreListedSearchedSharedUploadedAndDeleted() {
        // Resets the simulated aircraft so no state carries over from another test.
        SimulatedAircraft.reset()
        val main = home()
        fly(1001, "North field")
        fly(1002, "South orchard")
        val badge = main.findViewById<TextView>(R.id.badgeTextView)
        // Both saved missions are unsent, so the badge must show 2. Once both are uploaded it must
        // hide.
        idleUntil(message = "two unsent logs on the home badge") { badge.isShown && badge.text.toString() == "2" }

        // Runs the drawer's flight logs entry directly, without opening the drawer.
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.flightLogs, 0)
        val screen = next(FlightLogsActivity::class.java).also { idle(100) }
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows are the RecyclerView's attached children, so only rows laid out count. names() is
        // sorted so checks ignore list order, and row(name) fails unless exactly one row has that
        // name.
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        fun names() = rows().map { it.findViewById<TextView>(R.id.missionNameTextView).text.toString() }.sorted()
        fun row(name: String) = rows().single { it.findViewById<TextView>(R.id.missionNameTextView).text == name }
        idleUntil(message = "both logs listed") { names() == listOf("North field", "South orchard") }

        row("North field").performClick()
        idle(100)
        // The summary is read from the latest dialog. "Photos taken: 1/2" is the one image logged
        // in fly() against its picturesToTake of 2.
        val summary = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.messageTextView).text.toString()
        assertTrue(summary, summary.contains("Mission name: North field") && summary.contains("Photos taken: 1/2"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.closeButton).performClick()
        // A longer wait after closing, so the dialog is gone before search is used.
        idle(500)

        screen.findViewById<View>(R.id.searchButton).performClick()
        idle(100)
        screen.findViewById<EditText>(R.id.searchEditText).setText("North")
        // Typing "North" leaves only the row whose name contains it. Closing search must bring
        // both rows back.
        idleUntil(message = "the search narrows the list") { names() == listOf("North field") }
        screen.findViewById<View>(R.id.closeSearchButton).performClick()
        idleUntil(message = "the whole list back") { names().size == 2 }

        row("North field").findViewById<View>(R.id.shareButton).performClick()
        // Share starts an activity whose EXTRA_INTENT holds the real share intent, a SEND_MULTIPLE
        // carrying a list of file Uris in EXTRA_STREAM.
        val share = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        val files = share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The states file is found by its name prefix and read back through the content resolver
        // as gzip. It must hold the logged latitude 32.0830, which prints as 32.083 once the
        // trailing zero is dropped.
        val states = files.single { it.lastPathSegment!!.startsWith("mission_updates_") }
        val statesJson = GZIPInputStream(app.contentResolver.openInputStream(states)).reader().readText()
        assertTrue(statesJson, statesJson.contains("32.083"))
        // There must also be a log file whose name starts with the prefix checked here and ends in
        // .gz.
        assertTrue("log files gzipped: $files", files.any { it.lastPathSegment!!.startsWith("lanvatro") && it.lastPathSegment!!.endsWith(".gz") })

        // One log is sent with its row's upload button, the other by the upload worker as after a flight.
        row("North field").findViewById<View>(R.id.uploadButton).performClick()
        idleUntil(message = "the first log uploaded") { TestBackend.server.uploadedMissions().size == 1 }
        // This is called directly rather than left to a worker. The wait below allows up to 60 s
        // and ends once the server has recorded a second upload.
        logs.sendMissionLogs()
        idleUntil(timeoutMillis = 60_000, message = "the second log uploaded") { TestBackend.server.uploadedMissions().size == 2 }
        // Uploads are checked in order. The first holds the North field mission, and the second's
        // files include mission_updates_0.json.gz.
        assertTrue(TestBackend.server.uploadedMissions()[0], TestBackend.server.uploadedMissions()[0].contains("North field"))
        assertTrue(TestBackend.server.uploadedFiles(1).toString(), TestBackend.server.uploadedFiles(1).contains("mission_updates_0.json.gz"))
        idleUntil(message = "no unsent logs on the home badge") { !badge.isShown }

        // Delete shows on a row only after its log is uploaded, so the test waits for the button
        // before clicking it.
        idleUntil(message = "delete offered once uploaded") { row("North field").findViewById<View>(R.id.deleteButton).isShown }
        row("North field").findViewById<View>(R.id.deleteButton).performClick()
        idle(100)
        // The row's delete opens a confirmation dialog. Its own delete button removes the log,
        // leaving only South orchard.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteButton).performClick()
        idleUntil(message = "the log deleted") { names() == listOf("South orchard") }
    }
}
