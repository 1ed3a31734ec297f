/*
 * Mission calculation failure with a fixed message rejecting polygon intersection.
 */
package com.lanvatro.sky.data.exceptions

class PolygonIntersectionNotAllowedException : MissionCalculationException("Polygon intersection not allowed.")
