package com.lanvatro.sky.drone_control.dji_sdk_new

/**
 * Returns the focus ring value range as a pair of integers, or null when a bound could not be read.
 */
suspend fun CameraModuleImpl.readFocusRingRange(index: Int): Pair<Int, Int>? {
	return getFocusRingValueRange()
}
