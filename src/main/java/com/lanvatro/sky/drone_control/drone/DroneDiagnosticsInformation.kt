/*
 * Lists possible drone problems as strings, read through Drone.diagnosticsInformation.
 */
package com.lanvatro.sky.drone_control.drone

interface DroneDiagnosticsInformation {
    val possibleProblemsList: List<String>
}
