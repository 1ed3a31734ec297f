// Stand-in for the Mapbox Maps SDK for Android 9.x Mapbox: the entry point that keeps the access token.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {

    private static Mapbox instance;

    private final Context context;
    private final String accessToken;

    private Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    /** Keeps the application context and the token; a later call replaces the token. */
    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        instance = new Mapbox(context.getApplicationContext(), accessToken);
        return instance;
    }

    /** The token given to getInstance, or null before it was called. */
    public static synchronized String getAccessToken() {
        // The SDK throws MapboxConfigurationException here before getInstance.
        return instance == null ? null : instance.accessToken;
    }
}
