// Stand-in for the DJI Mobile SDK v5 ErrorType: the area an IDJIError comes from.
package dji.v5.common.error

enum class ErrorType { COMMON, CORE, WAYPOINT, UNKNOWN }
