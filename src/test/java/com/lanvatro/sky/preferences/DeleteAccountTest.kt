/*
 * Checks that deleting an account from the manage-account screen sends a request only after the
 * right dialog button is pressed. The test logs in, opens the screen through the navigation drawer
 * and builds the started activity with Robolectric. It then presses each dialog button in turn and
 * reads the requests the test server received. Last, it stops the server and waits for the failure
 * toast.
 */
package com.lanvatro.sky.preferences

import android.view.View
import com.google.android.material.navigation.NavigationView
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.ui.manage_account.ManageAccountActivity
import com.lanvatro.sky.views.SkyAlertDialog
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Manage account > delete asks first; only the confirmation sends the request for the user's email, and a failed one is told. */
class DeleteAccountTest : SkyTest() {
    /**
     * Used to read the activities started through the shadow application.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aConfirmedDeletionIsRequestedForTheUsersEmail() {
        SimulatedAircraft.reset()
        val home = logInToHome()
        idle()
        // Drains the queue of started activities, so the next read returns the one the drawer
        // action launched.
        while (shadowOf(app).nextStartedActivity != null) Unit
        home.requireViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_manage_account, 0)
        // Robolectric does not launch started activities by itself, so the screen is built from
        // the captured intent.
        val account = Robolectric.buildActivity(ManageAccountActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()

        account.requireViewById<View>(R.id.deleteYourAccount).performClick()
        (ShadowDialog.getLatestDialog() as SkyAlertDialog).actionButton.performClick()
        idle(1000)
        // After actionButton and a 1000 ms idle, the server must have received no delete request.
        assertEquals(emptyList<String>(), TestBackend.server.deleteRequests())

        account.requireViewById<View>(R.id.deleteYourAccount).performClick()
        (ShadowDialog.getLatestDialog() as SkyAlertDialog).secondaryButton.performClick()
        idleUntil(message = "the delete request") { TestBackend.server.deleteRequests().isNotEmpty() }
        // Exactly one request is expected, carrying TestBackend.USER.
        assertEquals(listOf(TestBackend.USER), TestBackend.server.deleteRequests())

        // A request that fails is told to the user.
        TestBackend.server.stop()
        // The server is stopped, so this third confirmation cannot succeed.
        account.requireViewById<View>(R.id.deleteYourAccount).performClick()
        (ShadowDialog.getLatestDialog() as SkyAlertDialog).secondaryButton.performClick()
        idleUntil(message = "the failure notice") {
            // The toast text must match exactly.
            ShadowToast.getTextOfLatestToast() == "Your account could not be deleted, please try again"
        }
    }
}
