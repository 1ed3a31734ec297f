/*
 * A message-less MissionExecutionException subtype, told apart from others only by its class.
 */
package com.lanvatro.sky.mission_execution

class LowBatteryLevelException() : MissionExecutionException()
