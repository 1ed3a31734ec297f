package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.v5.common.error.IDJIError

// A failure to stop go-home is ignored.
internal data object StopGoHomeErrorHandler: (IDJIError) -> Unit {
    /**
     * Stateless and shared; the error is neither logged nor rethrown.
     */
    override fun invoke(error: IDJIError) {}
}
