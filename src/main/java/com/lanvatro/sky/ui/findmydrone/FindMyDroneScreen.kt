/*
 * Each value pairs connection state with whether the map or the feed is shown large.
 */
package com.lanvatro.sky.ui.findmydrone

enum class FindMyDroneScreen {
    CONNECTED_SMALL_MAP_BIG_LIVE,
    CONNECTED_BIG_MAP_SMALL_LIVE,
    DISCONNECTED_SMALL_MAP_BIG_VIDEO,
    DISCONNECTED_BIG_MAP_SMALL_VIDEO,
}
