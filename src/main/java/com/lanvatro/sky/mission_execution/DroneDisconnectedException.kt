/*
 * Declares an internal MissionExecutionException subtype with no fields or overrides.
 */
package com.lanvatro.sky.mission_execution

internal class DroneDisconnectedException : MissionExecutionException()
