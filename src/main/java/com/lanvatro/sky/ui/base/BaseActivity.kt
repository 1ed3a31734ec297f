package com.lanvatro.sky.ui.base

import com.akexorcist.localizationactivity.ui.LocalizationActivity

/** The app's activities: each shows the language the user chose (setLanguage). */
open class BaseActivity : LocalizationActivity()
