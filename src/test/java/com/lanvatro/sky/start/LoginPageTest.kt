/*
 * Exercises the login page on its own against the test backend, without reaching home. logIn fills
 * in the test user with a given password and clicks login. The checkbox named rememberMe is
 * clicked separately, and login is refused before any request when it is unchecked. Each clickable
 * span in the terms sentence is found by its text and opens a fragment showing the matching page
 * from the backend's base URL; closing that fragment returns to login. The sign-up and support
 * buttons start outside activities, which are checked through the intents they queue.
 */
package com.lanvatro.sky.start

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.data.LocalCache
import com.lanvatro.sky.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** On the login page: refused logins, the terms pages and the outside links. */
class LoginPageTest : SkyTest() {
    private val app = RuntimeEnvironment.getApplication()

    private fun launch(): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
            .also { idle() }

    /**
     * Leaves the checkbox untouched, so each caller decides whether the terms are accepted.
     */
    private fun LoginActivity.logIn(password: String) {
        requireViewById<EditText>(R.id.userNameEditText).setText(TestBackend.USER)
        requireViewById<EditText>(R.id.password).setText(password)
        requireViewById<View>(R.id.loginButton).performClick()
    }

    @Test
    fun loginIsRefusedWithoutTheTermsAndWithAWrongPassword() {
        val login = launch()
        login.logIn(TestBackend.PASSWORD)
        idle()
        // Only idle is needed here, since no server answer is awaited before this refusal.
        assertEquals("Please accept the terms of use and privacy policy", ShadowToast.getTextOfLatestToast())

        login.requireViewById<CheckBox>(R.id.rememberMe).performClick()
        login.logIn("wrong")
        // The toast changing away from the terms message shows that the server's answer has
        // arrived.
        idleUntil(message = "the server's answer") { ShadowToast.getTextOfLatestToast() != "Please accept the terms of use and privacy policy" }
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast())
        // A refused login starts no activity and caches no user.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("", LocalCache.getInstance().userDetails.email)
    }

    @Test
    fun termsAndPrivacyPagesOpenOverLoginAndCloseBackToIt() {
        val login = launch()
        val sentence = login.requireViewById<TextView>(R.id.termsAndPrivacyText)
        // Maps each link's visible text to its span, for example "Terms of Use" to the span
        // covering those characters, so links can be clicked by name.
        val links = (sentence.text as Spanned).let { text ->
            text.getSpans(0, text.length, ClickableSpan::class.java).associateBy { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }
        }
        for ((link, page) in listOf("Terms of Use" to "terms_of_use.html", "Privacy Policy" to "privacy_policy.html")) {
            // Calls the span's handler directly, as a tap on that part of the sentence would.
            links.getValue(link).onClick(sentence)
            idle()
            val terms = login.supportFragmentManager.findFragmentByTag("TermsAndConditionFragment")!!.requireView()
            assertEquals(link, terms.requireViewById<TextView>(R.id.titleTextView).text.toString())
            // Robolectric's WebView shadow records the last URL loaded; the page must sit under
            // app/ on the backend's base URL.
            assertEquals(TestBackend.server.baseUrl() + "app/" + page, shadowOf(terms.requireViewById<WebView>(R.id.terms_web_view)).lastLoadedUrl)
            terms.requireViewById<View>(R.id.closeFragmentButton).performClick()
            idle()
            // Closing removes the fragment and leaves login usable before the loop checks the
            // second link.
            assertNull(login.supportFragmentManager.findFragmentByTag("TermsAndConditionFragment"))
            assertEquals(View.VISIBLE, login.requireViewById<View>(R.id.loginButton).visibility)
        }
    }

    @Test
    fun createAccountOpensTheSignUpPageAndSupportWritesToSupport() {
        val login = launch()
        login.requireViewById<View>(R.id.createNewAccount).performClick()
        // Read straight after the click, with no idle in between.
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://app.example/signup", browser.dataString)

        login.requireViewById<View>(R.id.support).performClick()
        // Support queues a chooser wrapping a mailto intent. The URI names no recipient; the
        // address list travels in EXTRA_EMAIL.
        val mail = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals(listOf("support@app.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }
}
