/*
 * Kinds of suspected drone incident: no GPS, or no connection.
 */
package com.lanvatro.sky.data

enum class IncidentType {
    NO_GPS,
    NO_CONNECTION,
}
