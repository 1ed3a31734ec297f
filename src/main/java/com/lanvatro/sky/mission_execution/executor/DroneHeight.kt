/*
 * Mutable height reading: altitude defaults to zero, while ultrasonicHeightInMeters and dtm may be
 * null.
 */
package com.lanvatro.sky.mission_execution.executor

data class DroneHeight(var altitude : Float = 0.0f, var ultrasonicHeightInMeters : Float? = null, var dtm: Float? = null){

}
