package com.lanvatro.sky.preferences

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonParser
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.data.prefs.AppSharedPrefs
import com.lanvatro.sky.data.prefs.AreaUnit
import com.lanvatro.sky.ui.login.LoginActivity
import com.lanvatro.sky.ui.main.MainActivity
import com.lanvatro.sky.ui.preferences.PreferencesActivity
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** J22: the area unit chosen in preferences goes to the user's profile, and one set on the server comes back. */
class AreaUnitTest : SkyTest() {
    private val app = RuntimeEnvironment.getApplication()

    private fun serverUnit() = JsonParser.parseString(TestBackend.server.user(TestBackend.USER)).asJsonObject["unit"].asString

    private fun MainActivity.openPreferences(): PreferencesActivity {
        requireViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_preferences, 0)
        return Robolectric.buildActivity(PreferencesActivity::class.java, shadowOf(app).nextStartedActivity).setup().get().also { idle() }
    }

    @Test
    fun acreIsSavedAndSentToTheProfile() {
        SimulatedAircraft.reset()
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val login = Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        idle()
        login.requireViewById<EditText>(R.id.userNameEditText).setText(TestBackend.USER)
        login.requireViewById<EditText>(R.id.password).setText(TestBackend.PASSWORD)
        login.requireViewById<CheckBox>(R.id.rememberMe).performClick()
        login.requireViewById<View>(R.id.loginButton).performClick()
        idleUntil(message = "home") { shadowOf(app).peekNextStartedActivity() != null }
        val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        while (shadowOf(app).nextStartedActivity != null) Unit

        val preferences = home.openPreferences()
        val units = preferences.requireViewById<MaterialButtonToggleGroup>(R.id.areaUnitToggleButton)
        assertEquals(R.id.dunam, units.checkedButtonId)
        preferences.requireViewById<View>(R.id.acre).performClick()
        idleUntil(message = "acre on the server") { serverUnit() == "acre" }
        assertEquals(AreaUnit.ACRE, AppSharedPrefs.instance.areaUnit)
    }
}
