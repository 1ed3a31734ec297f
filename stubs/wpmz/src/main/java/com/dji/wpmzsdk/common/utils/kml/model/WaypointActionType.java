// Stand-in for the DJI WPMZ SDK enum WaypointActionType: the simple action kinds the SDK's
// sample helpers turn into a WaylineActionInfo. Only the constant the app uses.
package com.dji.wpmzsdk.common.utils.kml.model;

public enum WaypointActionType {
    START_TAKE_PHOTO
}
