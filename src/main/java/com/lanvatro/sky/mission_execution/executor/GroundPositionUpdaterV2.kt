/*
 * Steers a drone toward one ground point at a time through a DroneDelegate. goToPoint sets the
 * target, and each update call reads the drone's location, sends a heading toward the target, then
 * sends a speed. That speed holds steady far out, tapers inside a deceleration band and becomes an
 * arrival once the drone is closer than DISTANCE_THRESHOLD. Arrival is latched in arrived,
 * reported once to the listener, and followed by a zero speed posted on the main looper. Play
 * state lives in isPlaying, which stop uses to zero the speed only on a change from playing to
 * stopped.
 */
package com.lanvatro.sky.mission_execution.executor

import android.os.Handler
import android.os.Looper
import com.lanvatro.sky.logging.SkyNonFatalException
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.utils.MapUtils
import com.lanvatro.sky.utils.MathUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import timber.log.Timber

class GroundPositionUpdaterV2 : Playable {

    companion object {

        private const val DEFAULT_DECELERATION_DISTANCE = 4.0

        private const val MIN_DECELERATION_SPEED = 1.2f

        private const val DISTANCE_THRESHOLD = 1.0
    }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Must be set, by the one-argument constructor or directly, before any method that calls the
     * delegate runs; reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var droneDelegate: DroneDelegate

    private var stopAtPoint = true
    private var targetPoint = MyLatLng()
    private var currentPosition = MyLatLng()
    /**
     * -400 lies outside the -180..180 range that isValidDirection accepts, so it marks that no
     * heading has been computed; reset restores it.
     */
    private var targetDirection = -400f
    private var distance = 0.0
    /**
     * Latches arrival. update does nothing while it is true, and getAndSet in updateSpeed lets
     * only the first arrival notify the listener.
     */
    private var arrived = AtomicBoolean(false)
    private val isPlaying = AtomicBoolean(false)
    private var reachingPointListener: OnReachingPointListener? = null

    private var speedMps: Float = 0f

    /**
     * Posted 500 ms after arrival; goToPoint and reset remove it so a delayed stop does not cut in
     * on a new target.
     */
    private val stopRunnable: Runnable = Runnable {
        droneDelegate.updateSpeed(0f)
    }

    /**
     * Throttles the position log in update to at most one line per second.
     */
    var lastLog: Long = System.currentTimeMillis()
    /**
     * Until setSpeedKph runs, speedMps is 0 and this 4 m default applies, so updates send 0 beyond
     * 4 m and the 1.2 m/s floor inside it.
     */
    private var decelerationDistance = DEFAULT_DECELERATION_DISTANCE


    interface DroneDelegate {
        val droneLocation: MyLatLng
        fun updateDirection(direction: Float)
        fun updateSpeed(speed: Float)
    }

    interface OnReachingPointListener {

        fun droneReachedPoint(point: MyLatLng)
    }

    override fun play() {
        start()
    }

    override fun resume() {
        start()
    }

    override fun pause(throwable: Throwable?) {
        stop()
    }

    override fun stop(throwable: Throwable?) {
        stop()
    }

    override fun isPlaying(): Boolean {
        return isPlaying.get()
    }

    private fun start() {
        Timber.d("start(), isPlaying=${isPlaying.get()}")
        isPlaying.getAndSet(true)
    }

    private fun stop() {
        Timber.d("stop(), isPlaying=${isPlaying.get()}")
        // getAndSet makes only a change from playing to stopped send the zero speed, so repeated
        // pause or stop calls do not resend it.
        if (isPlaying.getAndSet(false)) {
            droneDelegate.updateSpeed(0f)
        }
    }

    constructor(droneDelegate: DroneDelegate) {
        this.droneDelegate = droneDelegate
    }

    constructor()

    fun setSpeedKph(speed: Float) {
        Timber.d("setSpeedKph(speed: $speed)")
        speedMps = MathUtils.convertSpeedFromKphToMeterPerSecond(speed.toDouble()).toFloat()
        calculateDecelerationDistance()
    }

    private fun calculateDecelerationDistance() {
        // Braking starts 1.5 seconds of travel out: speedMps 5 gives a 7.5 m band.
        decelerationDistance = speedMps * 1.5
        Timber.d("${Integer.toHexString(hashCode())} calculateDecelerationDistance() => speedMps=$speedMps, decelerationDistance=$decelerationDistance")
    }

    fun goToPoint(point: MyLatLng, reachingPointListener: OnReachingPointListener?) {
        Timber.d("goToPoint($point), reachingPointListener=$reachingPointListener")
        currentPosition = droneDelegate.droneLocation
        targetPoint = point
        // Stored before arrived is cleared, so an arrival found at once is reported to it.
        this.reachingPointListener = reachingPointListener
        arrived.set(false)
        stopAtPoint = true
        // A stop still pending from an earlier arrival would otherwise zero the speed on the way
        // to this point.
        handler.removeCallbacks(stopRunnable)
    }

    fun update() {
        currentPosition = droneDelegate.droneLocation
        // After arrival or reset, nothing is sent until goToPoint clears arrived.
        if (!currentPosition.isValid() || !targetPoint.isValid() || arrived.get()) {
            return
        }
        updateDirection()
        // updateSpeed also refreshes distance, which the log below reads.
        updateSpeed()

        if (System.currentTimeMillis() - lastLog > 1000) {
            lastLog = System.currentTimeMillis()
            Timber.d("currentPosition=$currentPosition, goToPoint=$targetPoint, distance=$distance, targetDirection=$targetDirection")
        }
    }

    private fun updateSpeed() {
        calculateDistance()

        when {
            // With speedMps 5 and a 7.5 m band, 10 m gives full 5 m/s, 3 m tapers to 2 m/s, and
            // under 1 m falls to the else branch. If the band is under 1 m, arrival begins once
            // distance reaches the band.
            distance > decelerationDistance -> {
                droneDelegate.updateSpeed(speedMps)
            }

            distance in DISTANCE_THRESHOLD..decelerationDistance -> {
                val speed = calculateSpeedFromDistance(distance)
                Timber.d("distance=$distance ==> speed=$speed")
                droneDelegate.updateSpeed(speed)
            }

            else -> {
                Timber.d("arrived point")
                val prevValue = arrived.getAndSet(true)
                if (!prevValue) {
                    updateListener()
                }
                // Posted once per arrival, since later updates return early on arrived.
                handler.postDelayed(stopRunnable, 500)
            }
        }
    }

    private fun updateDirection() {
        calculateTargetDirection()
        if (isValidDirection(targetDirection).not()) {
            Timber.e(SkyNonFatalException("target direction is not valid"))
            return
        }
        droneDelegate.updateDirection(targetDirection)
    }

    private fun calculateSpeedFromDistance(distance: Double): Float {
        // Speed scales linearly with remaining distance across the band and is capped at speedMps.
        // At 1.5 m with a 7.5 m band it comes to 1 m/s and is raised to the 1.2 floor.
        var currentSpeed = min(speedMps * (distance.toFloat() / decelerationDistance.toFloat()),
                speedMps)
        if (currentSpeed < MIN_DECELERATION_SPEED)
            currentSpeed = MIN_DECELERATION_SPEED
        Timber.d("calculateSpeedFromDistance($distance): speed=$currentSpeed")
        return currentSpeed
    }

    private fun calculateTargetDirection() {
        targetDirection = MapUtils.computeHeading(currentPosition, targetPoint).toFloat()
    }

    private fun calculateDistance() {
        distance = MapUtils.distance(currentPosition, targetPoint)
    }

    private fun updateListener() {
        Timber.d("updateListener() $reachingPointListener")
        // Cleared after one call, so each goToPoint listener hears at most one arrival.
        reachingPointListener?.let {
            it.droneReachedPoint(targetPoint)
            this.reachingPointListener = null
        }
    }

    fun reset() {
        Timber.d("reset GroundPositionUpdaterV2")
        // Setting arrived, rather than clearing it, makes update return early until the next
        // goToPoint.
        arrived.set(true)
        targetPoint = MyLatLng()
        distance = 0.0
        targetDirection = -400f
        speedMps = 0f
        reachingPointListener = null
        handler.removeCallbacks(stopRunnable)
        droneDelegate.updateSpeed(0f)
    }

    private fun isValidDirection(direction: Float): Boolean = direction in -180f..180f

}
