/*
 * Maps an SDK ProductType to its DroneSpecs entry. Only four product types are mapped here; any
 * other type, and a null input, returns null.
 */
package com.lanvatro.sky.drone_control

import dji.sdk.keyvalue.value.product.ProductType

import kotlin.jvm.JvmStatic

object DroneTypeUtils {

    @JvmStatic
    fun getDroneSpecs(djiModel: ProductType?): DroneSpecs? {
        return when (djiModel) {
            ProductType.P4P_V2 -> DroneSpecs.PHANTOM_4_PRO_V2
            ProductType.P4R -> DroneSpecs.PHANTOM_4_RTK
            ProductType.DJI_AIR_2S -> DroneSpecs.MAVIC_AIR_2S
            ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES -> DroneSpecs.DJI_MAVIC_3_ENTERPRISE_SERIES
            else -> null
        }
    }
}
