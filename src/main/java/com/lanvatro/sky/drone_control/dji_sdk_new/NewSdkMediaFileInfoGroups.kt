/*
 * An empty list throws NoSuchElementException at construction, because every inherited field is
 * copied from first().
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.DroneError
import com.lanvatro.sky.drone_control.drone.MediaFileInfo

/**
 * Several groups of files captured at once, one group per capture time; index, size and time come
 * from the first group.
 */
class NewSdkMediaFileInfoGroups(var mediaFileInfoGroups: List<MediaFileInfo>) : MediaFileInfo() {
    init {
        index = mediaFileInfoGroups.first().index
        fileSize = mediaFileInfoGroups.first().fileSize
        timeCreated = mediaFileInfoGroups.first().timeCreated
        myDateTime = mediaFileInfoGroups.first().myDateTime
    }

    override fun resetPreview(callback: (DroneError?) -> Unit) {
        // Member results go to empty callbacks, so their errors are dropped, and the callback
        // always gets null.
        mediaFileInfoGroups.forEach { mediaFileInfo -> mediaFileInfo.resetPreview {} }
        preview = null
        callback(null)
    }
}
