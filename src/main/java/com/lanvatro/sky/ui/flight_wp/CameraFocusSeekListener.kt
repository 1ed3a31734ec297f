/*
 * Debounces user drags of the focus seek bar by restarting a one-second timer on each move, so
 * only the last progress reaches setCameraFRV.
 */
package com.lanvatro.sky.ui.flight_wp

import androidx.lifecycle.lifecycleScope
import com.lanvatro.sky.views.ParameterSeekerV2
import com.warkiz.widget.SeekParams
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class CameraFocusSeekListener(
    private val job: Ref.ObjectRef<Job?>,
    private val dialog: WpTakePhotoDialog
) : ParameterSeekerV2.ParameterSeekerV2Listener() {
    override fun onSeeking(seekParams: SeekParams) {
        // Progress set by code is ignored, so refreshing the bar sends nothing back.
        if (seekParams.fromUser) {
            // Cancelling the shared job drops the previous move's pending update.
            job.element?.cancel()
            job.element = dialog.lifecycleScope.launchWhenCreated {
                delay(1_000)
                dialog.setCameraFRV(seekParams.progress)
            }
        }
    }
}
