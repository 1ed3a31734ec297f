// Stand-in for the Mapbox Maps SDK for Android 9.x CameraMode constants (the SDK's values).
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {

    public static final int NONE = 8;
    public static final int TRACKING = 24;

    private CameraMode() {
    }
}
