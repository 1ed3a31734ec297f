/*
 * Shows the drone and this device on a map with a distance label, all fed by a
 * FindMyDroneViewModel shared with the activity. onCreateView inflates the data-bound layout,
 * starts the MapView and wraps it in FindMyDroneMap. It then registers observers that push
 * positions to the map and text to the label. The map must be assigned before initListeners runs,
 * because the observers call it.
 */
package com.lanvatro.sky.ui.findmydrone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanvatro.sky.databinding.FragmentFmdConnected1Binding
import com.lanvatro.sky.maps.FindMyDroneMap
import com.lanvatro.sky.models.MyLatLng
import com.mapbox.mapboxsdk.maps.MapView
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class FMDConnected1Fragment : BaseMapFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = FMDConnected1Fragment()

    }

    /**
     * Reads the lateinit binding, so calling this before onCreateView throws.
     */
    override fun getMapView(): MapView = binding.mapView

    private lateinit var map: FindMyDroneMap

    val findMyDroneViewModel: FindMyDroneViewModel by activityViewModels()

    lateinit var binding: FragmentFmdConnected1Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFmdConnected1Binding.inflate(inflater, container, false)
        binding.findMyDroneViewModel = findMyDroneViewModel
        // Lets LiveData expressions in the layout update with the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.mapView.onCreate(savedInstanceState)

        map = FindMyDroneMap(requireContext(), binding.mapView).apply {
            initMap(object : FindMyDroneMap.MapInitCompleteCallback {
                override fun onMapInitComplete() {
                }
            })
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Wait until the FPV widget has a real size before collecting video size updates
                var attempts = 0
                // Polls every 100 ms. After the 11th empty check, about 1.1 s, this resumed run
                // gives up, and the block starts again on the next resume.
                while (isActive) {
                    delay(100)
                    attempts++
                    val fpvW = binding.fpvWidget.measuredWidth
                    val fpvH = binding.fpvWidget.measuredHeight

                    if (fpvW > 0 && fpvH > 0) break
                    if (attempts > 10) return@repeatOnLifecycle
                }

                findMyDroneViewModel.liveVideoSizeLiveData.collect {
                }
            }
        }

        initListeners()
        return binding.root
    }


    private fun initListeners() {
        findMyDroneViewModel.droneLocationLiveData.observe(viewLifecycleOwner) {
            // A null value passes a null location and heading rather than being skipped.
            map.updateDroneLocation(it?.location, it?.heading?.toFloat())
        }
        findMyDroneViewModel.noGpsLastLocation.observe(viewLifecycleOwner) {
            // Skips null values and invalid ground locations, so the drone marker keeps its last
            // position.
            if (it != null && it.aircraftLocation.getGroundLocation().isValid()) {
                map.updateDroneLocation(it.aircraftLocation.getGroundLocation())
            }
        }
        findMyDroneViewModel.deviceLocationLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                map.updateDeviceLocation(MyLatLng(it.latitude, it.longitude))
            } else {
                // Unlike the drone observers, a null device location is still forwarded to the
                // map.
                map.updateDeviceLocation(null)
            }
        }
        findMyDroneViewModel.droneDistanceText.observe(viewLifecycleOwner) {
            binding.distanceToDrone.text = it
        }
    }
}
