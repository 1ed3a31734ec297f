// Stand-in for the DJI WPMZ SDK value class WaylineActionTrigger: what starts an action group (timeInterval in s, distanceInterval in m for the repeating triggers).
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

public class WaylineActionTrigger {
    private WaylineActionTriggerType triggerType;
    private Double timeInterval;
    private Double distanceInterval;

    public WaylineActionTrigger(WaylineActionTriggerType triggerType, Double timeInterval, Double distanceInterval) {
        this.triggerType = triggerType;
        this.timeInterval = timeInterval;
        this.distanceInterval = distanceInterval;
    }

    public WaylineActionTriggerType getTriggerType() { return triggerType; }
    public Double getTimeInterval() { return timeInterval; }
    public Double getDistanceInterval() { return distanceInterval; }
}
