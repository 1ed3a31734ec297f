/*
 * Puts a newer English translations file on the test server once before the tests run, and marks
 * the default network as reaching the internet so the app downloads it. It then checks that
 * downloaded keys replace the bundled texts, that other keys fall back to the bundled file, and
 * that an unknown key gives an empty string.
 */
package com.lanvatro.sky.data

import android.net.NetworkCapabilities
import android.widget.EditText
import android.widget.TextView
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.ui.login.LoginActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Texts come from the server's file for the app's language once downloaded, else from the bundled res/raw/translations.json. */
class TranslationTest : SkyTest() {
    companion object {
        /** The server's English file has newer texts for two keys than the ones bundled with the app. */
        @JvmStatic
        @BeforeClass
        fun newerServerText() {
            // Written straight into the server's data directory, where the app's download reads it
            // from.
            File(TestBackend.server.dataDir(), "translations/en.json")
                .writeText("""{"login": "Sign in", "no_internet_connection": "You are offline"}""")
            // the device is online from the start (its default network, netId 0, reaches the internet)
            ShadowConnectivityManager().setNetworkCapabilities(ShadowNetwork.newInstance(0), ShadowNetworkCapabilities.newInstance().also {
                // The internet capability is what marks the network as able to reach the server.
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            })
        }
    }

    @Test
    fun screensShowTheDownloadedTextsAndTheBundledOnesForOtherKeys() {
        // The download is asynchronous, so the test waits up to 30 s for a downloaded key to take
        // the server's text.
        idleUntil(timeoutMillis = 30_000, message = "the downloaded English texts") { "no_internet_connection".translate() == "You are offline" }

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().visible().get()
        idle(100)
        // The server's "Sign in" replaces the bundled text for the login key.
        assertEquals("Sign in", login.findViewById<TextView>(R.id.loginButton).text.toString())
        // The hint's key is not in the server file, so it shows the bundled text.
        assertEquals("User name", login.findViewById<EditText>(R.id.userNameEditText).hint.toString())
        assertEquals("Search", translate("search_hint"))
        // An unknown key yields an empty string, not the key itself.
        assertEquals("", translate("no_such_key"))
    }
}
