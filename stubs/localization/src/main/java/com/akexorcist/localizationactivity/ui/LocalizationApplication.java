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

    /** The application's resources follow the chosen language too (as in the library). */
    @Override
    public android.content.res.Resources getResources() {
        android.content.res.Resources resources = super.getResources();
        if (getBaseContext() != null) {
            Locale locale = LanguageSetting.getLanguage(this);
            android.content.res.Configuration configuration = resources.getConfiguration();
            if (!locale.equals(configuration.locale)) {
                configuration.setLocale(locale);
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }
}
