/*
 * Mutable holder pairing a route angle with its points, distance and time.
 */
package com.lanvatro.sky.ui.planmission.scouting

import com.lanvatro.sky.models.MyLatLng

data class ScoutingAlgorithmResult(var angle: Int, var route: List<MyLatLng>, var distance: Double, var time: Int)
