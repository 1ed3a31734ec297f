// Stand-in for Firebase Analytics' FirebaseAnalytics: there is no Firebase project or network
// here, and the app only asks for the instance (which starts automatic collection in the real
// SDK), so getInstance hands out one process-wide instance and nothing is collected.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
