// Stand-in for the Mapbox Maps SDK for Android 9.x OfflineRegion: a stored region whose "download" counts its resources.
package com.mapbox.mapboxsdk.offline;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

/**
 * Nothing is fetched. A region's resources are its tiles, counted from the definition (every
 * x/y tile over the bounds at each whole zoom from the floor of the minimum to the ceiling of the
 * maximum), plus the style's own: the style sheet, the sprite image and index, and 256 glyph
 * ranges of one font stack. Setting the state to active "downloads" them in about a hundred
 * steps, each on a later turn of the main looper, reporting a status to the observer after each
 * step; the step before the last leaves one resource to go, then the status is complete. Every
 * resource is taken to weigh the system property mapbox.offline.resourceBytes (default 25000).
 * Done counts are stored, so a finished region stays complete. Without an access token it
 * reports an error instead.
 */
public class OfflineRegion {

    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;

    static final long STYLE_RESOURCES = 1 + 2 + 256;

    private final OfflineManager manager;
    private final long id;
    private final OfflineRegionDefinition definition;
    private byte[] metadata;
    long completedResources;
    private int downloadState = STATE_INACTIVE;
    private OfflineRegionObserver observer;
    private boolean deleted;

    OfflineRegion(OfflineManager manager, long id, OfflineRegionDefinition definition, byte[] metadata,
                  long completedResources) {
        this.manager = manager;
        this.id = id;
        this.definition = definition;
        this.metadata = metadata;
        this.completedResources = completedResources;
    }

    public long getID() {
        return id;
    }

    public OfflineRegionDefinition getDefinition() {
        return definition;
    }

    public byte[] getMetadata() {
        return metadata;
    }

    public void setObserver(OfflineRegionObserver observer) {
        this.observer = observer;
    }

    public void setDownloadState(int state) {
        if (state == downloadState || deleted) return;
        downloadState = state;
        if (state == STATE_ACTIVE) {
            manager.post(this::downloadStep);
        } else {
            manager.save();
        }
    }

    public void getStatus(OfflineRegionStatusCallback callback) {
        manager.post(() -> {
            if (deleted) {
                callback.onError("This region has been deleted");
            } else {
                callback.onStatus(status());
            }
        });
    }

    public void updateMetadata(byte[] bytes, OfflineRegionUpdateMetadataCallback callback) {
        manager.post(() -> {
            if (deleted) {
                callback.onError("This region has been deleted");
                return;
            }
            metadata = bytes;
            manager.save();
            callback.onUpdate(bytes);
        });
    }

    public void delete(OfflineRegionDeleteCallback callback) {
        manager.post(() -> {
            if (deleted) {
                callback.onError("This region has already been deleted");
                return;
            }
            deleted = true;
            downloadState = STATE_INACTIVE;
            manager.remove(this);
            callback.onDelete();
        });
    }

    private void downloadStep() {
        if (deleted || downloadState != STATE_ACTIVE) return;
        String token = Mapbox.getAccessToken();
        if (token == null || token.isEmpty()) {
            downloadState = STATE_INACTIVE;
            if (observer != null) {
                observer.onError(new OfflineRegionError(OfflineRegionError.REASON_OTHER,
                        "An access token is required to download " + definition.getStyleURL()));
            }
            return;
        }
        long tiles = tileCount();
        // Only this region's own tile count is checked, before every step, while the SDK's limit
        // counts the Mapbox tiles already stored across all regions.
        if (tiles > manager.tileCountLimit()) {
            downloadState = STATE_INACTIVE;
            if (observer != null) observer.mapboxTileCountLimitExceeded(manager.tileCountLimit());
            return;
        }
        long required = tiles + STYLE_RESOURCES;
        if (completedResources < required) {
            long next = completedResources + Math.max(1, required / 100);
            completedResources = next >= required && completedResources < required - 1 ? required - 1 : Math.min(next, required);
        }
        OfflineRegionStatus status = status();
        if (observer != null) observer.onStatusChanged(status);
        if (status.isComplete()) {
            manager.save();
        } else {
            manager.post(this::downloadStep);
        }
    }

    private OfflineRegionStatus status() {
        long bytes = Long.getLong("mapbox.offline.resourceBytes", 25000);
        long tilesDone = Math.max(0, completedResources - STYLE_RESOURCES);
        return new OfflineRegionStatus(completedResources, tilesDone, tilesDone * bytes, tileCount() + STYLE_RESOURCES);
    }

    private long tileCount() {
        LatLngBounds bounds = definition.getBounds();
        long count = 0;
        for (int z = (int) Math.floor(definition.getMinZoom()); z <= (int) Math.ceil(definition.getMaxZoom()); z++) {
            long n = 1L << z;
            long x0 = tile((bounds.getLonWest() + 180) / 360, n), x1 = tile((bounds.getLonEast() + 180) / 360, n);
            long y0 = tile(mercatorY(bounds.getLatNorth()), n), y1 = tile(mercatorY(bounds.getLatSouth()), n);
            count += (x1 - x0 + 1) * (y1 - y0 + 1);
        }
        return count;
    }

    private static long tile(double fraction, long n) {
        return Math.max(0, Math.min(n - 1, (long) Math.floor(fraction * n)));
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public interface OfflineRegionObserver {

        void onStatusChanged(OfflineRegionStatus status);

        void onError(OfflineRegionError error);

        void mapboxTileCountLimitExceeded(long limit);
    }

    public interface OfflineRegionStatusCallback {

        void onStatus(OfflineRegionStatus status);

        void onError(String error);
    }

    public interface OfflineRegionUpdateMetadataCallback {

        void onUpdate(byte[] metadata);

        void onError(String error);
    }

    public interface OfflineRegionDeleteCallback {

        void onDelete();

        void onError(String error);
    }
}
