/*
 * Suspends for one second, then cancels any stored cancelTakePhotoJob and sets the field to null.
 */
package com.lanvatro.sky.ui.flight

import kotlinx.coroutines.delay

import kotlin.time.Duration.Companion.seconds
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
internal suspend fun FlightViewModel.cancelTakePhotoJobAfterDelay() {
    delay(1.seconds)
    cancelTakePhotoJob?.cancel()
    cancelTakePhotoJob = null
}
