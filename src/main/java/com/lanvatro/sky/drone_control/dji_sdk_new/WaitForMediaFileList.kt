package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.v5.manager.datacenter.MediaDataCenter
import dji.v5.manager.datacenter.media.MediaFileListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import timber.log.Timber

// Polls once a second until the media file list is up to date or the scope is no longer active.
suspend fun CoroutineScope.waitForMediaFileList() {
    if (!isActive) return
    // The first state check comes only after a one-second wait, so a call lasts at least a second
    // unless the scope is already inactive.
    delay(1000L)
    while (true) {
        // The manager is looked up again on every pass rather than held across passes.
        val mediaManager = MediaDataCenter.getInstance().mediaManager
        val state = mediaManager.mediaFileListState

        Timber.d("mediaFileListState is $state")

        if (state == MediaFileListState.UP_TO_DATE) {
            return
        } else if (!isActive) {
            return
        }
        delay(1000L)
    }
}
