/*
 * Suspending extension that asks CameraModuleImpl to pull the camera's media file list.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

suspend fun CameraModuleImpl.pullMediaFiles(index: Int) {
	pullMediaFileListFromCamera(-1, -1)
}
