// Stand-in for the akexorcist localization library's LocalizationActivity: an AppCompatActivity
// whose context is configured for the stored language; setLanguage stores a new one and recreates
// the activity, and an activity resumed after the language changed elsewhere recreates itself.
package com.akexorcist.localizationactivity.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.localizationactivity.core.LanguageSetting;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {

    /** The language this activity was created with. */
    private Locale createdLanguage;

    /** The stored language is applied as an override configuration, so subclasses may wrap newBase. */
    @Override
    protected void attachBaseContext(Context newBase) {
        Locale locale = LanguageSetting.getLanguage(newBase);
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        applyOverrideConfiguration(configuration);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createdLanguage = LanguageSetting.getLanguage(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!LanguageSetting.getLanguage(this).equals(createdLanguage)) {
            recreate();
        }
    }

    public Locale getCurrentLanguage() {
        return LanguageSetting.getLanguage(this);
    }

    /** Stores the language (an ISO 639 code such as "en" or "iw") and recreates the activity. */
    public void setLanguage(String language) {
        Locale locale = new Locale(language);
        if (locale.equals(getCurrentLanguage())) {
            return;
        }
        LanguageSetting.setLanguage(this, locale);
        recreate();
    }
}
