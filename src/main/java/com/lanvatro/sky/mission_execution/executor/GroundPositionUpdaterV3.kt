/*
 * Drives a drone along a straight line from A to B through a DroneDelegate, splitting the line
 * into waypoints whose spacing grows with speed. goThroughLine builds stepsList and resets
 * arrival; goToPoint calls it with a line that starts at the previous target when one is valid.
 * Each update then heads toward the current waypoint, sets speed from the distance to the final
 * point B, and advances the waypoint when it is near or the bearing to it strays. On arrival the
 * listener is told once, a zero speed is posted after STOP_DELAY, and the waypoints are cleared
 * under the lock the index check uses.
 */
package com.lanvatro.sky.mission_execution.executor

import android.os.Handler
import com.lanvatro.sky.logging.SkyNonFatalException
import com.lanvatro.sky.models.LineSegment
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.utils.MapUtils
import com.lanvatro.sky.utils.MathUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import timber.log.Timber

class GroundPositionUpdaterV3(var droneDelegate: DroneDelegate) : Playable {

    companion object {
        private const val DEFAULT_SPEED_MPS: Float = 2.77778f // ~10 kph

        private const val DEFAULT_STEP_DISTANCE = 10

        private const val DEFAULT_DECELERATION_TIME = 2.0 // seconds

        private const val DEFAULT_DECELERATION_DISTANCE = 4.0

        // Threshold for considering the step arrived
        private const val STEP_ARRIVAL_THRESHOLD = 2.0

        private const val LOG_TIME_INTERVAL = 1000L

        private const val STOP_DELAY = 500L

        private const val MIN_DECELERATION_SPEED = 0.8f

        private const val DISTANCE_THRESHOLD = 1.0

    }

    /**
     * Handler() binds to the Looper of the constructing thread, so the class must be built on a
     * thread with a Looper; the delayed stop runs there.
     */
    private val handler = Handler()

    private var targetPoint = MyLatLng()
    private var currentPosition = MyLatLng()
    /**
     * -400 is outside -180..180. calculateTargetDirection only writes this while a waypoint index
     * is valid, so otherwise the last heading stays.
     */
    private var targetDirection = -400f
    private var distance = 0.0
    private var arrived = AtomicBoolean(false)

    private var reachingPointListener: OnReachingPointListener? = null

    /**
     * goThroughLine always overwrites this through setSpeedKph.
     */
    private var speedMps: Float = DEFAULT_SPEED_MPS
    private var stepsList: List<MyLatLng> = mutableListOf() // Store the list of steps.
    /**
     * -1 together with an empty stepsList means no line is active; the arrival branch sets both as
     * a pair.
     */
    private var currentStepIndex = -1
    /**
     * Built from the line's bearing in goThroughLine; its isAngleValid decides whether the bearing
     * to a waypoint counts as deviated.
     */
    private var stepAngleDeviationCalculator: DroneAngleDeviationCalculator? = null
    private var decelerationDistance = DEFAULT_DECELERATION_DISTANCE
    private val isPlaying = AtomicBoolean(false)

    private val stopRunnable: Runnable = Runnable {
        droneDelegate.updateSpeed(0f)
    }

    var lastLog: Long = System.currentTimeMillis()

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
        if (isPlaying.getAndSet(false))
            droneDelegate.updateSpeed(0f)
    }

    fun setSpeedKph(speed: Float) {
        speedMps = MathUtils.convertSpeedFromKphToMeterPerSecond(speed.toDouble()).toFloat()
        Timber.d("setSpeedKph(speed: $speed), speedMps=$speedMps")
        // The cap also bounds the braking band at 30 m and the step at 53 m, since 10 * 15 /
        // 2.77778 is just under 54 and toInt truncates it.
        if (speedMps > 15f) {
            Timber.d("speedMps>15, set to 15f")
            speedMps = 15f
        }
        calculateDecelerationDistance()
    }

    // used to set distance to decelerate. Base on speed and deceleration time. Deceleration time is const now
    private fun calculateDecelerationDistance() {
        // speedMps 5 gives a 10 m braking band.
        decelerationDistance = speedMps * DEFAULT_DECELERATION_TIME
        Timber.d("${Integer.toHexString(hashCode())} calculateDecelerationDistance() => speedMps=$speedMps, decelerationDistance=$decelerationDistance")
    }

    fun goToPoint(
        speedKph: Float,
        point: MyLatLng,
        reachingPointListener: OnReachingPointListener?
    ) {
        Timber.d("goToPoint($point), reachingPointListener=$reachingPointListener")
        currentPosition = droneDelegate.droneLocation
        // Starting from the previous target keeps consecutive calls on one chained path even if
        // the drone has not reached that target. Only with no valid target does the line start at
        // the drone.
        goThroughLine(
            speedKph,
            LineSegment(if (targetPoint.isValid()) targetPoint else currentPosition, point),
            reachingPointListener
        )
    }

    fun goThroughLine(
        speedKph: Float,
        line: LineSegment,
        reachingListener: OnReachingPointListener?
    ) {
        Timber.d("goThroughLine($line), reachingListener=$reachingListener")
        setSpeedKph(speedKph)
        // Example: speedMps 5.55556 gives 20 m steps. toInt truncates, and a step under 1 m (below
        // a tenth of DEFAULT_SPEED_MPS) is raised to 1 m.
        val stepDistance = calculateStepDistanceFromSpeed().toInt().coerceAtLeast(1)
        Timber.d("stepDistance=$stepDistance")
        val intermediatePoints: MutableList<MyLatLng> = mutableListOf()

        val pointA = line.a
        val pointB = line.b
        val distanceAB = MapUtils.distance(pointA, pointB)
        val bearingAB = MapUtils.computeHeading(pointA, pointB)

        // n counts whole steps in the truncated length. 65 m with 20 m steps gives n = 3, so the
        // waypoints are 20 m, 40 m, then B. Under two whole steps the line is the single waypoint
        // B.
        val n = distanceAB.toInt() / stepDistance
        Timber.d("distance=$distanceAB, segmentsCount=$n")
        when {
            n == 0 -> {
                intermediatePoints.add(pointB)
            }

            n == 1 -> {
                intermediatePoints.add(pointB)
            }

            n > 1 -> {
                for (i in 1 until n) {
                    // Offsets are measured from A along the A-to-B bearing, so the leg to B is at
                    // least one step and under two.
                    val point = MapUtils.computeOffset(pointA, stepDistance * i.toDouble(), bearingAB)
                    intermediatePoints.add(point)
                }
                intermediatePoints.add(pointB)
            }
        }

        Timber.d("steps=${intermediatePoints}")
        stepsList = intermediatePoints
        currentStepIndex = 0
        stepAngleDeviationCalculator = DroneAngleDeviationCalculator(bearingAB)
        // Speed and arrival are judged against B, not against the current waypoint.
        targetPoint = pointB
        arrived.set(false)

        // Attached at once, so an arrival on the next update notifies this line's listener.
        this.reachingPointListener = reachingListener
        // Clears a zero-speed stop still pending from the previous arrival so it cannot halt this
        // line.
        handler.removeCallbacks(stopRunnable)
    }

    // Step length scales with speed: DEFAULT_STEP_DISTANCE meters at DEFAULT_SPEED_MPS
    private fun calculateStepDistanceFromSpeed(): Double {
        val cellLength = DEFAULT_STEP_DISTANCE.toDouble() * speedMps / DEFAULT_SPEED_MPS // in meters
        Timber.d("calculateStepDistanceFromSpeed()=$cellLength")
        return cellLength
    }

    fun update() {

        currentPosition = droneDelegate.droneLocation
        // Sends nothing after arrival, before any line is set, or once the arrival branch has
        // emptied the waypoints.
        if (!currentPosition.isValid() || !targetPoint.isValid() || arrived.get() || stepsList.isEmpty() ||
            !isCurrentStepIndexValid()
        ) {
            return
        }
        // The heading uses the current waypoint before updateCurrentStep may advance it, so a new
        // waypoint is steered toward only on the next update.
        updateDirection()
        updateSpeed()
        updateCurrentStep()

        if (System.currentTimeMillis() - lastLog > 1000) {
            lastLog = System.currentTimeMillis()
            Timber.d("currentPosition=$currentPosition, goToPoint=$targetPoint, distance=$distance, targetDirection=$targetDirection")
        }
    }

    private fun updateCurrentStep() {
        currentPosition = droneDelegate.droneLocation
        if (!currentPosition.isValid() && !isCurrentStepIndexValid()) {
            return
        }

        if (isCurrentStepIndexValid()) {
            val step = stepsList[currentStepIndex]
            val bearingCurrentToStep = MapUtils.computeHeading(currentPosition, step)

            val isHeadingDeviated = stepAngleDeviationCalculator?.let { !it.isAngleValid(bearingCurrentToStep) } == true

            // Move to the next step if we're within the arrival threshold or the heading to the step has deviated
            if ((MapUtils.distance(currentPosition, step) < STEP_ARRIVAL_THRESHOLD || isHeadingDeviated)
                    && currentStepIndex < stepsList.size - 1) {
                currentStepIndex += 1
            }
        }
    }

    private fun updateSpeed() {
        calculateDistance()

        when {
            // With speedMps 5 and a 10 m band: 15 m gives full speed and 4 m gives 2 m/s. At 1.2 m
            // the taper gives 0.6, raised to 0.8, and under 1 m the drone arrives.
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
                val alreadyUpdated = arrived.getAndSet(true)
                if (!alreadyUpdated) {
                    updateListener()
                }
                // Posted once per arrival, since later updates return early on arrived and on the
                // emptied list.
                handler.postDelayed(stopRunnable, STOP_DELAY)
                // Changed under the same lock that isCurrentStepIndexValid reads with, so that
                // check sees either the old index and list or the new pair.
                synchronized(this) {
                    currentStepIndex = -1
                    stepsList = mutableListOf()
                }
            }
        }
    }

    private fun updateDirection() {
        calculateTargetDirection()
        if (!isValidDirection(targetDirection)) {
            Timber.e(SkyNonFatalException("target direction is not valid"))
            return
        }
        droneDelegate.updateDirection(targetDirection)
    }

    private fun calculateSpeedFromDistance(distance: Double): Float {
        // The ratio of distance to the band scales speedMps; the min cap only bites if distance
        // exceeds the band.
        var currentSpeed = min(speedMps * (distance.toFloat() / decelerationDistance.toFloat()), speedMps)

        if (currentSpeed < MIN_DECELERATION_SPEED)
            currentSpeed = MIN_DECELERATION_SPEED
        Timber.d("calculateSpeedFromDistance($distance): speed=$currentSpeed")
        return currentSpeed
    }

    private fun isCurrentStepIndexValid(): Boolean {
        synchronized(this) {
            // -1 marks no active line, and the upper bound also rejects an index past the end of
            // the emptied list.
            return currentStepIndex > -1 && currentStepIndex < stepsList.size
        }
    }

    private fun calculateTargetDirection() {
        if (isCurrentStepIndexValid()) {
            val step = stepsList[currentStepIndex]
            // Steering is toward the current waypoint, not B, so the drone is pulled back onto the
            // planned line step by step.
            targetDirection = MapUtils.computeHeading(currentPosition, step).toFloat()
        }
    }

    private fun calculateDistance() {
        distance = MapUtils.distance(currentPosition, targetPoint)
    }

    private fun updateListener() {
        Timber.d("updateListener() $reachingPointListener")
        // Cleared after one call, so a listener hears at most one arrival per line.
        reachingPointListener?.let {
            it.droneReachedPoint(targetPoint)
            this.reachingPointListener = null
        }
    }

    /**
     * Rejects the -400 start value and any heading outside -180..180; on rejection updateDirection
     * logs and sends no direction.
     */
    private fun isValidDirection(direction: Float): Boolean = direction in -180f..180f
}
