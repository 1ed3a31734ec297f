/*
 * Shows the compass calibration screen as a dialog tied to the activity-scoped pre-check view
 * model. The binding receives the view model and the view lifecycle owner when the view is
 * created, and the buttons are wired once the view exists. Every dismissal, from either button,
 * ends in onCalibrationScreenClosed.
 */
package com.lanvatro.sky.ui.precheck

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.lanvatro.sky.databinding.FragmentCompassCalibrationBinding
import timber.log.Timber

class CompassCalibrationFragment : DialogFragment() {

    private lateinit var binding: FragmentCompassCalibrationBinding

    /**
     * Scoped to the activity, so other fragments of that activity get this same instance.
     */
    val viewModel: PreFlightCheckViewModel by activityViewModels()

    companion object {
        @JvmStatic
        fun newInstance() = CompassCalibrationFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("open CompassCalibrationFragment")
        binding = FragmentCompassCalibrationBinding.inflate(inflater, container, false).apply {
            setPreCheckViewModel(viewModel)
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener { dismiss() }

        // Dismissing also reaches onDismiss, so Done reports both onCalibrateDoneClick and
        // onCalibrationScreenClosed.
        binding.doneButton.setOnClickListener {
            dismiss()
            viewModel.onCalibrateDoneClick()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onCalibrationScreenClosed()
    }

}
