package com.lanvatro.sky

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.lanvatro.sky.ui.login.LoginActivity
import com.lanvatro.sky.ui.main.MainActivity
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * Tests that run the app as it starts for a user: MyApplication under Robolectric, with the
 * backend stand-in up before the application starts (surefire gives each test class its own JVM,
 * so the app's singletons start fresh).
 */
@RunWith(RobolectricTestRunner::class)
abstract class SkyTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Touching the lazy server starts it once for the JVM.
            TestBackend.server
            // Robolectric has no platform handler for a background thread's uncaught exception, so
            // AppCenter's crash handler would end the test JVM (exit code 10) with no trace: print it.
            Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("uncaught in ${thread.name}"); e.printStackTrace() }
        }

        /** Robolectric's default network lacks the internet capability that the app checks before going online. */
        @JvmStatic
        fun online() {
            val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
            // The capabilities are set on the active network, which is the one NetworkUtils reads;
            // call this before the app checks connectivity.
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            })
        }
    }

    /** Runs the main looper's due tasks, then lets [millis] of looper time pass in small steps. */
    fun idle(millis: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        var left = millis
        while (left > 0) {
            // Steps are at most 50 ms, so idle(120) runs 50, 50 and then 20 ms of looper time.
            val step = minOf(left, 50)
            // The short real sleep gives the backend and network threads time to answer between
            // steps.
            Thread.sleep(5)
            looper.idleFor(Duration.ofMillis(step))
            left -= step
        }
    }

    /**
     * Idles until [condition] holds, failing once [timeoutMillis] have passed both in looper time
     * and in real time (the stand-ins' threads and the network run in real time).
     */
    fun idleUntil(timeoutMillis: Long = 10_000, message: String = "condition", condition: () -> Boolean) {
        var waited = 0L
        val start = System.currentTimeMillis()
        while (!condition()) {
            // The timeout fires only once both clocks are over the limit, so neither a slow
            // machine nor a fast looper cuts the wait short.
            if (waited > timeoutMillis && System.currentTimeMillis() - start > timeoutMillis) {
                throw AssertionError("timed out waiting for $message")
            }
            idle(50)
            // Counts looper time in 50 ms units, matching the idle(50) above.
            waited += 50
        }
    }

    /** Builds the next started activity of [type], passing over the others started before it. */
    fun <T : Activity> next(type: Class<T>, timeoutMillis: Long = 10_000): T {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = null
        idleUntil(timeoutMillis, "${type.simpleName} to start") {
            // Drains the started-activity queue until the wanted class appears; other intents
            // pulled out meanwhile are discarded, not put back.
            intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
            intent != null
        }
        // The activity is built with the intent that started it, so it sees that intent's extras.
        return Robolectric.buildActivity(type, intent).setup().visible().get()
    }

    /** Logs the stand-in's user in through the login page, terms ticked, and returns home. */
    fun logInToHome(): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Lets the login screen finish its startup tasks before its fields are filled.
        idle()
        login.findViewById<EditText>(R.id.userNameEditText).setText(TestBackend.USER)
        login.findViewById<EditText>(R.id.password).setText(TestBackend.PASSWORD)
        login.findViewById<CheckBox>(R.id.rememberMe).isChecked = true
        // The click runs the real login, and home is expected among the activities it starts.
        login.findViewById<View>(R.id.loginButton).performClick()
        return next(MainActivity::class.java)
    }
}
