/*
 * Hands each batch of generated media file info to the media file callback in order, waiting 120
 * ms before each one.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.sdk.keyvalue.value.camera.GeneratedMediaFileInfo
import kotlinx.coroutines.delay

internal suspend fun CameraModuleImpl.notifyNewFileInfoLists(lists: List<List<GeneratedMediaFileInfo>>) =
    lists.forEach { updates ->
        delay(120)
        // With no callback set, the batch is dropped but the delay still runs.
        mediaFileCallback?.onNewFileInfo(NewSdkMediaFileInfoList(updates))
    }
