/*
 * Holds a release's version details; Amazon availability defaults to false and change notes to
 * empty.
 */
package com.lanvatro.sky.data.model

data class VersionUpdateInfo(
    var versionName: String,
    var versionCode: Int,
    var versionDate: String,
    var versionFileName: String,
    var availableOnAmazon: Boolean = false,
    var whatIsNew: List<String> = emptyList()
)
