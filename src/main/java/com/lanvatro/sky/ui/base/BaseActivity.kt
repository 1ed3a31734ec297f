/*
 * Gives every activity a ViewPump-wrapped context and an EventBus registration that lasts from
 * onStart to onStop, during which a language change event resets the activity's locale.
 */
package com.lanvatro.sky.ui.base

import android.content.Context
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.lanvatro.sky.data.model.events.DeviceLanguageMustChange
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The app's activities: each shows the language the user chose (setLanguage), and its views are
 * inflated through ViewPump, so the interceptors MyApplication installs see them.
 */
open class BaseActivity : LocalizationActivity() {
    override fun attachBaseContext(newBase: Context) {
        // Wrapping must happen here, before any view is inflated, or inflation would bypass
        // ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onStart() {
        super.onStart()
        // Registered while started; a subclass's own @Subscribe methods (FlightActivity's) are
        // delivered through this registration as well.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onStart so a stopped activity gets no events and the next onStart does not
        // register twice, which EventBus rejects.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The language kept in the user's profile, read at start, is applied as preferences applies a
     * chosen one (Android's legacy "iw" for Hebrew).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceLanguageMustChange(event: DeviceLanguageMustChange) {
        // Example: "he" becomes "iw", any other code such as "en" passes unchanged, and a null
        // locale changes nothing.
        event.translationRepository.localeThatMustBeSet?.let { setLanguage(if (it == "he") "iw" else it) }
    }
}
