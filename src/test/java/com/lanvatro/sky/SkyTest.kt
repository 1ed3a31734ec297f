package com.lanvatro.sky

import android.os.Looper
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
            TestBackend.server
        }
    }

    /** Runs the main looper's due tasks, then lets [millis] of looper time pass in small steps. */
    fun idle(millis: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        var left = millis
        while (left > 0) {
            val step = minOf(left, 50)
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
            if (waited > timeoutMillis && System.currentTimeMillis() - start > timeoutMillis) {
                throw AssertionError("timed out waiting for $message")
            }
            idle(50)
            waited += 50
        }
    }
}
