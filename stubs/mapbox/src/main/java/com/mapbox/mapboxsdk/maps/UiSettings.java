// Stand-in for the Mapbox Maps SDK for Android 9.x UiSettings: the map's gesture and compass switches.
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {

    private boolean compassEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;

    UiSettings() {
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    /** Whether a one-finger drag pans the map (MapView's touch handling reads it). */
    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    /** Turns every gesture on or off; there are no zoom or tilt gestures here (one finger only). */
    public void setAllGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
        scrollGesturesEnabled = enabled;
    }
}
