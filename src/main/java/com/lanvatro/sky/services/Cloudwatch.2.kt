package com.lanvatro.sky.services

/**
 * Global functions for logging to Cloudwatch
 *
 * Example
 * cwInfo("Refresh sun location") {
 *     this["longitude"] = longitude
 * }
 */

fun cwInfo(message: String, moreOptions: MutableMap<String, Any>.() -> Unit = {}) {
    // Each call builds its own map, so entries never carry over between log calls; the default
    // lambda leaves it empty.
    val options = mutableMapOf<String, Any>()
    // Runs the caller's lambda with the map as receiver, filling it before sending.
    options.moreOptions()
    Cloudwatch.info(message, options)
}

fun cwDebug(message: String, moreOptions: MutableMap<String, Any>.() -> Unit = {}) {
    val options = mutableMapOf<String, Any>()
    options.moreOptions()
    Cloudwatch.debug(message, options)
}

fun cwError(message: String, moreOptions: MutableMap<String, Any>.() -> Unit = {}) {
    val options = mutableMapOf<String, Any>()
    options.moreOptions()
    Cloudwatch.error(message, options)
}

fun cwCritical(message: String, moreOptions: MutableMap<String, Any>.() -> Unit = {}) {
    val options = mutableMapOf<String, Any>()
    options.moreOptions()
    Cloudwatch.critical(message, options)
}

fun cwWarning(message: String, moreOptions: MutableMap<String, Any>.() -> Unit = {}) {
    val options = mutableMapOf<String, Any>()
    options.moreOptions()
    Cloudwatch.warning(message, options)
}
