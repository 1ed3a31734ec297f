/*
 * Event-style holder wrapping a single mutable newAreaUnit of type AreaUnit.
 */
package com.lanvatro.sky.data.model.events

import com.lanvatro.sky.data.prefs.AreaUnit

data class AreaUnitChangedByServer(
    var newAreaUnit: AreaUnit
)
