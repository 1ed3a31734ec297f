/*
 * Abstract dialog that asks for a mission name; subclasses supply the view model that receives it
 * and the icon to show. onCreateView inflates the layout and sets that icon, then onViewCreated
 * wires OK to handleOkPressed and the back button to the activity's back handling.
 */
package com.lanvatro.sky.ui.planmission.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment

import com.lanvatro.sky.R
import com.lanvatro.sky.utils.KeyboardUtils

abstract class MissionNameDialogFragment : DialogFragment() {

    /**
     * These lazy lookups call requireView, so they may first be read only after onCreateView has
     * returned a view. Once read, they keep that view until the fragment instance is discarded.
     */
    private val okButton by lazy {
        requireView().findViewById<View>(R.id.okButton)
    }

    private val goBackButton by lazy {
        requireView().findViewById<View>(R.id.goBackButton)
    }

    private val missionNameEditText: AppCompatEditText by lazy {
        requireView().findViewById<AppCompatEditText>(R.id.planNameEditText)
    }

    abstract val missionViewModel: MissionPlanViewModel
    abstract val iconResource: Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.mission_name_dialog, container, false)
        view.findViewById<ImageView>(R.id.iconImageView).setImageResource(iconResource)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        okButton.setOnClickListener {
            handleOkPressed()
        }

        goBackButton.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Whitespace-only input such as "  " counts as blank and sets an error on the field instead of
     * closing. A non-blank name is passed on untrimmed, then the keyboard is hidden while the view
     * still exists, and the dialog is dismissed.
     */
    fun handleOkPressed() {
        val planName = missionNameEditText.text.toString()
        if (planName.isNotBlank()) {
            missionViewModel.setMissionName(planName)
            KeyboardUtils.hideKeyboardFrom(requireActivity(), requireView())
            this.dismiss()
        } else {
            missionNameEditText.error = "Plan name required"
        }
    }
}
