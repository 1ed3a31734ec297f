/*
 * Wraps a Mapbox annotation-plugin Symbol created through a SymbolManager. Each wrapper pairs the
 * symbol with a caller-chosen string id and the annotation id that the manager assigned. Equality
 * uses only that annotation id, so two wrappers around the same symbol are equal even when their
 * string ids differ.
 */
package com.lanvatro.sky.models;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;

public class MySymbol {

    public static String TAKEOFF_SYMBOL = "TAKEOFF_SYMBOL";

    private Symbol symbol;
    private long mAnnotationId;
    private String id;

    public Symbol getSymbol() {
        return symbol;
    }

    public void setSymbol(Symbol symbol) {
        this.symbol = symbol;
    }

    /**
     * Creates the symbol on the manager at once, always as draggable, and caches its annotation
     * id.
     */
    public MySymbol(SymbolManager symbolManager, String id, String icon, MyLatLng position) {

        this.id = id;
        symbol = symbolManager.create(new SymbolOptions()
                .withLatLng(position.getLocationMapbox())
                .withIconImage(icon)
                .withDraggable(true));

        // setSymbol does not refresh this cached id, so equals keeps comparing the id of the
        // symbol created here.
        mAnnotationId = symbol.getId();
    }

    public MySymbol(SymbolManager symbolManager, String id, String icon, MyLatLng position, boolean draggable) {

        this.id = id;
        symbol = symbolManager.create(new SymbolOptions()
                .withLatLng(position.getLocationMapbox())
                .withIconImage(icon)
                .withDraggable(draggable));

        mAnnotationId = symbol.getId();
    }

    public String getId() {
        return id;
    }

    public long getAnnotationId() {
        return mAnnotationId;
    }


    public void setAnnotationId(long mAnnotationId) {
        this.mAnnotationId = mAnnotationId;
    }

    /**
     * The only accessor that checks for a null symbol; setImage, setLatLang and getSuperLatLng
     * dereference it directly.
     */
    public LatLng getLatLng() {
        return symbol != null ? symbol.getLatLng() : null;
    }

    @Override
    public boolean equals(Object obj) {

        return obj != null &&
                obj instanceof MySymbol &&
                mAnnotationId == ((MySymbol) obj).getAnnotationId();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {

        symbol.setIconImage(image);
    }

    public void setLatLang(LatLng latLang) {

        symbol.setLatLng(latLang);
    }

    /**
     * Copies the symbol's current Mapbox position into a new MyLatLng.
     */
    public MyLatLng getSuperLatLng() {

        return new MyLatLng(symbol.getLatLng());
    }
}
