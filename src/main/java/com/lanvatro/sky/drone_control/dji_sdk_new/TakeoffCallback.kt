/*
 * Adapts the SDK's takeoff completion to the app's CompletionCallback, which may be null. A null
 * DroneError signals success, and a NewDJIErrorException wrapping the SDK error signals failure.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.CompletionCallback
import com.lanvatro.sky.drone_control.drone.DroneError
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError

/**
 * Passing null is allowed, and the takeoff result is then ignored.
 */
internal class TakeoffCallback(private val callback: CompletionCallback<DroneError>?):
    CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
    override fun onSuccess(t: EmptyMsg) {
        // The EmptyMsg payload carries nothing to pass on.
        callback?.onResult(null)
    }

    override fun onFailure(error: IDJIError) {
        callback?.onResult(NewDJIErrorException(error))
    }
}
