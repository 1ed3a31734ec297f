/*
 * Event carrying a confirm lambda for its receiver to invoke.
 */
package com.lanvatro.sky.drone_control.drone

data class LandingConfirmationNeededEvent(
    var confirm: () -> Unit
)
