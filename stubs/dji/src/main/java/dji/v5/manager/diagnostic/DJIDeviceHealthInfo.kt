// Stand-in for the DJI Mobile SDK v5 DJIDeviceHealthInfo (and WarningLevel): one health notice of the aircraft.
package dji.v5.manager.diagnostic

enum class WarningLevel { NORMAL, NOTICE, CAUTION, WARNING, SERIOUS_WARNING, UNKNOWN }

class DJIDeviceHealthInfo internal constructor(
    private val code: String,
    private val level: WarningLevel,
    private val title: String,
    private val description: String,
    private val componentId: Int,
) {
    fun informationCode(): String = code

    fun warningLevel(): WarningLevel = level

    fun title(): String = title

    fun description(): String = description

    fun componentId(): Int = componentId

    fun sensorIndex(): Int = 0

    override fun equals(other: Any?) = other is DJIDeviceHealthInfo && other.code == code && other.level == level

    override fun hashCode() = code.hashCode()

    override fun toString() = "DJIDeviceHealthInfo{$code $level: $title}"
}
