/*
 * Logs each reported focus ring value and shows non-null ones on the dialog's focusRingValue view;
 * null is only logged.
 */
package com.lanvatro.sky.ui.flight_wp

import timber.log.Timber

class FocusRingValueListener(private val dialog: WpTakePhotoDialog) : (Int?) -> Unit {
    override fun invoke(value: Int?) {
        Timber.d("KeyCameraFocusRingValue listen-> new value-> $value")
        value?.let {
            dialog.binding.focusRingValue.setValue(it)
        }
    }
}
