/*
 * Four area units, each paired with a lowercase text label.
 */
package com.lanvatro.sky.data.prefs

enum class AreaUnit(var unit: String) {
    DUNAM("dunam"),
    HECTARE("hectare"),
    ACRE("acre"),
    MOU("mou")
}
