/*
 * Reports the outcome of a virtual stick disable request by logging one debug line for success and
 * one for failure, ignoring the error's contents.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError

import timber.log.Timber

class VirtualStickDisableCallback internal constructor() : CommonCallbacks.CompletionCallback {
    override fun onSuccess() {
        Timber.d("disableVirtualStickMode() success")
    }

    override fun onFailure(error: IDJIError) {
        Timber.d("disableVirtualStickMode() error")
    }
}
