/*
 * An exception that carries only a mutable integer rawNumber and passes no message.
 */
package com.lanvatro.sky.utils

class POILongitudeIsNotNumber(var rawNumber: Int) : Exception()
