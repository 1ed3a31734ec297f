package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.v5.common.error.IDJIError

/**
 * Discards any error handed to it, so the failure is neither logged nor thrown.
 */
object ReleaseErrorCallback : (IDJIError) -> Unit {

    override fun invoke(error: IDJIError) {
        // nothing to do
    }

}
