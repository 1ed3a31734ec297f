/*
 * Four line categories: normal, midLine, route and grid.
 */
package com.lanvatro.sky.algorithms

enum class LineType {
    normal,
    midLine,
    route,
    grid
}
