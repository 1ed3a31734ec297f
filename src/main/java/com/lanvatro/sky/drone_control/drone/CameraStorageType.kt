/*
 * Storage medium in use, with UNKOWN as CameraStorageState's default.
 */
package com.lanvatro.sky.drone_control.drone

enum class CameraStorageType  {
    SDCARD,
    INTERNAL,
    UNKOWN
}
