// Stand-in for the DJI Mobile SDK v5 simulator InitializationSettings: where the simulator starts and with how many satellites.
package dji.v5.manager.aircraft.simulator

import dji.sdk.keyvalue.value.common.LocationCoordinate2D

class InitializationSettings private constructor(var location: LocationCoordinate2D, var satelliteCount: Int) {

    override fun equals(other: Any?) = other is InitializationSettings && other.location == location && other.satelliteCount == satelliteCount

    override fun hashCode() = location.hashCode() * 31 + satelliteCount

    companion object {
        @JvmStatic
        fun createInstance(location: LocationCoordinate2D, satelliteCount: Int) = InitializationSettings(location, satelliteCount)
    }
}
