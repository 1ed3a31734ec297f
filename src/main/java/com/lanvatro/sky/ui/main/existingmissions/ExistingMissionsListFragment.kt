/*
 * Shows the saved mission plans in a RecyclerView whose data comes from ExistingMissionViewModel.
 * onViewCreated wires the adapter and back arrow, then observes the plan list and view-model
 * events. Edit and duplicate clicks start PlanMissionActivity directly, while resume and confirmed
 * deletes go through the view model. Back navigation reaches the host only through
 * ExistingMissionsListListener, which is held between onAttach and onDetach.
 */
package com.lanvatro.sky.ui.main.existingmissions

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.lanvatro.sky.R
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.helpers.hide
import com.lanvatro.sky.helpers.show
import com.lanvatro.sky.ui.planmission.base.PlanMissionActivity
import com.lanvatro.sky.ui.precheck.PreFlightCheckActivity
import com.lanvatro.sky.views.DeleteMissionDialog

class ExistingMissionsListFragment : Fragment(R.layout.saved_mission_plans_fragment),
    MissionPlansAdapter.PlanItemClickListener {
    companion object {
        const val PLAN_FILE_NAME = "PLAN_FILE_NAME"
    }

    /**
     * This is null before onAttach, after onDetach, or when the host does not implement the
     * interface; then back requests silently do nothing.
     */
    private var fragmentListener: ExistingMissionsListListener? = null
    private val viewModel by viewModels<ExistingMissionViewModel>()

    private val recyclerView
        get() = requireView().findViewById<RecyclerView>(R.id.plans_recycler_view)
    private val noPlansFoundMessageView
        get() = requireView().findViewById<View>(R.id.no_plans_found_message)
    private val backArrow
        get() = requireView().findViewById<View>(R.id.back_nav_arrow)

    /**
     * Created once per fragment instance and re-attached to each new RecyclerView, so a recreated
     * view shows the previous plans until the next emission.
     */
    private val missionsAdapter = MissionPlansAdapter()

    /**
     * Runs once per view creation. The view getters above read the current view each time, so
     * they must not be read before a view exists (requireView() throws).
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()

        // Toggles the empty message per emission: 0 plans shows the message, while 3 plans hide
        // it.
        viewModel.missionsPlansListLiveData.observe(viewLifecycleOwner) {
            missionsAdapter.setPlans(it)
            if (it.isEmpty()) noPlansFoundMessageView.show() else noPlansFoundMessageView.hide()
        }
        // Runs on every view creation, so plans are reloaded when the fragment's view is rebuilt.
        viewModel.loadMissionsPlans()

        viewModel.showToastMessage.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        // Uses the same host callback as the back arrow, so both ways of closing behave
        // identically.
        viewModel.closeExistingMissionsScreenEvent.observe(viewLifecycleOwner) {
            fragmentListener?.onExistMissionsListBackPressed()
        }
        viewModel.goToPreCheckLiveEvent.observe(viewLifecycleOwner) {
            PreFlightCheckActivity.start(requireContext())
        }
    }

    private fun setupViews() {
        missionsAdapter.setClickListener(this)
        recyclerView.adapter = missionsAdapter
        backArrow.setOnClickListener {
            fragmentListener?.onExistMissionsListBackPressed()
        }
    }

    override fun onEditMissionButtonClick(mission: Mission) {
        // The only difference from duplicate is the planning type string passed along with the
        // same mission.
        PlanMissionActivity.start(requireContext(), mission, planningType = "edit")
    }

    override fun onDuplicateMissionButtonClick(mission: Mission) {
        PlanMissionActivity.start(requireContext(), mission, planningType = "duplicate")
    }

    /**
     * Unlike edit and duplicate, resume starts no activity here; the observers registered in
     * onViewCreated react to whatever the view model emits.
     */
    override fun onResumeMissionButtonClick(missionWithLogs: MissionWithLogs) {
        viewModel.onResumeMissionButtonClick(missionWithLogs)
    }

    override fun onMissionDeleteClick(mission: Mission) {
        DeleteMissionDialog(requireContext()).apply {
            // Deletion happens only if the dialog invokes this listener; dismissing the dialog
            // leaves the mission untouched.
            onDeleteClickListener = {
                viewModel.deleteMission(mission)
            }
            show()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface is accepted, but it gets no back callbacks.
        if (context is ExistingMissionsListListener) {
            fragmentListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps a detached host from being called or retained.
        fragmentListener = null
    }

}
