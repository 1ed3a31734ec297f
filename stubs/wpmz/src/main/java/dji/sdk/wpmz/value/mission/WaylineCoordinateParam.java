// Stand-in for the DJI WPMZ SDK value class WaylineCoordinateParam: the coordinate system, positioning and height reference of a template.
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

public class WaylineCoordinateParam {
    private WaylineCoordinateMode coordinateMode;
    private WaylinePositioningType positioningType;
    private boolean waylinePositioningTypeSet;
    private WaylineAltitudeMode altitudeMode;

    public WaylineCoordinateMode getCoordinateMode() { return coordinateMode; }
    public void setCoordinateMode(WaylineCoordinateMode coordinateMode) { this.coordinateMode = coordinateMode; }
    public WaylinePositioningType getPositioningType() { return positioningType; }
    public void setPositioningType(WaylinePositioningType positioningType) { this.positioningType = positioningType; }
    public boolean isWaylinePositioningTypeSet() { return waylinePositioningTypeSet; }
    public void setWaylinePositioningTypeSet(boolean waylinePositioningTypeSet) { this.waylinePositioningTypeSet = waylinePositioningTypeSet; }
    public WaylineAltitudeMode getAltitudeMode() { return altitudeMode; }
    public void setAltitudeMode(WaylineAltitudeMode altitudeMode) { this.altitudeMode = altitudeMode; }
}
