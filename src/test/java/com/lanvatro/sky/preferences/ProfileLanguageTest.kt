/*
 * Sets the stored profile's locale to "he" before login, then checks that a new start applies it
 * without the preferences screen ever being opened. Building a second TranslationRepository with
 * the same arguments DefaultDataRepository uses repeats that start. The test waits for the
 * translate extension to return the Hebrew string. A MainActivity built with no intent must then
 * show it in its version text.
 */
package com.lanvatro.sky.preferences

import android.widget.TextView
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.LocalCache
import com.lanvatro.sky.data.TranslationRepository
import com.lanvatro.sky.data.network.ApiService
import com.lanvatro.sky.data.prefs.AppSharedPrefs
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.ui.main.MainActivity
import dji.v5.manager.SimulatedAircraft
import java.io.File
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The language kept in the user's profile shows at the next start, without opening preferences. */
class ProfileLanguageTest : SkyTest() {
    @Test
    fun theProfilesHebrewTranslatesHomeAtTheNextStart() {
        SimulatedAircraft.reset()
        online()
        // Hebrew was chosen on another device
        val users = File(TestBackend.server.dataDir(), "users.json")
        // renamed into place, as the server reads the file on every request the app makes meanwhile
        File(users.path + ".new").apply { writeText(users.readText().replace(Regex("\"locale\":\\s*\"\\w+\""), "\"locale\": \"he\"")) }.renameTo(users)
        logInToHome()
        // Waits for the first repository's fetch, so both locales exist before the second
        // repository is built.
        idleUntil(timeoutMillis = 60_000, message = "the server's locales") {
            DefaultDataRepository.getInstance().translationRepository.locales().size == 2
        }

        // the next start, with the session kept, reads the profile as DefaultDataRepository does
        TranslationRepository(ApiService.routes(), RuntimeEnvironment.getApplication(), LocalCache.getInstance(), AppSharedPrefs.instance)
        // The translate extension resolves the key in the current language, so this holds only
        // once the profile's locale is in effect.
        idleUntil(message = "the profile's language applied") { "latest_version_installed".translate() == "הגרסה העדכנית מותקנת" }
        // Built with no intent, as a cold start of home would be.
        val version = Robolectric.buildActivity(MainActivity::class.java).setup().get().requireViewById<TextView>(R.id.versionText)
        idleUntil(message = "home in Hebrew") { version.text.endsWith("הגרסה העדכנית מותקנת") }
    }
}
