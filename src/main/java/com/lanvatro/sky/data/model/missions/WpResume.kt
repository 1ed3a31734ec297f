/*
 * Bundles a list of mission points, a WpBreakPointInfo and a kmzPath string.
 */
package com.lanvatro.sky.data.model.missions

import com.lanvatro.sky.models.MyLatLng

data class WpResume(
    var missionPoints: List<MyLatLng>,
    var wpBreakPointInfo: WpBreakPointInfo,
    var kmzPath: String
)
