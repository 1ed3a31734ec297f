/*
 * Shows a non-cancelable, untitled dialog whose data-bound layout reads from the FlightWPViewModel
 * shared with the host activity. The view is inflated and bound in onCreateView, sized to 95% of
 * the screen on each resume, and unbound on dismiss.
 */
package com.lanvatro.sky.ui.flight_wp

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
import com.lanvatro.sky.databinding.DialogPrepareWpFlightBinding
import timber.log.Timber

class PrepareWPFlightDialog : DialogFragment() {

    /**
     * Scoped to the activity, so this dialog shares one view model instance with the activity and
     * its other fragments.
     */
    val flightViewModel: FlightWPViewModel by activityViewModels()

    private var binding: DialogPrepareWpFlightBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.ThemeOverlay_AppCompat_Dialog_Alert)
        // Back presses and outside taps do not close the dialog, so it closes only when code
        // dismisses it.
        isCancelable = false
    }

    override fun onResume() {
        super.onResume()
        // The window size is reapplied every time the dialog resumes.
        setDialogConfiguration()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.d("show PrepareFlightDialog")
        binding = DialogPrepareWpFlightBinding.inflate(inflater, container, false)
        // The layout needs a lifecycle owner to observe LiveData from the view model.
        binding?.lifecycleOwner = viewLifecycleOwner
        binding?.flightViewModel = flightViewModel
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return binding!!.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing both stops the binding from updating or holding the view model after dismissal.
        binding?.lifecycleOwner = null
        binding?.flightViewModel = null
        Timber.d("onDismiss")
    }

    private fun setDialogConfiguration() {
        // The system display metrics are scaled by 0.95, so a 1080x2340 display gives a 1026x2223
        // window.
        val displaySize: Rect = Resources.getSystem().displayMetrics.let {
            Rect(0, 0, it.widthPixels, it.heightPixels)
        }
        dialog?.window?.setLayout(
            (displaySize.width() * 0.95).toInt(),
            (displaySize.height() * 0.95).toInt()
        )
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            PrepareWPFlightDialog()
    }
}
