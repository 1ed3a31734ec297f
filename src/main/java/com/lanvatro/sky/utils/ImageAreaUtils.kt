/*
 * Estimates how much ground a photo covers from the altitude and the camera, and splits an area
 * back into width and height by the image ratio.
 */
package com.lanvatro.sky.utils

import com.lanvatro.sky.drone_control.DroneSpecs
import kotlin.math.sqrt

/**
 * Ground footprint of one photo. The focal length is the 35 mm equivalent, so the footprint's
 * diagonal is altitude * 43.27 / focal length; the image ratio is width / height.
 */
object ImageAreaUtils {
    private const val FULL_FRAME_DIAGONAL_MM = 43.27

    @JvmStatic
    fun calculateAreaOfImage(altitude: Number, imageRatio: Double, equivalentFocalLength: Double): Double {
        val diagonal = altitude.toDouble() * FULL_FRAME_DIAGONAL_MM / equivalentFocalLength
        // With ratio r = w/h, d² = h²(1+r²) and area = w·h = r·d²/(1+r²); at 100 m and 24 mm, d ≈
        // 180.3, and r = 4/3 gives about 15600 m².
        return diagonal * diagonal * imageRatio / (1 + imageRatio * imageRatio)
    }

    @JvmStatic
    fun imageWidthFromArea(area: Double, imageRatio: Double) = sqrt(area * imageRatio)

    @JvmStatic
    fun imageHeightFromArea(area: Double, imageRatio: Double) = sqrt(area / imageRatio)

    @JvmStatic
    fun calculatePhotoedAreaInSquareMeters(droneSpecs: DroneSpecs, images: Int, altitude: Number) =
        images * calculateAreaOfImage(altitude, droneSpecs.imageRatio, droneSpecs.equivalentFocalLength)
}
