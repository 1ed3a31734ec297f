/*
 * Wraps a DJI SDK IDJIError as a DroneError. The message joins the error's code, inner code,
 * description, hint, type, the isError result for its own code, and its string form.
 */
package com.lanvatro.sky.drone_control.drone

import dji.v5.common.error.IDJIError

class NewDJIErrorException(var djiError: IDJIError) : DroneError(
    "${djiError.errorCode()} ${djiError.innerCode()} ${djiError.description()} ${djiError.hint()} ${djiError.errorType()} ${
        djiError.isError(
            djiError.errorCode()
        )
    } $djiError"
) {
}
