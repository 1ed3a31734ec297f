/*
 * Open base exception for camera preview fetch failures, built from a message, a cause, or both.
 */
package com.lanvatro.sky.mission_execution.executor

open class CameraFetchingPreviewException : Exception {
    constructor(message: String) : super(message)
    constructor(throwable: Throwable) : super(throwable)
    constructor(message: String, throwable: Throwable) : super(message, throwable)
}
