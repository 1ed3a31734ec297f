/*
 * Twelve tags for an intersection point: START and eleven letter codes.
 */
package com.lanvatro.sky.algorithms

enum class IntersectPointType {
    START,
    RTL,
    LTR,
    RTF,
    FTR,
    LTF,
    FTL,
    BTR,
    RTB,
    BTL,
    LTB,
    BTF
}
