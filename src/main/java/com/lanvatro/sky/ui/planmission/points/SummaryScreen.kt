/*
 * Singleton POISettingsScreenState with only its third constructor flag set.
 */
package com.lanvatro.sky.ui.planmission.points

object SummaryScreen : POISettingsScreenState(
        false,
        false,
        true
)
