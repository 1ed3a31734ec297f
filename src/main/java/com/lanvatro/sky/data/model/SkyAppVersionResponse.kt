/*
 * App version record; checksum defaults to null and required to false when not passed to the
 * constructor.
 */
package com.lanvatro.sky.data.model

data class SkyAppVersionResponse(
    val id: Int,
    val app: String,
    val build: Int,
    val version: String,
    val url: String,
    val checksum: String? = null,
    val required: Boolean = false,
    val createdAt: String,
    val updatedAt: String
)
