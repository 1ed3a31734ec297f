/*
 * Shows the pre-flight checklist screen. It inflates a data-bound layout, gives it the
 * activity-scoped view model and the fragment itself, and fills a RecyclerView from the view
 * model's check results. When the view model emits its fly event, it opens the flight screen that
 * matches the mission manager's executor type and finishes the host activity. Back clicks go to
 * the host activity only if it implements the listener, which is held between attach and detach.
 */
package com.lanvatro.sky.ui.precheck

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.lanvatro.sky.databinding.PreCheckFlightFragmentBinding
import com.lanvatro.sky.mission_execution.MissionExecutorType
import com.lanvatro.sky.mission_execution.MissionManager
import com.lanvatro.sky.ui.flight.FlightActivity
import com.lanvatro.sky.ui.flight_wp.FlightWPActivity

class PreFlightChecksFragment : Fragment() {

    lateinit var binding: PreCheckFlightFragmentBinding

    /**
     * Scoped to the activity, so this fragment and its host activity share one view model
     * instance.
     */
    private val preCheckViewModel: PreFlightCheckViewModel by activityViewModels()
    private var preCheckFlightFragmentListener: PreCheckFlightFragmentListener? = null
    private var preCheckListAdapter = PreCheckListAdapter()

    companion object {
        fun newInstance(): PreFlightChecksFragment {
            return PreFlightChecksFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the listener, the field stays null and back clicks do
        // nothing.
        if (context is PreCheckFlightFragmentListener) {
            preCheckFlightFragmentListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps the fragment from holding on to an activity it is no longer
        // attached to.
        preCheckFlightFragmentListener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PreCheckFlightFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.preCheckViewModel = preCheckViewModel
        binding.preCheckFragment = this
        // Lets the layout's LiveData bindings update only while the fragment's view is alive.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.preCheckRecyclerView.adapter = preCheckListAdapter

        preCheckViewModel.preFlightCheckResultLiveData.observe(viewLifecycleOwner) {
            // Each emitted result replaces the adapter's whole list.
            preCheckListAdapter.preCheckList = it.preCheckItemsList
        }

        preCheckViewModel.flySingleEvent.observe(viewLifecycleOwner) {

            // Any other executor type leaves this screen open and opens no flight screen.
            if (MissionManager.getInstance().missionExecutorType == MissionExecutorType.MISSION_EXECUTOR_VS) {
                FlightActivity.start(requireContext())
                requireActivity().finish()
            } else if (MissionManager.getInstance().missionExecutorType == MissionExecutorType.MISSION_EXECUTOR_WP) {
                FlightWPActivity.start(requireContext())
                requireActivity().finish()
            }

        }
    }

    fun onBackButtonClick() {
        preCheckFlightFragmentListener?.onPreCheckBackButtonClick()
    }
}
