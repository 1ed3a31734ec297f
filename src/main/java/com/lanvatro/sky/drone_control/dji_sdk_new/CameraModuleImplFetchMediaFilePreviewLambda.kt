package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.v5.manager.datacenter.MediaDataCenter
import dji.v5.manager.datacenter.media.MediaFileListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import timber.log.Timber

// Polls once a second until the media file list is up to date or the scope is cancelled.
internal suspend fun CoroutineScope.awaitMediaFileList() {
    if (!isActive) return

    // The first state check happens only after one second, so a list already up to date still
    // costs that wait.
    delay(1000)

    while (true) {
        val state = MediaDataCenter.getInstance().mediaManager.mediaFileListState
        Timber.d("mediaFileListState is $state")
        if (state == MediaFileListState.UP_TO_DATE || !isActive) {
            return
        }
        delay(1000)
    }
}
