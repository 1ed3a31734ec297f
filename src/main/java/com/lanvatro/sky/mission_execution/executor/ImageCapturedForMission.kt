/*
 * Pairs a captured media file with the location where it was taken.
 */
package com.lanvatro.sky.mission_execution.executor

import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import com.lanvatro.sky.models.MyLatLng

data class ImageCapturedForMission(var mediaFile: MediaFileInfo, var location: MyLatLng)
