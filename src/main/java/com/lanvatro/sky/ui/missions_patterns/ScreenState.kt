/*
 * Names the screens of the mission-pattern selection flow; their declaration order sets each
 * ordinal value.
 */
package com.lanvatro.sky.ui.missions_patterns

enum class ScreenState {
    PATTERN_SELECT,
    CROP_SELECT,
    SCOUT_PREFER,
    COVER_MISSION_AREA,
    COVER_MISSION_AREA_CANOPY,
    FIELD_SIZE,
    CORRIDOR_SCOUT_PREFER,
}
