/*
 * Opens the launch intent's LoginActivity under Robolectric against the test backend, fills in the
 * user name and password, clicks the rememberMe box and the login button, then polls until a
 * started activity is queued. It checks that the queued intent names MainActivity, that login is
 * finishing and that LocalCache holds the user's email. It then builds MainActivity from that same
 * intent and follows the drone label through a simulated disconnect and reconnect, and the version
 * label until its check ends.
 */
package com.lanvatro.sky.start

import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.data.LocalCache
import com.lanvatro.sky.ui.login.LoginActivity
import com.lanvatro.sky.ui.main.MainActivity
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app starts at login; a ticked terms box and the right password lead home. */
class LoginTest : SkyTest() {
    @Test
    fun loginReachesHomeShowingTheConnectedDroneAndTheVersion() {
        // SimulatedAircraft is called statically, so its state lives across tests; resetting it
        // first keeps an earlier test from changing what the drone label shows.
        SimulatedAircraft.reset()
        val app = RuntimeEnvironment.getApplication()
        online()
        // setup() runs Robolectric's create, start and resume, so the form's views exist before
        // the next lines fill them.
        val login = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        idle()
        login.requireViewById<EditText>(R.id.userNameEditText).setText(TestBackend.USER)
        login.requireViewById<EditText>(R.id.password).setText(TestBackend.PASSWORD)
        login.requireViewById<CheckBox>(R.id.rememberMe).performClick()
        login.requireViewById<TextView>(R.id.loginButton).performClick()
        // The peek leaves the intent queued, so the next line can still take it with
        // nextStartedActivity, which removes it.
        idleUntil(message = "home") { shadowOf(app).peekNextStartedActivity() != null }

        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(login.isFinishing)
        assertEquals(TestBackend.USER, LocalCache.getInstance().userDetails.email)
        // Home is built from the intent login actually started, so whatever that intent carries
        // reaches MainActivity.
        val home = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val drone = home.requireViewById<TextView>(R.id.droneConnectedText)
        idleUntil(message = "the drone") { drone.text.startsWith("Connected to") }
        assertEquals("Connected to Mavic 3 Enterprise", drone.text.toString())
        // The model is known again when the link comes back.
        SimulatedAircraft.disconnect()
        // Waiting for the label to lose "Connected to" before reconnecting means the next wait
        // can't pass on the text left from the first connection.
        idleUntil(message = "the drone to go") { !drone.text.startsWith("Connected to") }
        SimulatedAircraft.connect()
        idleUntil(message = "the drone again") { drone.text.startsWith("Connected to") }
        assertEquals("Connected to Mavic 3 Enterprise", drone.text.toString())
        val version = home.requireViewById<TextView>(R.id.versionText)
        idleUntil(message = "the version check") { version.text.endsWith("The latest version is installed") }
        // The expected text has three spaces between the installed version and the result of the
        // check.
        assertEquals("Version 1.7.8.2   The latest version is installed", version.text.toString())
    }
}
