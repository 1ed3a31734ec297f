/*
 * Another message-less MissionExecutionException subtype, told apart only by its class.
 */
package com.lanvatro.sky.mission_execution

class LowGPSSignalException : MissionExecutionException()
