// Stand-in for the DJI Mobile SDK v5 flight-controller enums (dji.sdk.keyvalue.value.flightcontroller): the
// constants the app names or the simulated aircraft reports, in the SDK's order.
package dji.sdk.keyvalue.value.flightcontroller

enum class CompassCalibrationState { IDLE, HORIZONTAL, VERTICAL, SUCCEEDED, FAILED, UNKNOWN }

enum class FCAutoRTHReason { NONE, APP_AUTO_GOHOME, UNKNOWN }

enum class FCBatteryThresholdBehavior { FLY_NORMALLY, GO_HOME, LAND_IMMEDIATELY, UNKNOWN }

enum class FailsafeAction { HOVER, LANDING, GOHOME, UNKNOWN }

enum class FlightControlAuthority { RC, MSDK, UNKNOWN }

enum class FlightControlAuthorityChangeReason { MSDK_REQUEST, RC_SWITCH, UNKNOWN }

enum class FlightCoordinateSystem { GROUND, BODY, UNKNOWN }

enum class FlightMode {
    MANUAL, ATTI, GPS_NORMAL, AUTO_TAKE_OFF, AUTO_LANDING, WAYPOINT, GO_HOME, GPS_SPORT, GPS_TRIPOD, ATTI_LANDING,
    MOTOR_START, UNKNOWN
}

enum class GPSSignalLevel { LEVEL_0, LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_10, LEVEL_NONE, UNKNOWN }

enum class GoHomeState { IDLE, RETURNING_TO_HOME, LANDING, COMPLETED, UNKNOWN }

enum class RemoteControllerFlightMode { F, A, P, S, G, M, T, UNKNOWN }

enum class RollPitchControlMode { ANGLE, VELOCITY, POSITION, UNKNOWN }

enum class VerticalControlMode { VELOCITY, POSITION, UNKNOWN }

enum class WindDirection { WINDLESS, NORTH, NORTH_EAST, EAST, SOUTH_EAST, SOUTH, SOUTH_WEST, WEST, NORTH_WEST, UNKNOWN }

enum class WindWarning { LEVEL_0, LEVEL_1, LEVEL_2, UNKNOWN }

enum class YawControlMode { ANGLE, ANGULAR_VELOCITY, UNKNOWN }
