/*
 * Preview fetch timeout carrying a message and a retry callback for whoever catches it.
 */
package com.lanvatro.sky.mission_execution.executor

class FetchingPreviewTimeoutException(message: String, val retry: () -> Unit) : CameraFetchingPreviewException(message)
