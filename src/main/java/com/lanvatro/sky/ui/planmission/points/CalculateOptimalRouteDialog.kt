/*
 * A non-cancelable dialog whose layout binds to the activity-scoped PointsMissionViewModel, so it
 * reads the same route state as the planning screen; the binding lives from onCreateView to
 * onDestroyView.
 */
package com.lanvatro.sky.ui.planmission.points

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.lanvatro.sky.databinding.PoiCalculateRouteMessageBinding

/**
 * Shows the "calculating the optimal route" message (poi_calculate_route_message) while the points
 * route is computed; PointsSettingsFragment dismisses it when showCalculatesRouteMessage turns
 * false.
 */
class CalculateOptimalRouteDialog : DialogFragment() {

    /**
     * activityViewModels hands out the activity's instance, shared with its other fragments,
     * instead of one for this dialog.
     */
    val planMissionViewModel: PointsMissionViewModel by activityViewModels()

    private var binding: PoiCalculateRouteMessageBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the end of the calculation closes it, not back presses or outside taps.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = PoiCalculateRouteMessageBinding.inflate(inflater, container, false)
        binding = layout
        // The view's lifecycle, not the fragment's, stops the layout's LiveData updates once the
        // view is gone.
        layout.lifecycleOwner = viewLifecycleOwner
        layout.missionPlanViewModel = planMissionViewModel
        // A transparent window drops the default dialog frame, so only the layout's own shape
        // shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return layout.root
    }

    override fun onDestroyView() {
        // The activity-scoped view model outlives this dialog, so the binding lets go of it.
        binding?.missionPlanViewModel = null
        binding = null
        super.onDestroyView()
    }
}
