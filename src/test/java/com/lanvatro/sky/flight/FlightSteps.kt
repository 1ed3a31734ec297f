package com.lanvatro.sky.flight

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.ui.login.LoginActivity
import com.lanvatro.sky.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Builds the next started activity of [type], passing over the others started before it. */
internal fun <T : Activity> SkyTest.next(type: Class<T>): T {
    val app = RuntimeEnvironment.getApplication()
    var intent: Intent? = null
    idleUntil(message = "${type.simpleName} to start") {
        intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
        intent != null
    }
    return Robolectric.buildActivity(type, intent).setup().visible().get()
}

/** Logs the stand-in's user in through the login page, terms ticked, and returns home. */
internal fun SkyTest.logInToHome(): MainActivity {
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    idle()
    login.findViewById<EditText>(R.id.userNameEditText).setText(TestBackend.USER)
    login.findViewById<EditText>(R.id.password).setText(TestBackend.PASSWORD)
    login.findViewById<CheckBox>(R.id.rememberMe).isChecked = true
    login.findViewById<View>(R.id.loginButton).performClick()
    return next(MainActivity::class.java)
}
