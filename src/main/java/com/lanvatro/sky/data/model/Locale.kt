/*
 * Mutable locale record holding a numeric id, a name and a key.
 */
package com.lanvatro.sky.data.model

data class Locale(
    var id: Int,
    var name: String,
    var key: String
)
