// Stand-in for the DJI WPMZ SDK value class ActionAircraftHoverParam: parameters of hovering (hoverTime in s).
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

public class ActionAircraftHoverParam {
    private Double hoverTime;

    public ActionAircraftHoverParam(Double hoverTime) {
        this.hoverTime = hoverTime;
    }

    public Double getHoverTime() { return hoverTime; }
}
