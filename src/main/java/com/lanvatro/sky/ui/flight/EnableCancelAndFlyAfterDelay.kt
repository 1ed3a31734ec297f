/*
 * After twenty seconds, posts a success wrapping a reference to cancelTakeImageAndResume to
 * onEnablingCancelAndFlyButton; cancelling during the wait posts nothing.
 */
package com.lanvatro.sky.ui.flight

import com.lanvatro.sky.data.result.Result

import kotlinx.coroutines.delay

import kotlin.time.Duration.Companion.seconds
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
internal suspend fun FlightViewModel.enableCancelAndFlyAfterDelay() {
    delay(20.seconds)
    onEnablingCancelAndFlyButton.postValue(Result.Success(this::cancelTakeImageAndResume))
}
