package com.lanvatro.sky.services

/**
 * An id of 0 is assigned before a log is re-queued or stored.
 */
data class CWLog (
    var id: Int = 0,
    var timestamp: Long,
    var log: String
)
