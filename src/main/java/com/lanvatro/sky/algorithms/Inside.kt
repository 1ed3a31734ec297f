/*
 * Sampling result: whether a segment stayed inside, else the first outside point.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.MyLatLng

data class Inside(var isInside: Boolean, var outside: MyLatLng?)
