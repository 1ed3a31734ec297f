// Stand-in for the Mapbox annotation plugin's OnSymbolDragListener.
package com.mapbox.mapboxsdk.plugins.annotation;

public interface OnSymbolDragListener {

    void onAnnotationDragStarted(Symbol annotation);

    void onAnnotationDrag(Symbol annotation);

    void onAnnotationDragFinished(Symbol annotation);
}
