/*
 * Logs in through the login page and waits for the app to load the backend's two locales. It then
 * picks the Hebrew entry in preferences and checks both the server profile and the version text on
 * home. Home is paused and stopped while preferences runs and is restarted afterwards, so its
 * resume has to show the new language. The language list is measured and laid out by hand, so that
 * its rows exist as child views before they are searched by text.
 */
package com.lanvatro.sky.preferences

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonParser
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.ui.login.LoginActivity
import com.lanvatro.sky.ui.main.MainActivity
import com.lanvatro.sky.ui.preferences.PreferencesActivity
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A language picked from the server's locales goes to the profile and the screens show its translations. */
class LanguageTest : SkyTest() {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun hebrewFromTheServersLocalesTranslatesTheHomeScreen() {
        SimulatedAircraft.reset()
        online()
        val login = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        idle()
        login.requireViewById<EditText>(R.id.userNameEditText).setText(TestBackend.USER)
        login.requireViewById<EditText>(R.id.password).setText(TestBackend.PASSWORD)
        // This checkbox gates login; LoginPageTest shows that without it login is refused with the
        // terms message.
        login.requireViewById<CheckBox>(R.id.rememberMe).performClick()
        login.requireViewById<View>(R.id.loginButton).performClick()
        // Login waits on the server before starting home, so this polls until an activity is
        // queued, peeking without removing it.
        idleUntil(message = "home") { shadowOf(app).peekNextStartedActivity() != null }
        val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        idle()
        // Drains whatever else was started, so the next started activity read belongs to the
        // preferences action.
        while (shadowOf(app).nextStartedActivity != null) Unit

        // the app fetches the locales and their translations once it finds itself online
        idleUntil(timeoutMillis = 60_000, message = "the server's locales") {
            // The wait ends once both of the backend's locales are loaded, so the language list
            // offers both before preferences opens.
            DefaultDataRepository.getInstance().translationRepository.locales().size == 2
        }
        home.get().requireViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_preferences, 0)
        // Puts home in the background, as opening another screen would, so that the restart and
        // resume later repeat a return to it.
        home.pause().stop()
        val preferences = Robolectric.buildActivity(PreferencesActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val list = preferences.get().requireViewById<RecyclerView>(R.id.languagesRecyclerView)
        preferences.get().requireViewById<View>(R.id.languageSelectionButton).performClick()
        // Gives the language list time to appear after the selection button is clicked.
        idle(300)
        list.measure(0, 0)
        // A measure with 0, 0 (unspecified specs) followed by a 500 by 500 layout creates the row
        // views that are read as children below.
        list.layout(0, 0, 500, 500)
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == "עברית" }.performClick()
        idleUntil(message = "he in the profile") {
            JsonParser.parseString(TestBackend.server.user(TestBackend.USER)).asJsonObject["locale"].asString == "he"
        }
        // The label shows the locale's own name, the same text as the row that was clicked.
        assertEquals("עברית", preferences.get().requireViewById<TextView>(R.id.selectedLanguageTextView).text.toString())

        preferences.pause().stop().destroy()
        // Returning to home runs its resume, which is where the translated text is expected to
        // appear.
        home.restart().resume()
        idle()
        val version = home.get().requireViewById<TextView>(R.id.versionText)
        // Uses endsWith because the version text may carry more before the translated sentence.
        idleUntil(message = "the translated version check") { version.text.endsWith("הגרסה העדכנית מותקנת") }
    }
}
