// Stand-in for the Mapbox annotation plugin's SymbolManager: keeps the symbols, resolves taps and drags on them.
package com.mapbox.mapboxsdk.plugins.annotation;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Like the plugin, it adds a map click listener of its own (so a tap on a symbol goes to the
 * symbol click listeners and is consumed before later map click listeners) and a touch listener
 * on the MapView for dragging. A tap or press is on a symbol within 20 pixels of where the symbol
 * shows, the nearest (then the newest) winning. Dragging a draggable symbol past the touch slop
 * calls onAnnotationDragStarted, then moves the symbol under the finger and calls
 * onAnnotationDrag on each move, and onAnnotationDragFinished on release.
 */
public class SymbolManager {

    private static final String TAG = "Mbgl-SymbolManager";
    /**
     * The plugin instead finds a symbol by querying its rendered layer at the touch point, so
     * there the drawn icon's size decides a hit, not a fixed radius.
     */
    private static final float TOUCH_RADIUS_PX = 20;

    private final MapView mapView;
    private final MapboxMap mapboxMap;
    private final Map<Long, Symbol> symbols = new LinkedHashMap<>();
    private final List<OnSymbolClickListener> clickListeners = new ArrayList<>();
    private final List<OnSymbolDragListener> dragListeners = new ArrayList<>();
    private long nextId;
    private Boolean iconAllowOverlap;
    private Boolean textAllowOverlap;
    private Symbol pressed;
    private Symbol dragged;
    private float downX, downY;

    /** The style is where the plugin draws its layer; nothing is drawn here. */
    @SuppressLint("ClickableViewAccessibility")
    public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style) {
        this.mapView = mapView;
        this.mapboxMap = mapboxMap;
        mapboxMap.addOnMapClickListener(this::onMapClick);
        mapView.setOnTouchListener((view, event) -> onTouch(event));
    }

    public Symbol create(SymbolOptions options) {
        Symbol symbol = new Symbol(nextId++, options);
        symbols.put(symbol.getId(), symbol);
        return symbol;
    }

    /** The symbol's own fields are already current; like the plugin, it logs a symbol no longer kept. */
    public void update(Symbol symbol) {
        if (symbols.get(symbol.getId()) != symbol) {
            Log.e(TAG, "Can't update annotation: " + symbol + ", the annotation isn't an active annotation.");
        }
    }

    public void update(List<Symbol> symbolList) {
        for (Symbol symbol : symbolList) update(symbol);
    }

    public void delete(Symbol symbol) {
        symbols.remove(symbol.getId());
    }

    public void deleteAll() {
        symbols.clear();
    }

    public void addClickListener(OnSymbolClickListener listener) {
        clickListeners.add(listener);
    }

    public void removeClickListener(OnSymbolClickListener listener) {
        clickListeners.remove(listener);
    }

    public void addDragListener(OnSymbolDragListener listener) {
        dragListeners.add(listener);
    }

    public void removeDragListener(OnSymbolDragListener listener) {
        dragListeners.remove(listener);
    }

    public Boolean getIconAllowOverlap() {
        return iconAllowOverlap;
    }

    public void setIconAllowOverlap(Boolean value) {
        // Only stored here; the plugin's setter also sets icon-allow-overlap on its symbol layer,
        // which changes what is drawn.
        iconAllowOverlap = value;
    }

    public Boolean getTextAllowOverlap() {
        return textAllowOverlap;
    }

    public void setTextAllowOverlap(Boolean value) {
        textAllowOverlap = value;
    }

    private boolean onMapClick(LatLng point) {
        if (clickListeners.isEmpty()) return false;
        PointF screen = mapboxMap.getProjection().toScreenLocation(point);
        Symbol symbol = symbolAt(screen.x, screen.y, false);
        if (symbol == null) return false;
        for (OnSymbolClickListener listener : new ArrayList<>(clickListeners)) {
            listener.onAnnotationClick(symbol);
        }
        return true;
    }

    /** True while a drag is going on, so the MapView neither pans nor sees a tap. */
    private boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = symbolAt(event.getX(), event.getY(), true);
                dragged = null;
                downX = event.getX();
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragged == null) {
                    int slop = ViewConfiguration.get(mapView.getContext()).getScaledTouchSlop();
                    if (pressed == null || symbols.get(pressed.getId()) != pressed
                            || Math.hypot(event.getX() - downX, event.getY() - downY) <= slop) {
                        return false;
                    }
                    dragged = pressed;
                    for (OnSymbolDragListener listener : new ArrayList<>(dragListeners)) {
                        listener.onAnnotationDragStarted(dragged);
                    }
                }
                dragged.setLatLng(mapboxMap.getProjection().fromScreenLocation(new PointF(event.getX(), event.getY())));
                for (OnSymbolDragListener listener : new ArrayList<>(dragListeners)) {
                    listener.onAnnotationDrag(dragged);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = null;
                if (dragged == null) return false;
                Symbol finished = dragged;
                dragged = null;
                for (OnSymbolDragListener listener : new ArrayList<>(dragListeners)) {
                    listener.onAnnotationDragFinished(finished);
                }
                return true;
            default:
                return dragged != null;
        }
    }

    private Symbol symbolAt(float x, float y, boolean draggableOnly) {
        float density = mapView.getResources().getDisplayMetrics().density;
        List<Symbol> newestFirst = new ArrayList<>(symbols.values());
        Symbol nearest = null;
        double nearestDistance = TOUCH_RADIUS_PX;
        for (int i = newestFirst.size() - 1; i >= 0; i--) {
            Symbol symbol = newestFirst.get(i);
            if (draggableOnly && !symbol.isDraggable()) continue;
            PointF at = mapboxMap.getProjection().toScreenLocation(symbol.getLatLng());
            PointF offset = symbol.offset();
            double distance = Math.hypot(at.x + offset.x * density - x, at.y + offset.y * density - y);
            if (distance < nearestDistance || (nearest == null && distance <= nearestDistance)) {
                nearest = symbol;
                nearestDistance = distance;
            }
        }
        return nearest;
    }
}
