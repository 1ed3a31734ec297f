/*
 * Data holder carrying one optional, reassignable no-argument callback, null unless set.
 */
package com.lanvatro.sky.services

data class CompassErrorAdditional(
    var fixHandler: (() -> Unit)? = null
)
