/*
 * Adapts an SDK generated-media record to the app's MediaFileInfo. The constructor copies its
 * index and size and converts its creation time twice: once into epoch milliseconds and once into
 * a MyDateTime.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.DroneError
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import dji.sdk.keyvalue.value.camera.GeneratedMediaFileInfo
import dji.v5.manager.datacenter.media.MediaFile
import java.util.Calendar

class NewSdkMediaFileInfo(var generatedMediaFile: GeneratedMediaFileInfo) : MediaFileInfo() {
    init {
        index = generatedMediaFile.index
        fileSize = generatedMediaFile.fileSize.toLong()
        // The Calendar starts at the current instant in the default time zone. Only the fields set
        // below are overwritten.
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = generatedMediaFile.createTime.year
        // Calendar months are zero-based, so SDK month 3 becomes 2 here. MyDateTime below keeps
        // the unshifted 3.
        calendar[Calendar.MONTH] = generatedMediaFile.createTime.month - 1
        calendar[Calendar.DAY_OF_MONTH] = generatedMediaFile.createTime.day
        calendar[Calendar.HOUR_OF_DAY] = generatedMediaFile.createTime.hour
        calendar[Calendar.MINUTE] = generatedMediaFile.createTime.minute
        calendar[Calendar.SECOND] = generatedMediaFile.createTime.second
        timeCreated = calendar.timeInMillis
        myDateTime =
            MyDateTime(
                generatedMediaFile.createTime.year,
                generatedMediaFile.createTime.month,
                generatedMediaFile.createTime.day,
                generatedMediaFile.createTime.hour,
                generatedMediaFile.createTime.minute,
                generatedMediaFile.createTime.second,
                0
            )
    }

    var _mediaFile: MediaFile? = null

    /**
     * Releases the attached SDK file, if any, and clears preview. It then always reports success
     * with null.
     */
    override fun resetPreview(callback: (DroneError?) -> Unit) {
        _mediaFile?.release()
        preview = null
        callback(null)
    }
}
