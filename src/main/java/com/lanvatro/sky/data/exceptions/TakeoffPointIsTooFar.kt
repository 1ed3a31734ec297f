/*
 * Mission calculation failure with a fixed message for a too-distant takeoff point.
 */
package com.lanvatro.sky.data.exceptions

class TakeoffPointIsTooFar : MissionCalculationException("Takeoff point is too far.")
