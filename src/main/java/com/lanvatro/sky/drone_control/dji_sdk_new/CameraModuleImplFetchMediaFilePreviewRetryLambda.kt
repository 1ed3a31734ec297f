package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import dji.v5.manager.datacenter.MediaDataCenter
import dji.v5.manager.datacenter.media.MediaFileListState
import kotlinx.coroutines.delay

internal suspend fun CameraModuleImpl.retryPullMediaFileList(
    mediaFileInfo: MediaFileInfo,
    attempt: Int
) {
    try {
        pullMediaFileListFromCamera(mediaFileInfo.index, 1)
    } catch (e: Exception) {
        // Waits 100 ms before checking, so a state change shortly after the failure still counts
        // as success.
        delay(100)
        // The failure is ignored if the list became up to date in the meantime.
        if (MediaDataCenter.getInstance().mediaManager.mediaFileListState != MediaFileListState.UP_TO_DATE) {
            throw e
        }
    }
}
