// Stand-in for the DJI Mobile SDK v5 gimbal enums (dji.sdk.keyvalue.value.gimbal).
package dji.sdk.keyvalue.value.gimbal

enum class GimbalAngleRotationMode { RELATIVE_ANGLE, ABSOLUTE_ANGLE, UNKNOWN }

enum class GimbalMode { FREE, FPV, YAW_FOLLOW, UNKNOWN }
