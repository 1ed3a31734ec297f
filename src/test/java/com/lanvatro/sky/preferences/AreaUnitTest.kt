/*
 * Checks that the area unit travels both ways between the backend's stored profile and the
 * preferences screen. The test rewrites the unit in the server's users file, then opens
 * preferences from the home drawer and waits for the toggle group to show it. It then clicks acre
 * and waits for the server record to change. serverUnit parses the backend's record on every call,
 * so each wait polls live server state. The local preference in AppSharedPrefs is checked after
 * each wait to show it follows the server.
 */
package com.lanvatro.sky.preferences

import android.view.View
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonParser
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.data.prefs.AppSharedPrefs
import com.lanvatro.sky.data.prefs.AreaUnit
import com.lanvatro.sky.ui.main.MainActivity
import com.lanvatro.sky.ui.preferences.PreferencesActivity
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

/** A unit set on the server comes back in preferences, and the one chosen there goes to the user's profile. */
class AreaUnitTest : SkyTest() {
    /**
     * Parses the user's JSON afresh on each call, so calls made while polling see the backend's
     * latest unit.
     */
    private fun serverUnit() = JsonParser.parseString(TestBackend.server.user(TestBackend.USER)).asJsonObject["unit"].asString

    private fun MainActivity.openPreferences(): PreferencesActivity {
        requireViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_preferences, 0)
        // Takes the activity that the drawer action started and lets pending work run before
        // handing it back.
        return next(PreferencesActivity::class.java).also { idle() }
    }

    @Test
    fun theServersUnitIsShownAndAcreIsSentToTheProfile() {
        SimulatedAircraft.reset()
        online()
        val home = logInToHome()

        // another device sets mou on the profile
        val users = File(TestBackend.server.dataDir(), "users.json")
        // renamed into place, as the server reads the file on every request the app makes meanwhile
        File(users.path + ".new").apply { writeText(users.readText().replace(Regex("\"unit\":\\s*\"\\w+\""), "\"unit\": \"mou\"")) }.renameTo(users)
        val preferences = home.openPreferences()
        val units = preferences.requireViewById<MaterialButtonToggleGroup>(R.id.areaUnitToggleButton)
        // shown once the profile fetched on opening has come back, so no answer is still on its way
        idleUntil(message = "the server's mou shown") { units.checkedButtonId == R.id.mou }
        // The profile fetched on opening also updates the locally stored unit, not only the
        // checked button.
        assertEquals(AreaUnit.MOU, AppSharedPrefs.instance.areaUnit)
        assertEquals("mou", serverUnit())

        preferences.requireViewById<View>(R.id.acre).performClick()
        // The profile update caused by the click reaches the server asynchronously, so this polls
        // instead of asserting at once.
        idleUntil(message = "acre on the server") { serverUnit() == "acre" }
        assertEquals(AreaUnit.ACRE, AppSharedPrefs.instance.areaUnit)
    }
}
