// Stand-in for the Mapbox Maps SDK for Android 9.x OfflineRegionStatus: a region's download progress.
package com.mapbox.mapboxsdk.offline;

/**
 * Unlike the SDK's class, this one has no download state and no completed resource size.
 */
public class OfflineRegionStatus {

    private final long completedResourceCount;
    private final long completedTileCount;
    private final long completedTileSize;
    private final long requiredResourceCount;

    OfflineRegionStatus(long completedResourceCount, long completedTileCount, long completedTileSize,
                        long requiredResourceCount) {
        this.completedResourceCount = completedResourceCount;
        this.completedTileCount = completedTileCount;
        this.completedTileSize = completedTileSize;
        this.requiredResourceCount = requiredResourceCount;
    }

    public long getCompletedResourceCount() {
        return completedResourceCount;
    }

    public long getCompletedTileCount() {
        return completedTileCount;
    }

    /** Bytes of the tiles downloaded so far. */
    public long getCompletedTileSize() {
        return completedTileSize;
    }

    public long getRequiredResourceCount() {
        return requiredResourceCount;
    }

    /** Always: the stand-in counts a region's resources from its definition alone. */
    public boolean isRequiredResourceCountPrecise() {
        return true;
    }

    public boolean isComplete() {
        return completedResourceCount >= requiredResourceCount;
    }
}
