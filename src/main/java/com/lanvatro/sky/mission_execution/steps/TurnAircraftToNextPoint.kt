/*
 * Turns the aircraft to face the next mission point and then reports success. onExecuting logs the
 * starting heading and distance, then launches a main-dispatcher coroutine. Every 50 ms, this
 * coroutine recomputes the heading from the live drone location to nextPoint and sends it through
 * updateDirection. It stops once the reported head direction is within 2 degrees, or after 3500
 * ms. Timeouts and other exceptions are only logged, and onMissionExecutedSuccessfully is called
 * whether or not alignment was reached.
 */
package com.lanvatro.sky.mission_execution.steps

import com.lanvatro.sky.drone_control.drone.Drone
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.utils.MapUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import kotlin.math.abs

/**
 * Do not use this if you don't know what it's doing.
 * Use TurnAircraftToNextPointMissionPath instead.
 */
open class TurnAircraftToNextPoint(var nextPoint: MyLatLng,
                                    var droneSdkDelegate: Drone,
                                    var coroutineScope: CoroutineScope)
    : MissionStep() {

    override fun onExecuting() {
        Timber.d("onExecuting()")

        val currentHeadDirection: Int? = droneSdkDelegate.getHeadDirection()
        val currentDroneLocation = droneSdkDelegate.droneLocation
        // These starting values feed only the log line below; the loop recomputes everything from
        // fresh readings.
        val headingToNext = MapUtils.computeHeading(currentDroneLocation, nextPoint)
        val distanceFromNext = MapUtils.distance(currentDroneLocation, nextPoint)
        Timber.d("currentHeadDirection=$currentHeadDirection, headingToNext=$headingToNext, distanceFromNext=$distanceFromNext")

        coroutineScope.launch(Dispatchers.Main) {
            try {
                // Keep turning toward the next point until the heading is within 2 degrees or the timeout hits
                withTimeout(3500L) {
                    var aligned = false
                    while (isActive && !aligned) {
                        val droneLocation = droneSdkDelegate.droneLocation
                        val headDirection = droneSdkDelegate.getHeadDirection()

                        // A tick with an invalid point, a missing location or an unknown heading
                        // sends no command but still waits 50 ms, so the timeout bounds the wait.
                        if (nextPoint.isValid && droneLocation?.isValid == true && headDirection != null) {
                            val headingToNext = MapUtils.computeHeading(droneLocation, nextPoint)
                            droneSdkDelegate.flightControllerModule?.updateDirection(headingToNext.toFloat())
                            // Both values are compared as whole degrees: a head direction of 88
                            // and a heading of 89.7, truncated to 89, differ by 1, which ends the
                            // loop; 85 against 89 keeps turning.
                            if (abs(headDirection - headingToNext.toInt()) < 2) {
                                aligned = true
                            }
                        }
                        delay(50)
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
            Timber.d("finish: droneSdkDelegate.headDirection=${droneSdkDelegate.getHeadDirection()}")
            executionListener?.onMissionExecutedSuccessfully()
        }
    }
}
