/*
 * Singleton POISettingsScreenState with only its second constructor flag set.
 */
package com.lanvatro.sky.ui.planmission.points

object PointsScreen : POISettingsScreenState(
        false,
        true,
        false
)
