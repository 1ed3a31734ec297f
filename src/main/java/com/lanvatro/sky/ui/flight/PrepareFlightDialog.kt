/*
 * Non-cancelable dialog whose layout is bound to the activity-scoped FlightViewModel. onCreateView
 * inflates the binding and wires it to the view lifecycle and view model, onResume sizes the
 * window, and onDismiss unhooks the binding again.
 */
package com.lanvatro.sky.ui.flight

import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels

import com.lanvatro.sky.R
import com.lanvatro.sky.databinding.DialogPrepareFlightBinding

import timber.log.Timber

class PrepareFlightDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance() =
            PrepareFlightDialog()
    }

    private var binding: DialogPrepareFlightBinding? = null

    /**
     * Scoped to the host activity, so the dialog shares the FlightViewModel instance the activity
     * holds.
     */
    val flightViewModel: FlightViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ThemeOverlay_AppCompat_Dialog_Alert)
        // Back presses and outside taps can't close it, so it must be dismissed from code.
        isCancelable = false
    }

    override fun onResume() {
        super.onResume()
        setDialogConfiguration()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.d("show PrepareFlightDialog")

        val layout = DialogPrepareFlightBinding.inflate(inflater, container, false)
        binding = layout
        // Lets LiveData used in the layout's bindings update the views while the view lifecycle is
        // active.
        binding?.lifecycleOwner = viewLifecycleOwner
        binding?.flightViewModel = flightViewModel
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding!!.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Detaches the binding from the view model and lifecycle so it stops observing once the
        // dialog is gone.
        binding?.lifecycleOwner = null
        binding?.flightViewModel = null
        Timber.d("onDismiss")
    }

    private fun setDialogConfiguration() {
        val displayMetrics = Resources.getSystem().displayMetrics
        val screenRect = Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)

        // 95% of the full display, e.g. 1080x2340 pixels gives 1026x2223, reapplied on every
        // resume.
        dialog?.window?.setLayout(
            (screenRect.width() * 0.95).toInt(),
            (screenRect.height() * 0.95).toInt()
        )
    }

}
