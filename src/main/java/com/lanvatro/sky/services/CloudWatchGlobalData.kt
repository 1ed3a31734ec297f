/*
 * Registered sources supply key-value pairs that Cloudwatch merges into each formatted log line.
 */
package com.lanvatro.sky.services

interface CloudWatchGlobalData {
    val data: Map<String, Any>
}
