/*
 * Drives the login screen with remember-me ticked, first with a wrong password and then the right
 * one. Each time it checks what the app keeps: the cached user, the stored credentials, the
 * "local" shared preferences, and whether the main screen starts. It then makes the test backend
 * end every session and calls the fields API. That call must still succeed, because the repository
 * signs in again with the stored credentials after a 401.
 */
package com.lanvatro.sky.data

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.data.model.Credentials
import com.lanvatro.sky.data.prefs.AppSharedPrefs
import com.lanvatro.sky.ui.login.LoginActivity
import com.lanvatro.sky.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Sign-in against the backend stand-in: what the app keeps after a refused and an accepted password, and re-login on 401. */
class SessionTest : SkyTest() {

    @Test
    fun onlyTheRightPasswordKeepsTheUserAndALaterCallLogsInAgainAfter401() {
        val app = RuntimeEnvironment.getApplication()
        // Creates, starts, resumes and shows the login activity.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().visible().get()
        idle(100)
        // Ticked once, before both attempts, so the accepted credentials are the ones kept.
        login.findViewById<CheckBox>(R.id.rememberMe).performClick()
        // Fills both fields and clicks login; the result arrives asynchronously, so callers wait
        // afterwards.
        fun logIn(password: String) {
            login.findViewById<EditText>(R.id.userNameEditText).setText(TestBackend.USER)
            login.findViewById<EditText>(R.id.password).setText(password)
            login.findViewById<View>(R.id.loginButton).performClick()
        }

        logIn("not-the-password")
        // Waits for any toast, then checks its text.
        idleUntil(message = "the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast())
        // After a refusal nothing is kept: no cached user, no stored password and no started
        // activity.
        assertEquals("", LocalCache.getInstance().userDetails.email)
        assertNull(AppSharedPrefs.instance.loginCredential?.password)
        assertNull(shadowOf(app).nextStartedActivity)

        logIn(TestBackend.PASSWORD)
        // `peek` leaves the started activity queued so that `nextStartedActivity` below can take
        // it and check its class.
        idleUntil(message = "the main screen") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(TestBackend.USER, LocalCache.getInstance().userDetails.email)
        assertEquals(Credentials(TestBackend.USER, TestBackend.PASSWORD), AppSharedPrefs.instance.loginCredential)
        // Joins every value in the "local" preferences file, so the user name is found without
        // depending on its key.
        val kept = app.getSharedPreferences("local", Context.MODE_PRIVATE).all.values.joinToString()
        assertTrue("user kept for the next start: $kept", kept.contains(TestBackend.USER))

        // The server forgets the session; the next call signs in again with the stored credentials.
        TestBackend.server.endSessions()
        // Succeeds with no manual login in between. The ids 1 and 2 are the backend's two fields.
        val fields = runBlocking { DefaultDataRepository.getInstance().getFieldsGeoJson() }
        assertEquals(listOf("1", "2"), fields.features.map { it.id })
    }
}
