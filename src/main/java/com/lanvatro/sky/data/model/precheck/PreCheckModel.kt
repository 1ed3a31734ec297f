/*
 * A check row compared by name, status and description only; additionalInfo starts null.
 */
package com.lanvatro.sky.data.model.precheck

/** One line of the pre-flight check list; additionalInfo carries what a fix action needs. */
data class PreCheckModel(
    val name: String,
    val status: PreCheckStatus,
    val description: String? = null
) {
    var additionalInfo: Any? = null
}
