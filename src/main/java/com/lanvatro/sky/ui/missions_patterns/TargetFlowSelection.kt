/*
 * Holds a chosen target, plus a crop and a scout preference that both start as null.
 */
package com.lanvatro.sky.ui.missions_patterns

data class TargetFlowSelection (
    var target: Target,
    var crop: Crop? = null,
    var scoutPrefer: ScoutPrefer? = null
)
