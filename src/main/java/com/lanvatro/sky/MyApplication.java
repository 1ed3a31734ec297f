/*
 * Sets up process-wide services before any screen runs: the map access token, analytics, and file
 * and crash logging through Timber. It also registers a Cloudwatch data source that adds the
 * cached user id, crash reporting user keys, a ViewPump interceptor for translated text, lifecycle
 * callbacks and the mission manager. It keeps a static reference to itself for getInstance and
 * hands out the log file handler it created. attachBaseContext installs Helper and MultiDex even
 * earlier. English is the default language, WorkManager gets a default configuration, and memory
 * warnings are logged with heap figures.
 */
package com.lanvatro.sky;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.work.Configuration;

import com.lanvatro.sky.common.LocalizationInterceptor;
import com.lanvatro.sky.data.DefaultDataRepository;
import com.lanvatro.sky.data.LocalCache;
import com.lanvatro.sky.data.model.UserDetails;
import com.lanvatro.sky.logging.CrashlyticsLogsTree;
import com.lanvatro.sky.logging.LogToFileTree;
import com.lanvatro.sky.logging.PlatformInfoLogs;
import com.lanvatro.sky.logging.logsfileshandler.DefaultLogsDirectoryProvider;
import com.lanvatro.sky.logging.logsfileshandler.LogsFileHandler;
import com.lanvatro.sky.logging.logsfileshandler.LogsFileHandlerImpl;
import com.lanvatro.sky.mission_execution.MissionManager;
import com.lanvatro.sky.services.CloudWatchGlobalData;
import com.lanvatro.sky.services.Cloudwatch;
import com.akexorcist.localizationactivity.ui.LocalizationApplication;
import com.cySdkyc.clx.Helper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mapbox.mapboxsdk.Mapbox;
import com.microsoft.appcenter.AppCenter;

import io.github.inflationx.viewpump.ViewPump;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class MyApplication extends LocalizationApplication implements Configuration.Provider {


    /**
     * Assigned in onCreate, so getInstance returns null before that, for example if it is called
     * from attachBaseContext.
     */
    private static MyApplication instance;
    private LogsFileHandler logsFileHandler;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first so the token is registered before any MapView is inflated, which Mapbox
        // requires.
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token));

        MyApplication.instance = MyApplication.this;

        FirebaseAnalytics.getInstance(this);

        logsFileHandler = new LogsFileHandlerImpl(new DefaultLogsDirectoryProvider(this));

        // This same handler is what getLogsFileHandler returns, so file logging and its callers
        // share one handler. Timber calls made before this line reach neither tree.
        Timber.plant(new LogToFileTree(logsFileHandler), new CrashlyticsLogsTree());

        // The map is rebuilt and the cache read on every getData call, so the user id reflects
        // whoever is cached at that moment. user_id is added only while the cached id is
        // non-empty.
        Cloudwatch.getInstance().registerGlobalDataSource(new CloudWatchGlobalData() {
            @Override
            public Map<String, Object> getData() {
                Map<String, Object> dataMap = new HashMap<>();
                UserDetails currentUser = LocalCache.getInstance().getUserDetails();
                if (!currentUser.id.isEmpty()) {
                    dataMap.put("user_id", currentUser.id);
                }
                return dataMap;
            }
        });

        // Read once at start. Crash reporting and AppCenter get the user id and email only if a
        // user is already cached; an empty id leaves them unset until something else sets them.
        UserDetails userDetails = LocalCache.getInstance().getUserDetails();
        if (!userDetails.id.isEmpty()) {
            FirebaseCrashlytics.getInstance().setUserId(userDetails.id);
            FirebaseCrashlytics.getInstance().setCustomKey("email", userDetails.email);
            AppCenter.setUserId(userDetails.id);
        }

        // Every view inflated through ViewPump passes through LocalizationInterceptor. The
        // interceptor is given the translation repository.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new LocalizationInterceptor(this, DefaultDataRepository.getInstance().getTranslationRepository()))
                .build());

        // Fully qualified: the simple name resolves to Application.ActivityLifecycleCallbacks here
        com.lanvatro.sky.helpers.ActivityLifecycleCallbacks.getInstance().init(this);

        MissionManager.getInstance().init();

        PlatformInfoLogs.log();
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);

        // Both installs run right after the base context is attached and before onCreate. MultiDex
        // must be installed this early so classes in secondary dex files can be loaded.
        Helper.install(MyApplication.this);

        MultiDex.install(this);
    }

    @Override
    public Locale getDefaultLanguage(final Context context) {
        return Locale.ENGLISH;
    }

    /**
     * Null until onCreate has run.
     */
    public LogsFileHandler getLogsFileHandler() {
        return logsFileHandler;
    }

    /**
     * WorkManager starts on first use with this configuration (the upload of mission logs), also
     * where no startup provider initialises it.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Timber.d("onLowMemory()");

        // Heap figures in bytes: the heap currently allocated, the free part of it, and the
        // largest size it may grow to.
        long totalMemory = Runtime.getRuntime().totalMemory();
        long freeMemory = Runtime.getRuntime().freeMemory();
        long maxMemory = Runtime.getRuntime().maxMemory();
        Timber.d("totalMemory=%s, freeMemory=%s, maxMemory=%s", totalMemory, freeMemory, maxMemory);
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        // level is the platform's trim level constant, logged as a raw number. The same three heap
        // figures as in onLowMemory follow it.
        Timber.d("onTrimMemory(level: %s)", level);

        long totalMemory = Runtime.getRuntime().totalMemory();
        long freeMemory = Runtime.getRuntime().freeMemory();
        long maxMemory = Runtime.getRuntime().maxMemory();
        Timber.d("totalMemory=%s, freeMemory=%s, maxMemory=%s", totalMemory, freeMemory, maxMemory);
    }
}
