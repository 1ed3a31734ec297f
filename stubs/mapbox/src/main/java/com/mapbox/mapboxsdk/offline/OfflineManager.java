// Stand-in for the Mapbox Maps SDK for Android 9.x OfflineManager: offline regions kept in a JSON file.
package com.mapbox.mapboxsdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * The regions (id, definition, metadata, resources done) live in mbgl-offline.json under the
 * context's files directory. There is one manager per files directory, and one OfflineRegion
 * object per stored region, so every list hands back the same objects. Callbacks come on a later
 * turn of the main looper, as from the SDK.
 */
public class OfflineManager {

    private static OfflineManager instance;

    private final File file;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Long, OfflineRegion> regions = new TreeMap<>();
    private long nextId = 1;
    private long tileCountLimit = 6000;

    private OfflineManager(File file) {
        this.file = file;
        load();
    }

    public static synchronized OfflineManager getInstance(Context context) {
        File file = new File(context.getFilesDir(), "mbgl-offline.json");
        // A different files directory swaps in a new manager here, while the SDK keeps its first
        // instance for the process whatever context is passed later.
        if (instance == null || !instance.file.equals(file)) {
            instance = new OfflineManager(file);
        }
        return instance;
    }

    /** Above this many tiles a download stops and the observer is told (the SDK's default: 6000). */
    public void setOfflineMapboxTileCountLimit(long limit) {
        tileCountLimit = limit;
    }

    public void createOfflineRegion(OfflineRegionDefinition definition, byte[] metadata,
                                    CreateOfflineRegionCallback callback) {
        post(() -> {
            OfflineRegion region = new OfflineRegion(this, nextId++, definition, metadata, 0);
            regions.put(region.getID(), region);
            save();
            callback.onCreate(region);
        });
    }

    public void listOfflineRegions(ListOfflineRegionsCallback callback) {
        post(() -> callback.onList(regions.values().toArray(new OfflineRegion[0])));
    }

    long tileCountLimit() {
        return tileCountLimit;
    }

    void post(Runnable task) {
        mainHandler.post(task);
    }

    void remove(OfflineRegion region) {
        regions.remove(region.getID());
        save();
    }

    void save() {
        try {
            JSONArray list = new JSONArray();
            for (OfflineRegion region : regions.values()) {
                OfflineRegionDefinition definition = region.getDefinition();
                LatLngBounds bounds = definition.getBounds();
                list.put(new JSONObject()
                        .put("id", region.getID())
                        .put("styleURL", definition.getStyleURL())
                        .put("north", bounds.getLatNorth())
                        .put("east", bounds.getLonEast())
                        .put("south", bounds.getLatSouth())
                        .put("west", bounds.getLonWest())
                        .put("minZoom", definition.getMinZoom())
                        .put("maxZoom", definition.getMaxZoom())
                        .put("pixelRatio", definition.getPixelRatio())
                        .put("metadata", Base64.getEncoder().encodeToString(region.getMetadata()))
                        .put("completedResources", region.completedResources));
            }
            String json = new JSONObject().put("nextId", nextId).put("regions", list).toString(2);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | IOException e) {
            // A failed read or write throws, even inside a posted task, where the SDK reports such
            // failures through the callback's onError.
            throw new IllegalStateException("Can't write " + file, e);
        }
    }

    private void load() {
        if (!file.exists()) return;
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            nextId = json.getLong("nextId");
            JSONArray list = json.getJSONArray("regions");
            for (int i = 0; i < list.length(); i++) {
                JSONObject r = list.getJSONObject(i);
                OfflineRegionDefinition definition = new OfflineTilePyramidRegionDefinition(r.getString("styleURL"),
                        LatLngBounds.from(r.getDouble("north"), r.getDouble("east"), r.getDouble("south"), r.getDouble("west")),
                        r.getDouble("minZoom"), r.getDouble("maxZoom"), (float) r.getDouble("pixelRatio"));
                OfflineRegion region = new OfflineRegion(this, r.getLong("id"), definition,
                        Base64.getDecoder().decode(r.getString("metadata")), r.getLong("completedResources"));
                regions.put(region.getID(), region);
            }
        } catch (JSONException | IOException e) {
            throw new IllegalStateException("Can't read " + file, e);
        }
    }

    public interface CreateOfflineRegionCallback {

        void onCreate(OfflineRegion offlineRegion);

        void onError(String error);
    }

    public interface ListOfflineRegionsCallback {

        void onList(OfflineRegion[] offlineRegions);

        void onError(String error);
    }
}
