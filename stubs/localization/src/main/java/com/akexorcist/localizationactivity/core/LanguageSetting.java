// Stand-in for the akexorcist localization library's LanguageSetting: keeps the chosen language
// (and the application's default one) in SharedPreferences and wraps a context with a
// Configuration for that locale.
package com.akexorcist.localizationactivity.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public final class LanguageSetting {

    private static final String PREFERENCES = "localization_activity";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_DEFAULT_LANGUAGE = "default_language";
    private static final String KEY_DEFAULT_COUNTRY = "default_country";

    private LanguageSetting() {
    }

    /** The chosen language, or the default one while none was chosen. */
    public static Locale getLanguage(Context context) {
        SharedPreferences preferences = preferences(context);
        String language = preferences.getString(KEY_LANGUAGE, null);
        if (language == null) {
            return getDefaultLanguage(context);
        }
        return new Locale(language, preferences.getString(KEY_COUNTRY, ""));
    }

    public static void setLanguage(Context context, Locale locale) {
        preferences(context).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .commit();
    }

    /** The default language given by the application, or the system's while none was given. */
    public static Locale getDefaultLanguage(Context context) {
        SharedPreferences preferences = preferences(context);
        String language = preferences.getString(KEY_DEFAULT_LANGUAGE, null);
        if (language == null) {
            return Locale.getDefault();
        }
        return new Locale(language, preferences.getString(KEY_DEFAULT_COUNTRY, ""));
    }

    public static void setDefaultLanguage(Context context, Locale locale) {
        preferences(context).edit()
                .putString(KEY_DEFAULT_LANGUAGE, locale.getLanguage())
                .putString(KEY_DEFAULT_COUNTRY, locale.getCountry())
                .commit();
    }

    /**
     * Makes the stored language the process default and returns a context whose resources use it
     * (strings, layout direction).
     */
    public static Context applyLanguage(Context base) {
        Locale locale = getLanguage(base);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return base.createConfigurationContext(configuration);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
