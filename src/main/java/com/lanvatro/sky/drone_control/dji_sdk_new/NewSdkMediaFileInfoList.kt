/*
 * Presents a non-empty group of SDK media file entries as one MediaFileInfo, taking the index,
 * size and creation time from the first entry only. It also keeps a NewSdkMediaFileInfo wrapper
 * for each entry so that a preview reset reaches all of them.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.DroneError
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import dji.sdk.keyvalue.value.camera.GeneratedMediaFileInfo
import java.util.Calendar

class NewSdkMediaFileInfoList(var mediaFileList: List<GeneratedMediaFileInfo>) : MediaFileInfo() {
    var _mediaFileList: List<NewSdkMediaFileInfo> =
        mediaFileList.map { NewSdkMediaFileInfo(it) }

    init {
        // An empty list throws here, because every header field below reads the first entry.
        if (mediaFileList.isEmpty()) throw IllegalStateException()

        index = mediaFileList.first().index
        fileSize = mediaFileList.first().fileSize.toLong()

        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, mediaFileList.first().createTime.year)
        // Calendar months are zero-based, so a createTime month of 3 is stored as 2, while
        // myDateTime below keeps the unshifted 3.
        calendar.set(Calendar.MONTH, mediaFileList.first().createTime.month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, mediaFileList.first().createTime.day)
        calendar.set(Calendar.HOUR_OF_DAY, mediaFileList.first().createTime.hour)
        calendar.set(Calendar.MINUTE, mediaFileList.first().createTime.minute)
        calendar.set(Calendar.SECOND, mediaFileList.first().createTime.second)
        // Milliseconds are never set, so timeCreated carries whatever millisecond
        // Calendar.getInstance() held.
        timeCreated = calendar.timeInMillis
        myDateTime = MyDateTime(
            mediaFileList.first().createTime.year,
            mediaFileList.first().createTime.month,
            mediaFileList.first().createTime.day,
            mediaFileList.first().createTime.hour,
            mediaFileList.first().createTime.minute,
            mediaFileList.first().createTime.second,
            0
        )
    }

    override fun resetPreview(callback: (DroneError?) -> Unit) {
        // Each wrapper is reset with an ignored callback, and the caller's callback fires with
        // null at once without waiting for them.
        _mediaFileList.forEach { mediaFileInfo -> mediaFileInfo.resetPreview {} }
        preview = null
        callback(null)
    }
}
