/*
 * Steers a drone in a straight line toward a ground point by repeatedly re-aiming it from its
 * current location. goToPoint records the start, target and leg length and computes a first
 * heading. Each update() call then sends heading and ground speed to the DroneDelegate, or zero
 * speed once arrival is detected, and fires the one-shot listener. play, resume, pause and stop
 * only toggle the playing flag; update() must be driven externally, for example by scheduling
 * UpdateTask on a Timer. droneDelegate must be set before goToPoint, update, pause or stop.
 */
package com.lanvatro.sky.mission_execution.executor

import android.os.Handler
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.utils.MapUtils
import com.lanvatro.sky.utils.MathUtils
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

class GroundPositionUpdater : Playable {

    private var targetPoint = MyLatLng()
    private var curPosition = MyLatLng()
    private var fromPosition = MyLatLng()
    private var distance = 1000.0
    /**
     * Double.MAX_VALUE keeps passedTargetPoint false until goToPoint measures a real leg.
     */
    private var legLength = Double.MAX_VALUE //The distance between from to target

    private var speedMps: Float = 0f
    lateinit var droneDelegate: DroneDelegate
    /**
     * -400 lies outside [-180, 180], so update() only computes a heading until one is set.
     */
    private var targetDirection = -400f

    private val isPlaying = AtomicBoolean(false)
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so this class must be
     * created on a thread that has one.
     */
    private val handler = Handler()
    private var reachingPointListener: OnReachingPointListener? = null


    interface OnReachingPointListener {
        fun droneReachedPoint(point: MyLatLng)
    }

    constructor()

    constructor(droneDelegate: DroneDelegate) : this() {
        this.droneDelegate = droneDelegate
    }

    override fun play() {
        targetPoint = MyLatLng()
        fromPosition = MyLatLng()
        speedMps = 0f
        startGroundPositionTimer()

    }

    override fun resume() {
        startGroundPositionTimer()
    }

    override fun pause(throwable: Throwable?) {
        killGroundPositionTimer()
    }

    override fun stop(throwable: Throwable?) {
        killGroundPositionTimer()
    }

    override fun isPlaying(): Boolean {
        return isPlaying.get()
    }

    private fun startGroundPositionTimer() {
        Timber.d("startGroundPositionTimer(), isPlaying=${isPlaying.get()}")
        // Only raises the flag; nothing is scheduled here.
        isPlaying.getAndSet(true)
    }

    private fun killGroundPositionTimer() {
        Timber.d("killGroundPositionTimer(), isPlaying=${isPlaying.get()}")
        // Only the first call after playing sends a zero-speed command, keeping the last heading;
        // repeated pause or stop calls do nothing.
        if (isPlaying.getAndSet(false))
            droneDelegate.updateDirectionAndGroundSpeed(targetDirection, 0f)
    }

    fun setSpeedKph(speed: Float) {
        speedMps = MathUtils.convertSpeedFromKphToMeterPerSecond(speed.toDouble()).toFloat()
    }

    fun goToPoint(point: MyLatLng, reachingPointListener: OnReachingPointListener?) {
        Timber.d("goToPoint($point), reachingPointListener=$reachingPointListener")

        curPosition = droneDelegate.getDroneLocation()
        targetPoint = point
        fromPosition = MyLatLng(curPosition)
        legLength = MapUtils.distance(fromPosition, targetPoint)
        calculateTargetDirection()

        // Delay is 1000 / 10 * 5 = 500 ms; an arrival detected before the listener is attached
        // goes unreported.
        handler.postDelayed({ this.reachingPointListener = reachingPointListener }, ONE_SECOND / UPDATES_PER_SECOND * 5)
    }

    fun update() {
        // The first tick with no valid heading only computes one and sends no command.
        if (!isValidDirection(targetDirection)) {
            calculateTargetDirection()
            return
        }

        if (!areAllPointsValid()) {
            curPosition = droneDelegate.getDroneLocation()
            return
        }

        // curPosition here was fetched during the previous tick's heading calculation, or by
        // goToPoint.
        calculateDistance()
        if (arrivedToPoint()) {
            droneDelegate.updateDirectionAndGroundSpeed(targetDirection, 0f)
            updateListener()
            // Distance is recomputed before it is read on every later tick.
            distance = 10000.0
        } else {
            // Re-aiming on every tick corrects drift away from the straight line.
            calculateTargetDirection()
            droneDelegate.updateDirectionAndGroundSpeed(targetDirection, speedMps)
        }
    }

    private fun calculateTargetDirection() {
        curPosition = droneDelegate.getDroneLocation()
        if (targetPoint.isValid())
            targetDirection = MapUtils.computeHeading(curPosition, targetPoint).toFloat()
    }

    private fun calculateDistance() {
        distance = MapUtils.distance(curPosition, targetPoint)
    }

    private fun updateListener() {
        Timber.d("updateListener() $reachingPointListener")
        if (reachingPointListener != null) {
            reachingPointListener?.droneReachedPoint(targetPoint)
            // Cleared after firing, so each leg reports arrival at most once.
            reachingPointListener = null
        }
    }

    private fun areAllPointsValid(): Boolean {
        val valid = curPosition.isValid() && targetPoint.isValid() && fromPosition.isValid()
        Timber.d("areAllPointsValid()= $valid")
        return valid
    }

    private fun arrivedToPoint(): Boolean {
        // The drone must be past halfway, and either within 2 m or at least one leg length from
        // the start. On a 100 m leg, 101 m travelled while still 3 m off counts as arrived.
        return passedHalfWay() && (distance < DISTANCE_THRESHOLD || passedTargetPoint())
    }

    private fun passedTargetPoint(): Boolean {
        return MapUtils.distance(fromPosition, curPosition) >= legLength
    }

    private fun passedHalfWay(): Boolean {
        // Guards against counting arrival before the drone has moved, for example on a 1 m leg.
        return MapUtils.distance(fromPosition, curPosition) > MapUtils.distance(fromPosition, targetPoint) / 2
    }

    private fun isValidDirection(direction: Float): Boolean {
        return (direction <= 180 && direction >= -180)
    }

    /**
     * Runs update() on the Timer's thread, while the listener is attached on the Handler's thread.
     */
    inner class UpdateTask : TimerTask() {
        override fun run() {
            update()
        }

    }

    interface DroneDelegate{
        fun getDroneLocation() : MyLatLng
        fun updateDirectionAndGroundSpeed(direction: Float, speed: Float)
    }

    companion object {
        private const val DISTANCE_THRESHOLD = 2.0F//meters
        private const val ONE_SECOND = 1000L
        private const val UPDATES_PER_SECOND = 10L
    }

}
