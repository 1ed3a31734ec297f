/*
 * Suspending extension that switches the module's mechanical shutter off by passing false.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

suspend fun CameraModuleImpl.disableMechanicalShutter(index: Int) {
	setMechanicalShutterEnabled(false)
}
