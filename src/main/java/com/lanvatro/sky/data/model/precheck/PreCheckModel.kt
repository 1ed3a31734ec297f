package com.lanvatro.sky.data.model.precheck

/** One line of the pre-flight check list. */
data class PreCheckModel(
    val name: String,
    val status: PreCheckStatus,
    val description: String? = null
)
