// Stand-in for the akexorcist localization library's LocalizationApplication: records the
// application's default language and attaches a base context configured for the stored language.
package com.akexorcist.localizationactivity.ui;

import android.app.Application;
import android.content.Context;

import com.akexorcist.localizationactivity.core.LanguageSetting;

import java.util.Locale;

public abstract class LocalizationApplication extends Application {

    /** The language used while the user has chosen none. */
    public abstract Locale getDefaultLanguage(Context context);

    @Override
    protected void attachBaseContext(Context base) {
        LanguageSetting.setDefaultLanguage(base, getDefaultLanguage(base));
        super.attachBaseContext(LanguageSetting.applyLanguage(base));
    }
}
