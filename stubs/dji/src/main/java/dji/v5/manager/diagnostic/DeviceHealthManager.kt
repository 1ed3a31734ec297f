// Stand-in for the DJI Mobile SDK v5 DeviceHealthManager: the simulated aircraft's health notices (low
// battery, weak GPS), recomputed on every tick; listeners hear the list when it changes.
package dji.v5.manager.diagnostic

import dji.v5.manager.SimulatedAircraft
import java.util.concurrent.CopyOnWriteArrayList

class DeviceHealthManager private constructor() {

    private val listeners = CopyOnWriteArrayList<DJIDeviceHealthInfoChangeListener>()

    @Volatile
    private var current: List<DJIDeviceHealthInfo> = emptyList()

    val currentDJIDeviceHealthInfos: List<DJIDeviceHealthInfo> get() = current

    fun init() {
        SimulatedAircraft.publishSoon()
    }

    fun addDJIDeviceHealthInfoChangeListener(listener: DJIDeviceHealthInfoChangeListener?) {
        if (listener == null) return
        listeners.add(listener)
        val infos = current
        SimulatedAircraft.deliver { listener.onDeviceHealthInfoUpdate(infos) }
    }

    fun removeDJIDeviceHealthInfoChangeListener(listener: DJIDeviceHealthInfoChangeListener?) {
        listeners.remove(listener)
    }

    /** Recomputes the notices (on the dji-sim thread). */
    internal fun publish() {
        val infos = notices()
        if (infos == current) return
        current = infos
        listeners.forEach { listener -> SimulatedAircraft.deliver { listener.onDeviceHealthInfoUpdate(infos) } }
    }

    private fun notices(): List<DJIDeviceHealthInfo> {
        if (!SimulatedAircraft.isConnected) return emptyList()
        val notices = ArrayList<DJIDeviceHealthInfo>()
        val battery = SimulatedAircraft.batteryPercent
        if (battery <= 30) {
            val serious = battery <= 10
            notices += DJIDeviceHealthInfo(
                if (serious) "0x16100002" else "0x16100001",
                if (serious) WarningLevel.SERIOUS_WARNING else WarningLevel.WARNING,
                if (serious) "Critically low battery" else "Low battery",
                "Battery at $battery%", 11,
            )
        }
        if (SimulatedAircraft.satelliteCount < 6) {
            notices += DJIDeviceHealthInfo("0x1B080001", WarningLevel.WARNING, "Weak GPS signal", "${SimulatedAircraft.satelliteCount} satellites", 3)
        }
        return notices
    }

    internal fun clear() {
        listeners.clear()
        current = emptyList()
    }

    companion object {
        private val instance = DeviceHealthManager()

        @JvmStatic
        fun getInstance(): DeviceHealthManager = instance
    }
}
