/*
 * Open exception for drone failures, with constructors taking a message, a cause, both, or
 * neither.
 */
package com.lanvatro.sky.drone_control.drone

open class DroneError : Exception {
    constructor() : super("")
    constructor(message: String) : super(message)
    constructor(throwable: Throwable) : super(throwable)

    constructor(message: String, throwable: Throwable) : super(message, throwable)
}
