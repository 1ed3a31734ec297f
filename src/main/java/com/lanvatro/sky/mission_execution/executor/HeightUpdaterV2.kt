/*
 * Steers a drone toward a target height by repeatedly turning the height gap into a vertical
 * speed. goToHeight stores the target, the DTM flag and a one-shot listener. Each update call then
 * reads a fresh DroneHeight from sdkDelegate and picks a height source, using the previous sample
 * as a fallback. It either stops and notifies the listener once, or sends a clamped climb or
 * descent speed. play and resume only raise the playing flag; pause and stop send zero speed, and
 * stop also clears the target so update does nothing until goToHeight is called again.
 */
package com.lanvatro.sky.mission_execution.executor

import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.round

class HeightUpdaterV2 : Playable {

    companion object {
        /**
         * A rounded height gap of 0.1 m or less counts as reached.
         */
        const val AT_HEIGHT_THRESHOLD = 0.1f
        /**
         * Targets between 1.0 and 5.0 m inclusive take their current height from the ultrasonic
         * reading first; the 5.0 bound is also reused in isUltrasonicPlausible.
         */
        private const val MIN_HEIGHT_FOR_ULTRASONIC = 1.0f
        private const val MAX_HEIGHT_FOR_ULTRASONIC = 5.0f
        private const val MAX_HEIGHT_TO_TAKE_FROM_ULTRASONIC = 6.0f
        private const val UP_MIN_SPEED = 0.1f
        private const val UP_MAX_SPEED = 2.0f
        private const val DOWN_MAX_SPEED = 1.5f
        private const val DOWN_MIN_SPEED = 0.1f
        private const val INTERVAL: Long = 100
        /**
         * Stands in as the current height when the target is in the ultrasonic band but neither
         * the new nor the previous sample has an ultrasonic value.
         */
        private const val ARBITRARY_ULTRASONIC_HEIGHT = 6.0f
    }

    interface SdkDelegate {
        val droneHeight: DroneHeight
        fun updateVerticalSpeed(speed: Float)
    }

    /**
     * Must be set, by the second constructor or directly, before update, pause or stop, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var sdkDelegate: SdkDelegate
    /**
     * A negative value means there is no target, and update returns at once.
     */
    private var heightToFly: Float = -1f
    private var currentHeight: Float = -1f
    /**
     * Keeps the previous sample so getAccurateCurrentHeight can fall back to its ultrasonic
     * reading.
     */
    private var droneHeight: DroneHeight = DroneHeight(0f, 0f)
    private val isPlaying = AtomicBoolean(false)
    /**
     * Limits the speed log in update to about one line per second.
     */
    var lastLog = System.currentTimeMillis()
    private var useDTM = true

    constructor()

    constructor(sdkDelegate: SdkDelegate) : this() {
        this.sdkDelegate = sdkDelegate
    }

    override fun play() {
        start()
    }

    override fun resume() {
        start()
    }

    override fun pause(cause: Throwable?) {
        stop()
        sdkDelegate.updateVerticalSpeed(0f)
    }

    override fun stop(cause: Throwable?) {
        stop()
        sdkDelegate.updateVerticalSpeed(0f)
        heightToFly = -1f
        currentHeight = -1f
    }

    override fun isPlaying(): Boolean {
        return isPlaying.get()
    }

    private var reachingHeightListener: UpdateReachingHeightListener? = null
    private var reachedHeight = false
    /**
     * Does not start motion by itself. It resets reachedHeight so the listener fires once per
     * target, and it replaces any listener that has not fired yet.
     */
    fun goToHeight(
        heightToFly: Float,
        useDTM: Boolean,
        reachingHeightListener: UpdateReachingHeightListener?
    ) {
        Timber.d("goToHeight(%s)", heightToFly)
        this.heightToFly = heightToFly
        this.reachedHeight = false
        this.useDTM = useDTM
        this.reachingHeightListener = reachingHeightListener
    }

    private fun start() {
        isPlaying.set(true)
        isPlaying.getAndSet(true)
    }

    private fun stop() {
        isPlaying.getAndSet(false)
    }

    fun update() {
        if (heightToFly < 0) {
            return
        }
        // The old sample must be captured before droneHeight is overwritten, because
        // getAccurateCurrentHeight reads both.
        val oldDroneHeight = droneHeight
        droneHeight = sdkDelegate.droneHeight
        val currentHeight = getAccurateCurrentHeight(oldDroneHeight)
        if (currentHeight < 0) {
            return
        }
        val heightVariation = getHeightVariation(heightToFly, currentHeight)
        // Once reachedHeight is true, later calls take the else branch even at the target. For
        // example, current 5.02 and target 5.0 give a gap of 0.02, a descent of 0.03, clamped to
        // 0.1, so -0.1 is sent.
        if (heightVariation <= AT_HEIGHT_THRESHOLD && !reachedHeight) {
            reachedHeight = true
            sdkDelegate.updateVerticalSpeed(0f)
            updateListener()
            Timber.d(
                "update(currentHeight:$currentHeight,heightToFly:$heightToFly), " +
                        "reachedHeight=true, heightVariation=$heightVariation"
            )
        } else {
            val speed = calculateSpeedNeeded(currentHeight, heightToFly)
            sdkDelegate.updateVerticalSpeed(speed)
            if (System.currentTimeMillis() - lastLog > 1000) {
                Timber.d(
                    "update(currentHeight:$currentHeight,heightToFly:$heightToFly), speed=$speed, " +
                            "heightVariation=$heightVariation"
                )
                lastLog = System.currentTimeMillis()
            }
        }
    }

    private fun logAccurateCurrentHeight(
        oldDroneHeight: DroneHeight,
        droneHeightUpdater: HeightUpdaterV2,
        fromWhere: String
    ) {
        Timber.d(
            "getAccurateCurrentHeight(oldDroneHeight:$oldDroneHeight), " +
                    "droneHeight= ${droneHeightUpdater.droneHeight}, " +
                    "get height from: $fromWhere"
        )
    }

    /**
     * The source depends on the target, not the current height. For example, with a 3 m target and
     * no ultrasonic reading in either sample, 6.0 is returned. That gives a gap of 3.0 and a
     * descent speed of 4.5, clamped to -1.5. Outside the band the order is plausible ultrasonic,
     * then DTM if present and enabled, then altitude.
     */
    private fun getAccurateCurrentHeight(oldDroneHeight: DroneHeight): Float {
        return if (MIN_HEIGHT_FOR_ULTRASONIC <= heightToFly && heightToFly <= MAX_HEIGHT_FOR_ULTRASONIC) {
            if (droneHeight.ultrasonicHeightInMeters != null) {
                droneHeight.ultrasonicHeightInMeters!!
                    .apply { logAccurateCurrentHeight(oldDroneHeight, this@HeightUpdaterV2, "ultrasonic1") }
            } else if (oldDroneHeight.ultrasonicHeightInMeters != null) {
                oldDroneHeight.ultrasonicHeightInMeters!!
                    .apply { logAccurateCurrentHeight(oldDroneHeight, this@HeightUpdaterV2, "ultrasonic2") }
            } else {
                ARBITRARY_ULTRASONIC_HEIGHT.apply {
                    logAccurateCurrentHeight(oldDroneHeight, this@HeightUpdaterV2, "ARBITRARY_ULTRASONIC_HEIGHT")
                }
            }
        } else if (isUltrasonicPlausible(droneHeight)) {
            droneHeight.ultrasonicHeightInMeters!!
                .apply { logAccurateCurrentHeight(oldDroneHeight, this@HeightUpdaterV2, "ultrasonic3") }
        } else if (droneHeight.dtm != null && useDTM) {
            droneHeight.dtm!!
                .apply { logAccurateCurrentHeight(oldDroneHeight, this@HeightUpdaterV2, "dtm") }
        } else {
            droneHeight.altitude
                .apply { logAccurateCurrentHeight(oldDroneHeight, this@HeightUpdaterV2, "altitude") }
        }
    }

    /**
     * Rejects missing readings and readings above 6 m. It also rejects readings above 5 m that
     * differ from altitude by more than 5 m. For example, ultrasonic 5.5 with altitude 12 gives a
     * gap of 6.5 and is rejected, while ultrasonic 5.5 with altitude 8 gives 2.5 and is accepted.
     */
    private fun isUltrasonicPlausible(droneHeight: DroneHeight): Boolean {
        return if (droneHeight.ultrasonicHeightInMeters == null) {
            false
        } else {
            val ultraSonicHeight = droneHeight.ultrasonicHeightInMeters!!
            val altitude = droneHeight.altitude
            if (ultraSonicHeight > MAX_HEIGHT_TO_TAKE_FROM_ULTRASONIC) {
                false
            } else if (abs(altitude - ultraSonicHeight) > MAX_HEIGHT_FOR_ULTRASONIC && ultraSonicHeight > MAX_HEIGHT_FOR_ULTRASONIC) {
                false
            } else if (abs(altitude - ultraSonicHeight) > 1.5 && ultraSonicHeight > MAX_HEIGHT_TO_TAKE_FROM_ULTRASONIC) {
                false
            } else {
                true
            }
        }
    }

    /**
     * A negative result means descend. Equal heights take the climb branch with a zero gap and
     * yield the 0.1 minimum.
     */
    fun calculateSpeedNeeded(
        currentHeight: Float,
        heightToFly: Float
    ): Float {
        val heightVariation = getHeightVariation(heightToFly, currentHeight)
        return if (heightToFly < currentHeight) {
            -1 * getDownSpeedFromHeightVariation(heightVariation)
        } else {
            getUpSpeedFromHeightVariation(heightVariation)
        }
    }

    /**
     * For example, target 3.0 and current 2.876 give 12.4 hundredths, which round to 12, so 0.12
     * is returned. The result is printed to standard output rather than through Timber.
     */
    fun getHeightVariation(heightToFly: Float, currentHeight: Float): Float {
        // Absolute difference rounded to two decimals
        val heightVariation = abs(round((heightToFly - currentHeight) * 100) / 100f)
        val logMessage = "getHeightVariation(heightToFly:$heightToFly,currentHeight:$currentHeight) " +
                "= $heightVariation"
        println(logMessage)
        return heightVariation
    }

    /**
     * Reports the target height, then drops the listener so it fires only once per goToHeight.
     */
    private fun updateListener() {
        this.reachingHeightListener?.let {
            it.onReachedHeight(heightToFly)
            this.reachingHeightListener = null
        }
    }

    /**
     * Descent uses 1.5 m/s per metre of gap, clamped to 0.1–1.5. For example, a 0.5 gap gives 0.75
     * and a 2.0 gap gives 3.0, capped at 1.5.
     */
    fun getDownSpeedFromHeightVariation(heightVariation: Float): Float {
        val calculatedSpeed = heightVariation * 1.5f
        return if (calculatedSpeed > DOWN_MAX_SPEED) {
            DOWN_MAX_SPEED
        } else if (calculatedSpeed < DOWN_MIN_SPEED) {
            DOWN_MIN_SPEED
        } else {
            calculatedSpeed
        }
    }

    /**
     * Climb uses 2 m/s per metre of gap, clamped to 0.1–2.0. For example, a 0.03 gap gives 0.06,
     * raised to 0.1.
     */
    fun getUpSpeedFromHeightVariation(heightVariation: Float): Float {
        val calculatedSpeed = heightVariation * 2f
        return if (calculatedSpeed > UP_MAX_SPEED) {
            UP_MAX_SPEED
        } else if (calculatedSpeed < UP_MIN_SPEED) {
            UP_MIN_SPEED
        } else {
            calculatedSpeed
        }
    }

    interface UpdateReachingHeightListener {

        fun onReachedHeight(height: Float)
    }
}
