// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: nothing is sent anywhere; the
// breadcrumbs, recorded exceptions, user id and custom keys the app reports are kept in memory
// and can be read back through the getters marked "not part of the real API".
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<String> logs = new ArrayList<>();
    private final List<Throwable> exceptions = new ArrayList<>();
    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private String userId;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Every message is kept here; the real SDK keeps only about the last 64 KB of log text and
     * drops older entries.
     */
    public synchronized void log(String message) {
        logs.add(message);
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        exceptions.add(throwable);
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
    }

    /**
     * Every key is kept here with its whole value; the real SDK keeps at most 64 custom keys and
     * cuts each value at 1 KB.
     */
    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    /** Breadcrumbs passed to log(), oldest first (not part of the real API). */
    public synchronized List<String> getLogs() {
        return new ArrayList<>(logs);
    }

    /** Throwables passed to recordException(), oldest first (not part of the real API). */
    public synchronized List<Throwable> getRecordedExceptions() {
        return new ArrayList<>(exceptions);
    }

    /** The last user id set, or null (not part of the real API). */
    public synchronized String getUserId() {
        return userId;
    }

    /** Custom keys set so far, in the order first set (not part of the real API). */
    public synchronized Map<String, String> getCustomKeys() {
        return new LinkedHashMap<>(customKeys);
    }
}
