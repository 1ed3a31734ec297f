package com.lanvatro.sky.data.model

/** The sign-in request body; both empty after the server refused the stored ones. */
data class Credentials(
    val username: String? = null,
    val password: String? = null
)
