// Stand-in for the Mapbox Maps SDK for Android 9.x RenderMode constants (the SDK's values).
package com.mapbox.mapboxsdk.location.modes;

public final class RenderMode {

    public static final int NORMAL = 18;

    private RenderMode() {
    }
}
