package com.lanvatro.sky.start

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/** A newer required version on the server brings the update dialog, which can't be put off. */
class UpdateRequiredTest : SkyTest() {
    @Test
    fun aRequiredNewVersionShowsTheUpdateDialogAtHome() {
        SimulatedAircraft.reset()
        File(TestBackend.server.dataDir(), "app-versions.json").writeText(
            """[{"id": 3, "app": "sky-plus", "build": 48, "version": "1.7.9.0", "fileName": "sky-plus-1.7.9.0.apk", "required": true,
               "createdAt": "2024-06-01T08:00:00Z", "updatedAt": "2024-06-01T08:00:00Z"}]"""
        )
        val app = RuntimeEnvironment.getApplication()
        online()
        val home = logInToHome()
        // nextStartedActivity removes each intent it returns, so this empty loop drains the queue,
        // including login's start of home. The intent read after the button press is then the
        // browser's.
        while (shadowOf(app).nextStartedActivity != null) Unit

        idleUntil(message = "the update dialog") { ShadowAlertDialog.getLatestDialog() != null }
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("New version available: 1.7.9.0", shadowOf(dialog).title)
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        assertFalse(shadowOf(dialog).isCancelable)
        // The label carries the same "New version available" text as the dialog's title.
        assertEquals("Version 1.7.8.2   New version available: 1.7.9.0", home.requireViewById<TextView>(R.id.versionText).text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(TestBackend.server.baseUrl() + "app/versions/sky-plus-1.7.9.0.apk", browser.dataString)
        // The dialog stays up after the link opens, so the update can't be skipped by pressing the
        // button.
        assertTrue(dialog.isShowing)
    }
}
