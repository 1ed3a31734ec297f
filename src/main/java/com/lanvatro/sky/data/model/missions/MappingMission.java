/*
 * Models a grid-style mapping mission on the shared mission base: it fixes the pattern to mapping,
 * sets its defaults, and holds the mapping lines, their angle and the side and front image
 * overlaps. Mission time adds a 3.5 s dwell at each intermediate waypoint to travel time. The
 * photo count is computed separately and counts a dwell at every waypoint, and the base class
 * triggers it when mission points are set. Its summary extends the base report with a
 * captured-area percentage measured against the base polygon.
 */
package com.lanvatro.sky.data.model.missions;

import com.lanvatro.sky.models.MyLatLng;
import com.lanvatro.sky.utils.ImageAreaUtils;
import com.lanvatro.sky.utils.MapUtils;
import com.lanvatro.sky.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class MappingMission extends Mission {

    private  static final double TIME_DELAY_AT_POINT = 3.5; // in seconds
    /**
     * Each inner list holds one mapping line's points; the copy constructor shares this outer list
     * with its source.
     */
    List<List<MyLatLng>> mappingLines = new ArrayList<>();
    /**
     * Angle of the mapping lines.
     */
    private int routeAngle = 0;

    /**
     * Sideward overlap percentage (side overlap) - percentage of overlap between 2 horizontally consecutive photos.
     */
    private double sideImageOverlap = 0.70;
    /**
     * Forward overlap percentage (front overlap) - percentage of overlap between 2 vertically (up or down) consecutive photos.
     */
    private  double frontImageOverlap = 0.70;

    /**
     * Seconds between photos; calculatePictureToTakeCount divides by it with integer arithmetic,
     * so it must be nonzero.
     */
    protected int photoShootTimeInterval;

    public MappingMission() {
        super();
        pattern = MissionPattern.MAPPING_PATTERN;
        this.speedKph = 10;
        this.capturingHeightMeters = 10;
        this.photoShootTimeInterval = 2;
        this.flightTimeMinutes = 20;
    }

    /**
     * Pattern and the shared fields come from the base copy; mappingLines is taken by reference,
     * not duplicated.
     */
    public MappingMission(MappingMission mission) {  //copy constructor
        super(mission);
        mappingLines = mission.mappingLines;
        totalRouteDistance = mission.totalRouteDistance;
        photoShootTimeInterval = mission.photoShootTimeInterval;
        routeAngle = mission.routeAngle;
        sideImageOverlap = mission.sideImageOverlap;
        frontImageOverlap = mission.frontImageOverlap;
    }

    public int getRouteAngle() {
        return routeAngle;
    }

    public void setRouteAngle(int routeAngle) {
        this.routeAngle = routeAngle;
    }

    public double getSideImageOverlap() {
        return sideImageOverlap;
    }

    public void setSideImageOverlap(double sideImageOverlap) {
        this.sideImageOverlap = sideImageOverlap;
    }

    public double getFrontImageOverlap() {
        return frontImageOverlap;
    }

    public void setFrontImageOverlap(double frontImageOverlap) {
        this.frontImageOverlap = frontImageOverlap;
    }


    @Override
    public List<MyLatLng> getMissionPoints() {
        return super.getMissionPoints();
    }

    public int getPhotoShootTimeInterval() {
        return photoShootTimeInterval;
    }

    public void setPhotoShootTimeInterval(int photoShootTimeInterval) {
        this.photoShootTimeInterval = photoShootTimeInterval;
    }

    /**
     * Travel seconds truncated, plus a truncated dwell: 5 points and 600 m at 2.5 m/s give 240 +
     * 10 (from 10.5) = 250 s.
     */
    @Override
    public int getMissionTimeSeconds() {
        int dwellingTimeSeconds = (missionPoints.size() > 2) ? ((int) (TIME_DELAY_AT_POINT * (missionPoints.size() - 2))) : (0); // 3.5s per point, except for the start and end points
        return ((int) (this.totalRouteDistance / getSpeedMeterPerSecond())) + dwellingTimeSeconds;
    }

    public float getSpeedMeterPerSecond() {
        return (float) MathUtils.convertSpeedFromKphToMeterPerSecond(this.speedKph);
    }

    /**
     * Unlike getMissionTimeSeconds, this counts dwell at every point, including the first and
     * last, and truncates only the summed double. The cast applies before the division: 600 m at
     * 2.5 m/s with 5 points gives 240 + 17.5 = 257.5, which becomes 257, then 257 / 2 = 128 photos
     * at a 2 s interval.
     */
    @Override
    public int calculatePictureToTakeCount() {
        double totalTimeSeconds =this.getTotalRouteDistance() / this.getSpeedMeterPerSecond() + ( missionPoints.size() * 3.5); // flight time plus 3.5s at each point
        int picturesToTakeCount = (int) totalTimeSeconds / photoShootTimeInterval;
        return picturesToTakeCount;

    }

    public List<List<MyLatLng>> getMappingLines() {
        return mappingLines;
    }

    public void setMappingLines(List<List<MyLatLng>> mappingLines) {
        this.mappingLines = mappingLines;
    }

    @Override
    public StringBuilder summery(StringBuilder sb) {
        // The base report supplies the name, image, area, accomplishment, duration and photo
        // lines; only the coverage line is appended here.
        super.summery(sb);
        //TOTAL COVERAGE
        if(droneModel != null) {
            //Calculate area
            double photoedAreaInSquareMeters = ImageAreaUtils.calculatePhotoedAreaInSquareMeters(droneModel, picturesTaken.size(), capturingHeightMeters);
            Timber.d("photoedAreaInSquareMeters=%s", photoedAreaInSquareMeters);
            double photoedAreaInSquareAcre = photoedAreaInSquareMeters * MathUtils.ONE_SQUARE_METER_TO_ACRE; // square meters to acres
            // Coverage is measured against the base polygon, e.g. 1 acre photographed over 4 acres
            // gives 25.00. A zero-area polygon yields a non-finite result rather than an
            // exception.
            double photoedAreaInSquareAcrePercantage = ((photoedAreaInSquareAcre * 100d) / MapUtils.calculatePolygonAreaInAcre(this.getPolygon()));
            String photoedAreaInSquareAcrePercantageFormatted = String.format(Locale.getDefault(),"%1$,.2f", photoedAreaInSquareAcrePercantage);
            sb.append("Captured area: ");
            sb.append(photoedAreaInSquareAcrePercantageFormatted);
            sb.append("%\n");
        }
        return sb;
    }

    @Override
    public String toString() {
        return "MappingMission{" +
                "mappingLines=" + mappingLines +
                ", photoShootTimeInterval=" + photoShootTimeInterval +
                ", routeAngle=" + routeAngle +
                ", sideImageOverlap=" + sideImageOverlap +
                ", frontImageOverlap=" + frontImageOverlap +
                ", pattern=" + pattern +
                ", missionId=" + missionId +
                ", name='" + name + '\'' +
                ", polygon=" + polygon +
                ", speedKph=" + speedKph +
                ", capturingHeightMeters=" + capturingHeightMeters +
                ", flightTimeMinutes=" + flightTimeMinutes +
                ", missionPoints=" + missionPoints +
                ", pathPointIndex=" + pathPointIndex +
                ", totalTime=" + totalTime +
                ", picturesToTake=" + picturesToTake +
                ", picturesTaken=" + picturesTaken +
                ", isMissionCompleted=" + isMissionCompleted +
                ", accomplishment=" + accomplishment +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", droneModel=" + droneModel +
                ", totalRouteDistance=" + totalRouteDistance +
                '}';
    }
}
