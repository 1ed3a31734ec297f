/*
 * A mission step that flies the drone to one point, or along a line segment when one is given,
 * through the ground position updater at the given speed. The move is posted on the main looper,
 * and success goes to the execution listener when the updater reports the point reached.
 */
package com.lanvatro.sky.mission_execution.steps

import android.os.Handler
import android.os.Looper

import com.lanvatro.sky.algorithms.distance
import com.lanvatro.sky.mission_execution.executor.GroundPositionUpdaterV3
import com.lanvatro.sky.models.LineSegment
import com.lanvatro.sky.models.MyLatLng

import timber.log.Timber

open class GoToPoint(
    var groundPositionUpdater: GroundPositionUpdaterV3,
    var myLatLng: MyLatLng,
    var speedKph: Float,
    var line: LineSegment? = null
) : MissionStep() {

    val handler = Handler(Looper.getMainLooper())

    override fun onExecuting() {
        Timber.d("execute()")
        // wait a second before moving when the drone is already close to the target
        val wait = if (groundPositionUpdater.droneDelegate.droneLocation.distance(
                myLatLng
            ) < 2
        ) 1000L else 0L

        val reachingPointListener: GroundPositionUpdaterV3.OnReachingPointListener = object :
            GroundPositionUpdaterV3.OnReachingPointListener {
            override fun droneReachedPoint(position: MyLatLng) {
                Timber.d("droneReachedPoint($position)")
                executionListener?.onMissionExecutedSuccessfully()
            }
        }
        // Copied into a local so the delayed block uses the line as it was at execution time, even
        // if the var property is reassigned before the block runs.
        val line = this.line
        handler.postDelayed({
            groundPositionUpdater.setSpeedKph(speedKph)
            if (line == null) {
                groundPositionUpdater.goToPoint(speedKph, myLatLng, reachingPointListener)
            } else {
                groundPositionUpdater.goThroughLine(speedKph, line, reachingPointListener)
            }
        }, wait)
    }
}
