/*
 * Steers a drone back to a ground position using virtual-stick control, then optionally turns it
 * to face a second point. A GroundPositionUpdaterV2 given through setGroundPositionUpdater works
 * out direction and speed, and its delegate passes them to the flight controller.
 * returnDroneToLocation starts a 200 ms loop that advances the updater, sends stick data and stops
 * once the drone is within the distance threshold. The result goes once to the listener, which is
 * then cleared.
 */
package com.lanvatro.sky.mission_execution

import com.lanvatro.sky.drone_control.drone.Drone
import com.lanvatro.sky.mission_execution.executor.GroundPositionUpdaterV2
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyLatLng3D
import com.lanvatro.sky.utils.MapUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class DroneLocationFixer(

        val droneSdkDelegate: Drone,
        val goingToPoint: MyLatLng?,
        val coroutineScope: CoroutineScope

) {

    /**
     * Set by returnDroneToLocation and read by the arrival check, so it must not be read before
     * the first return call.
     */
    private lateinit var locationToReturn: MyLatLng3D
    private var groundPositionUpdater: GroundPositionUpdaterV2? = null
    /**
     * Links the updater to the drone: its commands go to the flight controller when one is
     * present, and an unknown drone location becomes MyLatLng().
     */
    private val groundPositionUpdaterDroneDelegate = object : GroundPositionUpdaterV2.DroneDelegate {

        override val droneLocation: MyLatLng
            get() = droneSdkDelegate.droneLocation ?: MyLatLng()

        override fun updateDirection(direction: Float) {
            droneSdkDelegate.flightControllerModule?.updateDirection(direction)
        }

        override fun updateSpeed(speed: Float) {
            droneSdkDelegate.flightControllerModule?.updateSpeed(speed)
        }
    }
    private var onReachingLocationListener: DroneLocationFixer.OnReachingLocationListener? = null

    private var job: Job? = null

    /**
     * Must be called before returnDroneToLocation; with no updater the target is never sent and
     * the arrival check passes at once, so the loop ends after one pass.
     */
    fun setGroundPositionUpdater(groundPositionUpdater: GroundPositionUpdaterV2) {
        this.groundPositionUpdater = groundPositionUpdater
        groundPositionUpdater.droneDelegate = groundPositionUpdaterDroneDelegate
    }

    fun returnDroneToLocation(location3D: MyLatLng3D) {
        Timber.d("returnDroneToLocation=$location3D")
        locationToReturn = location3D
        groundPositionUpdater?.goToPoint(MyLatLng(locationToReturn.latitude, locationToReturn.longitude), null)
        groundPositionUpdater?.setSpeedKph(20f)
        // Runs on the main dispatcher. cancel() makes delay or ensureActive throw
        // CancellationException, which the outer catch treats as a failure and reports through
        // onFailed.
        job = coroutineScope.launch(Dispatchers.Main) {
            try {

                droneSdkDelegate.flightControllerModule?.enableVirtualStickModeSuspend()

                var done = false
                // Each pass, every 200 ms, advances the updater, sends its stick values, then
                // checks arrival; on arrival both speeds are set to zero and sent once more before
                // the loop ends.
                while (!done && isActive) {
                    ensureActive()
                    update()
                    droneSdkDelegate.flightControllerModule?.sendVirtualStickFlightControlData()
                    if (reachedLocation()) {
                        droneSdkDelegate.flightControllerModule?.updateSpeed(0f)
                        droneSdkDelegate.flightControllerModule?.updateVerticalSpeed(0f)
                        droneSdkDelegate.flightControllerModule?.sendVirtualStickFlightControlData()
                        done = true
                    }
                    delay(200)
                }

                // rotate the drone to point direction
                if (goingToPoint != null) {
                    val direction = MapUtils.computeHeading(droneSdkDelegate.droneLocation, goingToPoint).toFloat()
                    // Ten sends 200 ms apart hold the heading for about two seconds.
                    for (i in 0..9) {
                        droneSdkDelegate.flightControllerModule?.updateDirection(direction)
                        droneSdkDelegate.flightControllerModule?.sendVirtualStickFlightControlData()
                        delay(200)
                    }
                }

                // A failure to leave virtual-stick mode is only logged, so success is still
                // reported.
                try {
                    droneSdkDelegate.flightControllerModule?.disableVirtualStickModeSuspend()
                } catch (e: Exception) {
                    Timber.d(e)
                }

                onReachingLocationListener?.onReachingLocation(MyLatLng3D())
                // Cleared so the listener hears at most one outcome per registration.
                onReachingLocationListener = null

            } catch (e: Exception) {

                onReachingLocationListener?.onFailed(e)
                onReachingLocationListener = null

            }
        }
    }

    fun setListener(reachingLocationListener: DroneLocationFixer.OnReachingLocationListener?) {
        this.onReachingLocationListener = reachingLocationListener
    }

    fun update() {
        groundPositionUpdater?.update()
    }

    /**
     * Stops the loop and drops the updater; setGroundPositionUpdater must run again before the
     * next return.
     */
    fun cancel() {
        Timber.d("cancel() reset()")
        job?.cancel()
        groundPositionUpdater?.stop(null)
        groundPositionUpdater?.reset()
        groundPositionUpdater = null
    }

    private fun reachedLocation() = isReachedGroundLocation(droneSdkDelegate.droneLocation ?: MyLatLng())

    private fun isReachedGroundLocation(aircraftLocation: MyLatLng): Boolean {
        if (groundPositionUpdater == null) {
            return true
        }
        // Uses ground distance only, so the target's altitude is ignored. Example: a distance of
        // 2.5 or exactly 3 counts as reached, and 3.1 does not.
        val d = MapUtils.distance(aircraftLocation, locationToReturn.getGroundLocation())
        if (d <= GROUND_DISTANCE_THRESHOLD) {
            return true
        }

        return false
    }


    interface OnReachingLocationListener {
        fun onReachingLocation(location: MyLatLng3D)
        fun onFailed(throwable: Throwable? = null)
    }

    companion object {

        private const val GROUND_DISTANCE_THRESHOLD = 3f

        fun isDroneLocationChanged(lastMissionAircraftLocation: MyLatLng3D, lastAircraftLocation: MyLatLng3D): Boolean {
            Timber.d("isDroneLocationChanged(), lastMissionAircraftLocation=$lastMissionAircraftLocation, lastAircraftLocation=$lastAircraftLocation")
            val result = isPositionChanged(
                    lastMissionAircraftLocation.getGroundLocation(),
                    lastAircraftLocation.getGroundLocation())

            Timber.d("positionChanged=$result")
            return result
        }

        /**
         * Uses a strict comparison, the opposite of the arrival check: a distance of exactly 3 is
         * not a change, while 3.1 is.
         */
        fun isPositionChanged(lastMissionAircraftLocation: MyLatLng, lastAircraftLocation: MyLatLng): Boolean {
            val positionChanged = MapUtils.distance(
                    lastAircraftLocation,
                    lastMissionAircraftLocation) > GROUND_DISTANCE_THRESHOLD
            Timber.d("isPositionChanged()=$positionChanged")
            return positionChanged
        }
    }
}
