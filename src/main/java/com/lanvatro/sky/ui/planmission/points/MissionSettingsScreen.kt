/*
 * Settings state in which only the mission settings screen flag is true.
 */
package com.lanvatro.sky.ui.planmission.points

object MissionSettingsScreen : POISettingsScreenState(missionSettingsScreen = true)
