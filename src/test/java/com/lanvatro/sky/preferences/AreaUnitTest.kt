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

/** J22: the area unit chosen in preferences goes to the user's profile, and one set on the server comes back. */
class AreaUnitTest : SkyTest() {
    private fun serverUnit() = JsonParser.parseString(TestBackend.server.user(TestBackend.USER)).asJsonObject["unit"].asString

    private fun MainActivity.openPreferences(): PreferencesActivity {
        requireViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_preferences, 0)
        return next(PreferencesActivity::class.java).also { idle() }
    }

    @Test
    fun acreIsSentToTheProfileAndTheServersUnitComesBack() {
        SimulatedAircraft.reset()
        online()
        val home = logInToHome()

        val preferences = home.openPreferences()
        val units = preferences.requireViewById<MaterialButtonToggleGroup>(R.id.areaUnitToggleButton)
        idleUntil(message = "the profile's unit shown") { units.checkedButtonId == R.id.dunam }
        preferences.requireViewById<View>(R.id.acre).performClick()
        idleUntil(message = "acre on the server") { serverUnit() == "acre" }
        assertEquals(AreaUnit.ACRE, AppSharedPrefs.instance.areaUnit)
        preferences.finish()

        // another device sets mou on the profile
        val users = File(TestBackend.server.dataDir(), "users.json")
        users.writeText(users.readText().replace("\"acre\"", "\"mou\""))
        val again = home.openPreferences().requireViewById<MaterialButtonToggleGroup>(R.id.areaUnitToggleButton)
        idleUntil(message = "the server's mou shown") { again.checkedButtonId == R.id.mou }
        assertEquals(AreaUnit.MOU, AppSharedPrefs.instance.areaUnit)
        assertEquals("mou", serverUnit())
    }
}
