/*
 * Wraps the DJI key-value SDK gimbal keys behind the GimbalModule interface. Construction asks the
 * SDK to switch the gimbal to yaw-follow mode and registers an attitude listener with this
 * instance as its holder. release() cancels that listener, so it should be called once the module
 * is no longer used. The suspend methods turn SDK callbacks into coroutines with suspendCoroutine.
 * Each one resumes with the result, or throws a NewDJIErrorException built from the SDK error. The
 * callback variant passes null on success, or that same exception on failure. Every rotation
 * targets absolute angles over two seconds.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.DroneError
import com.lanvatro.sky.drone_control.drone.GimbalAttitude
import com.lanvatro.sky.drone_control.drone.GimbalModule
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.sdk.keyvalue.key.GimbalKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.common.Attitude
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotation
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotationMode
import dji.sdk.keyvalue.value.gimbal.GimbalMode
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.et.create
import dji.v5.et.get
import dji.v5.et.listen
import dji.v5.manager.KeyManager
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class GimbalModuleImpl : GimbalModule {

    /**
     * The constructor does not wait for the mode change to finish. A failure here is only logged
     * and never reaches callers.
     */
    init {
        KeyManager.getInstance().setValue(
            KeyTools.createKey(GimbalKey.KeyGimbalMode),
            GimbalMode.YAW_FOLLOW,
            object : CommonCallbacks.CompletionCallback {
                override fun onSuccess() {
                    Timber.d("gimbal.setMode(GimbalMode.YAW_FOLLOW) success.")
                }

                override fun onFailure(error: IDJIError) {
                    Timber.e("error init gimbal, djiError=%s", error.description())
                }

            })
        // Listener is registered under this holder and cancelled in release()
        GimbalKey.KeyGimbalAttitude.create().listen(this) { }
    }

    /**
     * Copies pitch, roll and yaw, in that order, into the domain GimbalAttitude.
     */
    fun Attitude.toGimbalAttitude() = GimbalAttitude(pitch, roll, yaw)

    /**
     * Reads the attitude once, with no use of the listener. Success resumes with the mapped value,
     * and failure throws from the suspended call.
     */
    override suspend fun getGimbalAttitude(): GimbalAttitude = suspendCoroutine { continuation ->
        GimbalKey.KeyGimbalAttitude.create().get(
            { continuation.resume(it!!.toGimbalAttitude()) },
            { continuation.resumeWithException(NewDJIErrorException(it)) }
        )
    }

    /**
     * Tilts to pitch -90 with roll and yaw at 0. It suspends until the SDK reports the action
     * complete or failed.
     */
    override suspend fun pointGimbalToTheGround() = suspendCoroutine { continuation ->
        Timber.d("pointGimbalToTheGround()")

        KeyManager.getInstance().performAction(KeyTools.createKey(GimbalKey.KeyRotateByAngle),
            GimbalAngleRotation().apply {
                // ABSOLUTE_ANGLE makes these values target angles rather than offsets, so repeated
                // calls end at the same pose.
                mode = GimbalAngleRotationMode.ABSOLUTE_ANGLE
                pitch = -90.0
                roll = 0.0
                yaw = 0.0
                // Duration of the rotation, in seconds.
                duration = 2.0
            },
            object : CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
                override fun onSuccess(emptyMsg: EmptyMsg?) {
                    continuation.resume(Unit)
                }

                override fun onFailure(error: IDJIError) {
                    continuation.resumeWithException(NewDJIErrorException(error))
                }
            }
        )
    }

    /**
     * Same rotation action as pointGimbalToTheGround, but with every angle set to 0.
     */
    override suspend fun setGimbalTo0Degrees() = suspendCoroutine { continuation ->
        Timber.d("setGimbalTo0Degrees()")

        KeyManager.getInstance().performAction(KeyTools.createKey(GimbalKey.KeyRotateByAngle),
            GimbalAngleRotation().apply {
                mode = GimbalAngleRotationMode.ABSOLUTE_ANGLE
                pitch = 0.0
                roll = 0.0
                yaw = 0.0
                duration = 2.0
            },
            object : CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
                override fun onSuccess(emptyMsg: EmptyMsg?) {
                    continuation.resume(Unit)
                }

                override fun onFailure(error: IDJIError) {
                    continuation.resumeWithException(NewDJIErrorException(error))
                }
            }
        )
    }

    /**
     * Non-suspending form of the same zero-angle rotation. The callback runs on whichever thread
     * the SDK calls back on.
     */
    override fun setGimbalTo0Degrees(callback: (DroneError?) -> Unit) {
        KeyManager.getInstance().performAction(KeyTools.createKey(GimbalKey.KeyRotateByAngle),
            GimbalAngleRotation().apply {
                mode = GimbalAngleRotationMode.ABSOLUTE_ANGLE
                pitch = 0.0
                roll = 0.0
                yaw = 0.0
                duration = 2.0
            },
            object : CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
                override fun onSuccess(emptyMsg: EmptyMsg?) {
                    callback.invoke(null)
                }

                override fun onFailure(error: IDJIError) {
                    callback.invoke(NewDJIErrorException(error))
                }
            }
        )
    }

    /**
     * Cancels every KeyManager listener held by this instance, including the attitude listener
     * from init.
     */
    override fun release() {
        KeyManager.getInstance().cancelListen(this)
    }
}
