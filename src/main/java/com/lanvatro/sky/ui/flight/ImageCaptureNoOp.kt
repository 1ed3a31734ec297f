/*
 * A private suspending extension that returns at once and does nothing.
 */
package com.lanvatro.sky.ui.flight

private suspend fun FlightViewModel.imageCaptureNoOp() {
    return
}
