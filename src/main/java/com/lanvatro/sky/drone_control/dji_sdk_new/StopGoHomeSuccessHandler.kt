package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.sdk.keyvalue.value.common.EmptyMsg

// The result of stopping go-home is ignored.
internal data object StopGoHomeSuccessHandler : (EmptyMsg) -> Unit {
    /**
     * As a data object, one shared instance serves every request.
     */
    override fun invoke(msg: EmptyMsg) {}
}
