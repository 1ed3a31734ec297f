/*
 * Wraps a Mapbox OfflineRegion with a display name. The constructor reads the date, size and area
 * out of the JSON held in the region's metadata bytes, and getBounds reads directly from the
 * region definition.
 */
package com.lanvatro.sky.models;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.offline.OfflineRegion;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MyOfflineRegion implements Serializable {

    /**
     * Wraps an Offline Region object together with its name and the values stored in its metadata.
     */
    private OfflineRegion offlineRegion;
    /**
     * These defaults stay in place for any value the metadata parse does not reach.
     */
    private double area = 0.0;
    private long size = 0;     // In MegaBytes
    private Date date = new Date();
    private String name;

    public MyOfflineRegion(OfflineRegion offlineRegion, String name) {
        this.offlineRegion = offlineRegion;
        this.name = name;
        // Parse OfflineRegion Metadata to JSON
        JSONObject metadata;
        try {
            // new String(byte[]) decodes the metadata bytes with the platform default charset.
            metadata = new JSONObject(new String(offlineRegion.getMetadata()));
            // Date(long) treats the stored value as epoch milliseconds.
            long ts = metadata.getLong("date");
            date = new Date(ts);
            // Integer division truncates, so a stored size of 2,500,000 becomes 2, and anything
            // under 1,000,000 becomes 0.
            size = metadata.getLong("size") / 1000000; // Convert to MB
            area = metadata.getDouble("area");
        } catch (JSONException jsonException) {
            Timber.e(jsonException);
        }
    }

    public OfflineRegion getOfflineRegion() {
        return offlineRegion;
    }

    public double getArea() {
        return area;
    }

    public long getSize() {
        return size;
    }

    public Date getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public LatLngBounds getBounds() {
        return offlineRegion.getDefinition().getBounds();
    }
}
