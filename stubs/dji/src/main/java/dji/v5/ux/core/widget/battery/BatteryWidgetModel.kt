// Stand-in for the DJI UX SDK BatteryWidgetModel: the battery states a BatteryWidget shows.
package dji.v5.ux.core.widget.battery

class BatteryWidgetModel private constructor() {

    sealed class BatteryState {
        object BatteryDisconnectedState : BatteryState()

        data class SingleBatteryState(
            val percentageRemaining: Int,
            val voltageLevel: Float,
            val batteryStatus: BatteryStatus,
        ) : BatteryState()
    }

    enum class BatteryStatus { NORMAL, OVERHEATING, WARNING_LEVEL_1, WARNING_LEVEL_2, ERROR, UNKNOWN }
}
