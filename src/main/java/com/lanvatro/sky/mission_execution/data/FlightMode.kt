/*
 * Flight modes an AircraftState can carry; its flightMode field defaults to null.
 */
package com.lanvatro.sky.mission_execution.data

enum class FlightMode { MANUAL, ATTI, GPS_ATTI, GPS_WAYPOINT, GO_HOME, JOYSTICK, CONFIRM_LANDING, MOTORS_JUST_STARTED, UNKNOWN }
