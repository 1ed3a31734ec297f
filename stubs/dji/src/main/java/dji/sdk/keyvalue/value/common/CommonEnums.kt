// Stand-in for the DJI Mobile SDK v5 common enums (dji.sdk.keyvalue.value.common): the constants the app
// names, plus UNKNOWN.
package dji.sdk.keyvalue.value.common

enum class ComponentIndexType(private val value: Int) {
    LEFT_OR_MAIN(0), RIGHT(1), UP(2), UNKNOWN(65535);

    fun value(): Int = value
}

enum class CameraLensType { CAMERA_LENS_DEFAULT, UNKNOWN }

enum class EnCodingType { UTF8, UNKNOWN }

enum class RelativePosition { POSITION_END, UNKNOWN }
