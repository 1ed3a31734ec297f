/*
 * Enumerates four controller flight mode constants, with no fields or methods.
 */
package com.lanvatro.sky.drone_control.drone;

public enum ControllerFlightMode {
    P, T, S, Unknown
}
