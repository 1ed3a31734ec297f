/*
 * Signs in, sends a line through Cloudwatch and waits for it in the CloudWatch Logs client's
 * store. It then removes the active network and checks that a warning is kept in the Room table
 * instead of being sent. Finally it restores the network, logs again, and checks that the held
 * line and the new one each go out exactly once and the table empties. The steps depend on this
 * order: the offline line is only flushed after connectivity comes back.
 */
package com.lanvatro.sky.data

import android.net.ConnectivityManager
import com.amazonaws.services.logs.CloudWatchLogsStore
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.data.db.AppDatabase
import com.lanvatro.sky.data.model.Credentials
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.services.Cloudwatch
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Log lines queued through Cloudwatch reach the CloudWatch Logs service, also those written while offline. */
class CloudwatchTest : SkyTest() {

    @Test
    fun queuedLinesReachTheLogsServiceAndOfflineOnesFollowWhenTheNetworkIsBack() {
        val store = CloudWatchLogsStore.getInstance()
        // Returns every sent message containing the text; it is a list, so a line sent twice shows
        // up as size 2.
        fun sent(text: String) = store.messages.filter { it.contains(text) }
        // Signing in first matters: the expected line carries the signed-in user's `user_id`.
        val login = runBlocking { DefaultDataRepository.getInstance().login(Credentials(TestBackend.USER, TestBackend.PASSWORD), true).last() }
        assertTrue("$login", login is Result.Success)

        Cloudwatch.info("mission planned", mapOf("pattern" to "scouting"))
        idleUntil(timeoutMillis = 60_000, message = "the line sent") { sent("mission planned").isNotEmpty() }
        // The line is the level, the logger name, the tags as "key: value", the `user_id` and the
        // message, joined by " | ".
        assertEquals("INFO | CloudwatchTest | pattern: scouting | user_id: 1 | mission planned", sent("mission planned").single())

        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Saved so that the same network can be put back later.
        val online = network.activeNetworkInfo
        // A null active network makes the app see itself as offline.
        shadowOf(network).setActiveNetworkInfo(null)
        Cloudwatch.warning("no signal")
        val dao = AppDatabase.getInstance().cloudWatchLogsDao()
        // Waits until the warning is stored locally, up to 60 s.
        idleUntil(timeoutMillis = 60_000, message = "the line kept in the database") { runBlocking { dao.getAll() }.any { it.log.contains("no signal") } }
        // The warning must not have been sent as well.
        assertTrue(sent("no signal").isEmpty())

        shadowOf(network).setActiveNetworkInfo(online)
        Cloudwatch.info("signal back")
        idleUntil(timeoutMillis = 60_000, message = "both lines sent") { sent("no signal").size == 1 && sent("signal back").size == 1 }
        // Once the held line has been sent, its row is gone from the table.
        assertTrue(runBlocking { dao.getAll() }.isEmpty())
    }
}
