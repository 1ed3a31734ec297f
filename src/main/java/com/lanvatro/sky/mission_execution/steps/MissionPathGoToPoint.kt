/*
 * Adds to GoToPoint the index of its target within the mission path. The builders pass the loop
 * index into missionPoints for each path leg.
 */
package com.lanvatro.sky.mission_execution.steps

import com.lanvatro.sky.mission_execution.executor.GroundPositionUpdaterV3
import com.lanvatro.sky.models.LineSegment
import com.lanvatro.sky.models.MyLatLng

class MissionPathGoToPoint(
    groundPositionUpdater: GroundPositionUpdaterV3,
    myLatLng: MyLatLng,
    speedKph: Float,
    var pathPointIndex: Int,
    line: LineSegment? = null
) : GoToPoint(groundPositionUpdater, myLatLng, speedKph, line)
