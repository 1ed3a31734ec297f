// Stand-in for the DJI Mobile SDK v5 WaylineExecutingInfoListener: hears which waypoint the mission has reached.
package dji.v5.manager.aircraft.waypoint3;

import dji.v5.common.error.IDJIError;
import dji.v5.manager.aircraft.waypoint3.model.WaylineExecutingInfo;

public interface WaylineExecutingInfoListener {
    void onWaylineExecutingInfoUpdate(WaylineExecutingInfo excutingWaylineInfo);

    default void onWaylineExecutingInterruptReasonUpdate(IDJIError error) {
    }
}
