/*
 * Open base exception for mission calculation failures, carrying a text message.
 */
package com.lanvatro.sky.data.exceptions

open class MissionCalculationException(message: String) : Exception(message)
