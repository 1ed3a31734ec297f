/*
 * Each type string spells its constant's name exactly.
 */
package com.lanvatro.sky.services

/** The level written at the start of each Cloudwatch log line. */
enum class LogType(val type: String) {
    INFO("INFO"),
    DEBUG("DEBUG"),
    WARNING("WARNING"),
    ERROR("ERROR"),
    CRITICAL("CRITICAL")
}
