/*
 * Shows the drone and the phone's position on a map, with a distance label, all fed by a view
 * model scoped to the host activity. onCreateView inflates the binding, starts the map view, wraps
 * it in a FindMyDroneMap and only then attaches observers. The observers write to the binding and
 * the map, so both must exist before they are attached. The switch button asks the shared view
 * model to change screen rather than swapping views here.
 */
package com.lanvatro.sky.ui.findmydrone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lanvatro.sky.databinding.FragmentFmdConnected2Binding
import com.lanvatro.sky.maps.FindMyDroneMap
import com.lanvatro.sky.models.MyLatLng
import com.mapbox.mapboxsdk.maps.MapView
import kotlin.jvm.JvmStatic

class FMDConnected2Fragment : BaseMapFragment() {

    private lateinit var binding: FragmentFmdConnected2Binding
    override fun getMapView(): MapView {
        return binding.mapView
    }

    private lateinit var map: FindMyDroneMap

    val findMyDroneViewModel: FindMyDroneViewModel by activityViewModels()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        binding = FragmentFmdConnected2Binding.inflate(inflater, container, false)

        // The map view gets the saved state before FindMyDroneMap starts using it.
        binding.mapView.onCreate(savedInstanceState)

        val context = requireContext()

        map = FindMyDroneMap(context, binding.mapView)
        map.initMap(object : FindMyDroneMap.MapInitCompleteCallback {
            override fun onMapInitComplete() {

            }
        })

        binding.switchMapFpvButton.setOnClickListener {
            findMyDroneViewModel.toggleScreen()
        }

        initListeners()

        return binding.root
    }

    private fun initListeners() {

        // If the update is null, both position and heading are passed as null.
        findMyDroneViewModel.droneLocationLiveData.observe(viewLifecycleOwner) { location ->
            map.updateDroneLocation(location?.location, location?.heading?.toFloat())
        }

        findMyDroneViewModel.deviceLocationLiveData.observe(viewLifecycleOwner) { location ->
            if (location != null) {
                // The platform location is converted to MyLatLng, and a missing location is
                // forwarded as null.
                map.updateDeviceLocation(MyLatLng(location.latitude, location.longitude))
            } else {
                map.updateDeviceLocation(null)
            }
        }

        // Using the view lifecycle owner stops updates once the view, and so the binding, is gone.
        findMyDroneViewModel.droneDistanceText.observe(viewLifecycleOwner) {
            binding.distanceToDrone.text = it
        }
    }

    companion object {

        @JvmStatic
        fun newInstance() = FMDConnected2Fragment()
    }
}
