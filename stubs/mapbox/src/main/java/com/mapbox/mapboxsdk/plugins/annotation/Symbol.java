// Stand-in for the Mapbox annotation plugin's Symbol: one icon and/or text annotation at a LatLng.
package com.mapbox.mapboxsdk.plugins.annotation;

import android.graphics.PointF;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;

/** Changes apply at once (the SDK shows them after SymbolManager.update). */
public class Symbol {

    private final long id;
    private LatLng latLng;
    private String iconImage;
    private final Float[] iconOffset;
    private final float iconSize;
    private String textField;
    private PointF textOffset;
    private final boolean draggable;

    Symbol(long id, SymbolOptions options) {
        this.id = id;
        latLng = options.latLng;
        iconImage = options.iconImage;
        iconOffset = options.iconOffset;
        iconSize = options.iconSize != null ? options.iconSize : 1f;
        textField = options.textField;
        textOffset = options.textOffset != null ? new PointF(options.textOffset[0], options.textOffset[1]) : null;
        draggable = options.draggable;
    }

    public long getId() {
        return id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public Point getGeometry() {
        return Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude());
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public void setTextField(String textField) {
        this.textField = textField;
    }

    public PointF getTextOffset() {
        return textOffset;
    }

    public void setTextOffset(PointF textOffset) {
        this.textOffset = textOffset;
    }

    public boolean isDraggable() {
        return draggable;
    }

    /**
     * Where it shows, in density-independent pixels from its LatLng: the icon offset (scaled by
     * the icon size) for an icon, else the text offset (ems of the default 16-pixel text).
     */
    PointF offset() {
        if (iconImage != null) {
            return iconOffset == null ? new PointF() : new PointF(iconOffset[0] * iconSize, iconOffset[1] * iconSize);
        }
        if (textField != null && textOffset != null) {
            return new PointF(textOffset.x * 16, textOffset.y * 16);
        }
        return new PointF();
    }

    @Override
    public String toString() {
        return "Symbol{id=" + id + ", latLng=" + latLng + ", iconImage=" + iconImage + ", textField=" + textField + "}";
    }
}
