// Stand-in for the Mapbox Maps SDK for Android 9.x OfflineRegionError: why a download failed.
package com.mapbox.mapboxsdk.offline;

public class OfflineRegionError {

    /**
     * Only this reason is defined here; the SDK also names success, canceled, connection,
     * not-found and server reasons.
     */
    public static final String REASON_OTHER = "REASON_OTHER";

    private final String reason;
    private final String message;

    OfflineRegionError(String reason, String message) {
        this.reason = reason;
        this.message = message;
    }

    public String getReason() {
        return reason;
    }

    public String getMessage() {
        return message;
    }
}
