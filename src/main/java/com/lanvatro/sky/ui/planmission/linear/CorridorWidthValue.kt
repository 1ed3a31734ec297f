/*
 * Pairs one corridor width number with the tick label and unit label shown for it.
 */
package com.lanvatro.sky.ui.planmission.linear

data class CorridorWidthValue(var widthInMeter: Double, var widthText: String, var unitText: String)
