/*
 * Decides whether a drone heading lies within a tolerance of a reference angle on the -180..180
 * scale. The constructor wraps both bounds into [-180, 180) and picks one of three range
 * predicates, based on which bound wrapped. isAngleValid then applies that predicate to each
 * reading.
 */
package com.lanvatro.sky.mission_execution.executor

import timber.log.Timber

class DroneAngleDeviationCalculator(val angle: Double, deviationAngle: Double = DEFAULT_DEVIATION_ANGLE) {

    val isDroneAngleInRange: (Double) -> Boolean

    companion object {
        val MIN_ANGLE: Double = -180.0
        val MAX_ANGLE: Double = 180.0
        val DEFAULT_DEVIATION_ANGLE: Double = 45.0

        // Wrap angle to range [min inclusive, max exclusive]
        fun wrap (n:Double, min:Double, max:Double) = if (n >= min && n < max) n else (mod(n - min, max - min) + min)
        /**
         * Kotlin's % keeps the dividend's sign, so adding m and taking % again gives [0, m), e.g.
         * mod(-10, 360) = 350.
         */
        fun mod (x:Double, m:Double) = ((x % m) + m) % m
    }

    init {

        val maxAngle: Double = wrap(angle + deviationAngle, MIN_ANGLE, MAX_ANGLE)
        val minAngle: Double = wrap(angle - deviationAngle, MIN_ANGLE, MAX_ANGLE)

        // Pick the range check depending on whether the deviation range wraps around ±180
        this.isDroneAngleInRange = when {
            // wrap returns in-range values unchanged, so exact equality means neither bound
            // crossed ±180.
            minAngle == (angle - deviationAngle) && maxAngle == (angle + deviationAngle) -> {
                Timber.d("function will be used: 1");
                {
                    droneCurrentAngle: Double -> droneCurrentAngle in (angle - deviationAngle)..(angle + deviationAngle)
                }
            }
            // Upper bound wrapped: angle 170, deviation 45 gives maxAngle -145, accepting [125,
            // 180) or [-180, -145].
            maxAngle != (angle + deviationAngle) -> {
                Timber.d("function will be used: 2");
                {
                    droneCurrentAngle: Double -> (droneCurrentAngle >= (angle - deviationAngle) && droneCurrentAngle < MAX_ANGLE) || droneCurrentAngle in MIN_ANGLE..maxAngle
                }
            }
            else -> {
                // Lower bound wrapped, e.g. angle -170 gives minAngle 145.
                Timber.d("function will be used: 3");
                {
                    droneCurrentAngle: Double -> droneCurrentAngle in MIN_ANGLE..(angle + deviationAngle) || (droneCurrentAngle < MAX_ANGLE && droneCurrentAngle >= minAngle)
                }
            }
        }
    }

    fun isAngleValid (currentAngle: Double): Boolean {
        return this.isDroneAngleInRange(currentAngle)
    }
}
