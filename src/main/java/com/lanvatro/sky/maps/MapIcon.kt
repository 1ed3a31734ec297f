/*
 * Pairs each string name with an Android drawable or mipmap resource id.
 */
package com.lanvatro.sky.maps

import com.lanvatro.sky.R

/**
 * Both properties are var, and enum entries are singletons, so an assignment at runtime changes
 * the value for every user of that constant.
 */
enum class MapIcon (var iconName : String, var iconRes : Int) {
    POINT_SELECTED("point-selected", R.drawable.selected_vertex),
    POINT_NORMAL("point-normal", R.drawable.unselected_vertex_2),
    POINT_DRAG("point-drag",R.drawable.selected_vertex_2),
    POLYGON_DRAG("polygon-drag",R.drawable.drag_icon),
    DRONE_IMAGE("drone-image",R.drawable.drone_marker),
    DRONE_IMAGE_HEADING("drone-image-heading",R.drawable.ic_drone),
    CAMERA("gps-camera",R.drawable.camera_marker),
    TAKE_OFF("take-off",R.drawable.landing_pad),
    POLYGON_PLUS("polygon-plus",R.drawable.ic_polygon_plus),
    NORTH_EAST("north-east", R.mipmap.north_east),
    SOUTH_WEST("south-west", R.mipmap.south_west),
    POI_GREEN("poi-green", R.drawable.ic_poi_green),
    POI_BLUE("poi-blue", R.drawable.ic_poi_blue),
    TEXT_BG("text-rect-bg", R.drawable.ic_text_rect_bg),
}
