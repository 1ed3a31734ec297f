/*
 * Mission calculation failure with a fixed message for an unsupported polygon.
 */
package com.lanvatro.sky.data.exceptions

class NotSupportedPolygonException : MissionCalculationException("Polygon not supported.")
