/*
 * Subclasses supply the MapView through getMapView; each callback calls super first and then the
 * map view's matching method, so getMapView must return the same view from onStart until
 * onDestroyView.
 */
package com.lanvatro.sky.ui.findmydrone

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.mapbox.mapboxsdk.maps.MapView

/**
 * A find-my-drone screen holding a MapView; forwards the fragment's lifecycle to that map view.
 */
abstract class BaseMapFragment : Fragment() {

    abstract fun getMapView(): MapView

    override fun onStart() {
        super.onStart()
        getMapView().onStart()
    }

    override fun onResume() {
        super.onResume()
        getMapView().onResume()
    }

    override fun onPause() {
        super.onPause()
        getMapView().onPause()
    }

    override fun onStop() {
        super.onStop()
        getMapView().onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The subclass must pass savedInstanceState to the MapView's onCreate for this saved state
        // to come back.
        getMapView().onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        getMapView().onLowMemory()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The MapView is created with the view in onCreateView, so it is destroyed with it.
        getMapView().onDestroy()
    }
}
