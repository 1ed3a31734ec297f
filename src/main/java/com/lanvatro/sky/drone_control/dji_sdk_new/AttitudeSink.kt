/*
 * Accepts attitude values, null included, and discards them without doing anything.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.sdk.keyvalue.value.common.Attitude

internal object AttitudeSink : (Attitude?) -> Unit {
    override fun invoke(attitude: Attitude?) {
        // Attitude updates are ignored.
    }
}
