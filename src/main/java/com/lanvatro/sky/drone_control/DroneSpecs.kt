/*
 * Holds per-model camera constants: the equivalent focal length in mm, the image aspect ratio (1.5
 * is 3:2 and 4/3 is 4:3), and a display name.
 */
package com.lanvatro.sky.drone_control

enum class DroneSpecs(
    var equivalentFocalLength: Double,
    val imageRatio: Double,
    val modelName: String
) {
    // Focal lengths in mm
    MAVIC_2_PRO(28.0, 1.5, "Mavic 2 Pro"),
    PHANTOM_4_PRO_V2(24.0, 1.5, "Phantom 4 Pro V2"),
    PHANTOM_4_RTK(24.0, 1.5, "Phantom 4 RTK"),
    MAVIC_AIR_2S(22.0, 1.5, "Air 2S"),
    DJI_MAVIC_3_ENTERPRISE_SERIES(24.0, 4.0 / 3.0, "Mavic 3 Enterprise"),
    DJI_MINI_3_PRO(24.0, 4.0 / 3.0, "Mini 3 Pro"),
    /**
     * Fallback entry whose numeric fields are all zero.
     */
    UNKNOWN(0.0, 0.0, "Unknown model")
}
