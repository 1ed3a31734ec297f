/*
 * Logs every focus ring value it receives and shows non-null values on the dialog's focusRingValue
 * control.
 */
package com.lanvatro.sky.ui.flight

import timber.log.Timber

private class FocusRingValueListener(private val dialog: TakePhotoDialog): (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        Timber.d("KeyCameraFocusRingValue listen-> new value-> $integer")

        // A null value is logged but leaves the displayed value unchanged.
        if (integer == null) return

        dialog.binding.focusRingValue.setValue(integer)
    }
}
