package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.sdk.keyvalue.value.common.EmptyMsg

/**
 * Discards the message handed to it, so the result of the call is ignored.
 */
object ReleaseEmptyMsgCallback : (EmptyMsg?) -> Unit {

    override fun invoke(msg: EmptyMsg?) {
        // nothing to do
    }

}
