/*
 * Abstract base that lets callers catch mission errors together; each constructor passes an
 * optional message and cause unchanged to Exception.
 */
package com.lanvatro.sky.mission_execution

abstract class MissionExecutionException : Exception {
    constructor() : super()

    constructor(message: String) : super(message)

    constructor(throwable: Throwable) : super(throwable)

    constructor(message: String, throwable: Throwable) : super(message, throwable)

}
