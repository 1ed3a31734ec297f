/*
 * Predicate over generated media file info that returns true for every input, null included.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.sdk.keyvalue.value.camera.GeneratedMediaFileInfo

object AcceptAllMediaFiles : (GeneratedMediaFileInfo?) -> Boolean {

	override fun invoke(info: GeneratedMediaFileInfo?): Boolean {
		return true
	}
}
