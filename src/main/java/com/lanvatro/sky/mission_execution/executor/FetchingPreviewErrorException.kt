/*
 * Preview fetch failure wrapping its causing exception, plus a retry callback for whoever catches
 * it.
 */
package com.lanvatro.sky.mission_execution.executor

class FetchingPreviewErrorException(e: Exception, val retry: () -> Unit) : CameraFetchingPreviewException(e)
