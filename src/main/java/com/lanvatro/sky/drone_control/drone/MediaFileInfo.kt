/*
 * Abstract media file record whose mutable fields start at zero or null. Subclasses implement
 * resetPreview, which reports completion through a callback that receives a nullable DroneError.
 */
package com.lanvatro.sky.drone_control.drone

import android.graphics.Bitmap
import com.lanvatro.sky.drone_control.dji_sdk_new.MyDateTime
import com.lanvatro.sky.models.MyLatLng

abstract class MediaFileInfo {

    var index: Int = 0
    var fileSize: Long = 0
    var timeCreated: Long = 0
    var preview: Bitmap? = null
    var myDateTime: MyDateTime? = null
    var location: MyLatLng? = null

    abstract fun resetPreview(callback: (DroneError?) -> Unit)

}
