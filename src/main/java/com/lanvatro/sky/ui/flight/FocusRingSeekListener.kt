package com.lanvatro.sky.ui.flight

import androidx.lifecycle.lifecycleScope

import com.lanvatro.sky.views.ParameterSeekerV2
import com.warkiz.widget.SeekParams

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

private class FocusRingSeekListener(
    private val job: Ref.ObjectRef<Job?>,
    private val dialog: TakePhotoDialog
) : ParameterSeekerV2.ParameterSeekerV2Listener() {

    /**
     * Programmatic progress changes are skipped, so camera updates never echo back.
     */
    override fun onSeeking(seekParams: SeekParams) {
        if (seekParams.fromUser) {
            // Cancelling the pending job means only the last value sent reaches the camera.
            job.element?.cancel()
            // Debounce: the value is sent to the camera only after seeking pauses for a second
            job.element = dialog.lifecycleScope.launchWhenCreated {
                delay(1000)
                dialog.setCameraFRV(seekParams.progress)
            }
        }
    }
}
