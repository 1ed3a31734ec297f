/*
 * Sealed base for settings-screen states, marking which screen is shown through three mutable
 * flags that default to false.
 */
package com.lanvatro.sky.ui.planmission.points

sealed class POISettingsScreenState(
        var missionSettingsScreen: Boolean = false,
        var pointsScreen: Boolean = false,
        var settingsSummaryScreen: Boolean = false
)
