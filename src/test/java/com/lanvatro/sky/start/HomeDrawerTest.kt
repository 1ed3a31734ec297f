/*
 * Covers two actions from home's drawer: logout and the support mail. home() opens login from the
 * launcher intent, logs in the test user with the checkbox clicked if the page stays open, and
 * builds MainActivity from the intent that login queued. Logout is confirmed in an alert dialog
 * and must clear the cached user and the stored credential, so the next launch stays on login. The
 * support action starts a wrapped multi-file send intent. Its attachments are gzipped logs served
 * by the app's file provider, each listed once.
 */
package com.lanvatro.sky.start

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.google.android.material.navigation.NavigationView
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.data.LocalCache
import com.lanvatro.sky.data.prefs.AppSharedPrefs
import com.lanvatro.sky.ui.login.LoginActivity
import com.lanvatro.sky.ui.main.MainActivity
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.zip.GZIPInputStream

/** Logout and support mail, from the home screen's drawer. */
class HomeDrawerTest : SkyTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds login from the same intent the launcher would use.
     */
    private fun launch(): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
            .also { idle() }

    /** Logs in through the login page (unless a user is cached) and opens home. */
    private fun home(): MainActivity {
        SimulatedAircraft.reset()
        val login = launch()
        // A login that is already finishing has queued home itself, so the fields are filled in
        // only when it stays open.
        if (!login.isFinishing) {
            login.requireViewById<EditText>(R.id.userNameEditText).setText(TestBackend.USER)
            login.requireViewById<EditText>(R.id.password).setText(TestBackend.PASSWORD)
            // Clicked so that login is not refused with the terms message.
            login.requireViewById<CheckBox>(R.id.rememberMe).performClick()
            login.requireViewById<View>(R.id.loginButton).performClick()
            idleUntil(message = "home") { shadowOf(app).peekNextStartedActivity() != null }
        }
        // Home is built from the intent that login started, so it receives whatever login put in
        // it.
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get().also { idle() }
    }

    private fun MainActivity.drawer(item: Int) {
        requireViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        // Lets the drawer action's work run before the caller checks its result.
        idle()
    }

    @Test
    fun logoutForgetsTheUserAndTheNextStartShowsLogin() {
        val home = home()
        home.drawer(R.id.nav_logout)
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("Do you want to log out?", shadowOf(dialog).title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(home.isFinishing)
        // After logout the cached user details hold an empty email.
        assertEquals("", LocalCache.getInstance().userDetails.email)
        assertNull(AppSharedPrefs.instance.loginCredential)

        val login = launch()
        // Login stays open this time, since no stored credential remains to log in with.
        assertFalse(login.isFinishing)
        assertEquals(View.VISIBLE, login.requireViewById<View>(R.id.loginButton).visibility)
    }

    @Test
    fun supportMailCarriesTheGzippedLogsOnce() {
        val home = home()
        // Drains the queue, so the only intent read afterwards is the one started by the support
        // action.
        while (shadowOf(app).nextStartedActivity != null) Unit
        home.drawer(R.id.selector_support)
        idleUntil(message = "the mail") { shadowOf(app).peekNextStartedActivity() != null }
        // The started intent carries the mail intent in EXTRA_INTENT, the way a chooser does.
        val mail = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        assertEquals(listOf("support@app.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        val logs = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertTrue(logs.isNotEmpty())
        // Comparing with the distinct list catches an attachment listed twice.
        assertEquals(logs.distinct(), logs)
        for (log in logs) {
            assertEquals("com.lanvatro.sky.fileprovider", log.authority)
            assertTrue(log.path!!.endsWith(".log.gz"))
            // Each attachment is read through the content resolver, ungzipped, and must contain
            // the entry logged for the main screen.
            val text = GZIPInputStream(app.contentResolver.openInputStream(log)).bufferedReader().readText()
            assertTrue(text.contains("main screen"))
        }
    }
}
