/*
 * Shows a dialog for renaming the selected point of interest, sharing the activity-scoped
 * PointsMissionViewModel with its host. On creation it fills the field with the selected point's
 * name, or dismisses at once when nothing is selected. OK rejects blank or already-used names by
 * setting an error on the field; otherwise it passes the name to the view model, hides the
 * keyboard and dismisses.
 */
package com.lanvatro.sky.ui.planmission.points

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.lanvatro.sky.R
import com.lanvatro.sky.utils.KeyboardUtils

class ChangePointNameDialogFragment : DialogFragment() {

    val planMissionViewModel: PointsMissionViewModel by activityViewModels()

    /**
     * These lazy lookups call requireView, so they must not be read before onViewCreated.
     */
    private val okButton by lazy { requireView().findViewById<View>(R.id.okButton) }
    private val cancelButton by lazy { requireView().findViewById<View>(R.id.cancelButton) }
    private val pointNameEditText by lazy { requireView().findViewById<AppCompatEditText>(R.id.pointNameEditText) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_poi_change_name, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        okButton.setOnClickListener { handleOkPressed() }
        cancelButton.setOnClickListener { dismiss() }

        planMissionViewModel.getCurrentSelectedPOI()?.let {
            pointNameEditText.setText(it.name)
        } ?: dismiss()
    }

    fun handleOkPressed() {

        val pointName = pointNameEditText.text.toString()

        // Whitespace-only input is rejected, but a valid name is stored untrimmed, so " A " stays
        // distinct from "A".
        if (pointName.isNotBlank()) {
            // contains compares whole strings exactly, so "Home" and "home" count as different
            // names.
            if (planMissionViewModel.getPOINames().contains(pointName)) {
                pointNameEditText.error = "Point with this name already exist"
            } else {
                planMissionViewModel.onSelectedPOINameChanged(pointName)

                KeyboardUtils.hideKeyboardFrom(requireActivity(), requireView())

                dismiss()
            }

        } else {
            pointNameEditText.error = "Point name required"
        }
    }
}
