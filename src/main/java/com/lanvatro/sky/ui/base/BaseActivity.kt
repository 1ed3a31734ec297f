package com.lanvatro.sky.ui.base

import android.content.Context
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * The app's activities: each shows the language the user chose (setLanguage), and its views are
 * inflated through ViewPump, so the interceptors MyApplication installs see them.
 */
open class BaseActivity : LocalizationActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
