package com.lanvatro.sky.data.model.precheck

/** The pre-flight check list, and whether it allows a take-off. */
data class PreCheckResult(
    val preCheckItemsList: List<PreCheckModel>,
    val isValidToTakeoff: Boolean
)
