/*
 * Models a linear corridor flight mission on top of the shared mission base: it fixes the pattern
 * to linear, sets its own defaults, and adds line points, a corridor width, a sampling density and
 * an outside polygon. Route time is travel time plus a 2 s dwell at each intermediate waypoint,
 * and the photo count divides that time by the shooting interval. The base class recomputes that
 * count whenever mission points are set. The outside polygon, not the base polygon, drives the
 * planned area and the captured-area percentage in the text summary.
 */
package com.lanvatro.sky.data.model.missions;

import com.lanvatro.sky.data.prefs.AppSharedPrefs;
import com.lanvatro.sky.models.MyLatLng;
import com.lanvatro.sky.models.MyPolygon;
import com.lanvatro.sky.utils.ImageAreaUtils;
import com.lanvatro.sky.utils.MapUtils;
import com.lanvatro.sky.utils.MathUtils;
import com.lanvatro.sky.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class LinearMission extends Mission {

    public enum ImagesSamplingDensity {LOW, STANDART, HIGH};
    /**
     * Seconds spent at each waypoint other than the first and last, added to travel time in
     * getMissionTimeSeconds.
     */
    private static final double TIME_DELAY_AT_POINT = 2D;
    List<MyLatLng> linearPointsList = new ArrayList<>();

    double corridorWidthInMeter = 20.0;
    ImagesSamplingDensity imagesSamplingDensity = ImagesSamplingDensity.STANDART;
    /**
     * Boundary used for this mission's planned area and coverage percentage; the base polygon is
     * not consulted for either.
     */
    protected MyPolygon outsidePolygon = new MyPolygon();

    /**
     * Seconds between photos; calculatePictureToTakeCount divides by it with integer arithmetic,
     * so a zero value throws ArithmeticException there.
     */
    protected int photoShootTimeInterval;

    public LinearMission() {
        super();
        pattern = MissionPattern.LINEAR_PATTERN;
        this.speedKph = 10;
        this.capturingHeightMeters = 2;
        this.photoShootTimeInterval = 2;
        this.flightTimeMinutes = 10;

        this.corridorWidthInMeter = 20;
        this.imagesSamplingDensity = ImagesSamplingDensity.STANDART;
        outsidePolygon = new MyPolygon();
    }

    /**
     * The point list and outside polygon end up as the same objects as in the source, so later
     * edits to them show in both missions.
     */
    public LinearMission(LinearMission mission) {  //copy constructor
        super(mission);
        pattern = MissionPattern.LINEAR_PATTERN;
        speedKph = mission.speedKph;
        capturingHeightMeters = mission.capturingHeightMeters;
        photoShootTimeInterval = mission.photoShootTimeInterval;
        linearPointsList = mission.linearPointsList;

        corridorWidthInMeter = mission.corridorWidthInMeter;
        imagesSamplingDensity = mission.imagesSamplingDensity;
        outsidePolygon = mission.outsidePolygon;

    }

    public ImagesSamplingDensity getImagesSamplingDensity() {
        return imagesSamplingDensity;
    }

    public void setImagesSamplingDensity(ImagesSamplingDensity imagesSamplingDensity) {
        this.imagesSamplingDensity = imagesSamplingDensity;
    }

    public MyPolygon getOutsidePolygon() {
        return outsidePolygon;
    }

    public void setOutsidePolygon(MyPolygon outsidePolygon) {
        this.outsidePolygon = outsidePolygon;
    }

    public double getCorridorWidthInMeter() {
        return corridorWidthInMeter;
    }

    public void setCorridorWidthInMeter(double corridorWidthInMeter) {
        this.corridorWidthInMeter = corridorWidthInMeter;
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
     * Travel time is route length over speed in m/s, truncated to whole seconds, plus the dwell.
     * Example: 5 points and 300 m at 2.5 m/s give 120 s plus 2 × 3 = 6 s, so 126 s. With two or
     * fewer points there is no dwell. A zero speed makes the quotient infinite, which the int cast
     * turns into Integer.MAX_VALUE.
     */
    @Override
    public int getMissionTimeSeconds() {
        // 2s per point, except for the start and end points
        int dwellingTimeSeconds = (missionPoints.size() > 2) ? ((int) (TIME_DELAY_AT_POINT * (missionPoints.size() - 2))) : (0);

        return ((int) (this.totalRouteDistance / getSpeedMeterPerSecond())) + dwellingTimeSeconds;
    }

    public float getSpeedMeterPerSecond() {
        return (float) MathUtils.convertSpeedFromKphToMeterPerSecond(this.speedKph);
    }

    /**
     * Whole photos over the mission: 126 s at a 2 s interval gives 63. The base setMissionPoints
     * calls this right after updating the route length, so the count follows the newest points.
     */
    @Override
    public int calculatePictureToTakeCount() {
        int picturesToTakeCount = (int) getMissionTimeSeconds() / photoShootTimeInterval;
        return picturesToTakeCount;
    }

    public List<MyLatLng> getLinearPointsList() {
        return linearPointsList;
    }

    public void setLinearPointsList(List<MyLatLng> linearPointsList) {
        this.linearPointsList = linearPointsList;
    }

    /**
     * getPlannedMissionAreaFormatted in the base dispatches here, so linear summaries report the
     * outside polygon's area.
     */
    @Override
    double getPlannedMissionAreaAcres() {
        return MapUtils.calculatePolygonAreaInAcre(this.outsidePolygon);
    }

    /**
     * Builds its own report instead of calling the base one, so there is no image-taken line; the
     * coverage line appears only when a drone model is set.
     */
    @Override
    public StringBuilder summery(StringBuilder sb) {
        Timber.d("summery()");

        //MISSION NAME
        sb.append("Mission name: ");
        sb.append(this.name);
        sb.append("\n");
        //PLANNED MISSION AREA
        sb.append("Planned mission area: ");
        sb.append(getPlannedMissionAreaFormatted(AppSharedPrefs.getInstance().getAreaUnit()));
        sb.append("\n");
        //MISSION ACCOMPLISHMENT
        sb.append("Mission accomplished: ");
        sb.append(this.accomplishment);
        sb.append("%\n");
        //MISSION DURATION
        long durationLong = totalTime / 1000; //mSec to Second
        String duration = TimeUtils.secondsToFormatHHMM((int) durationLong);
        sb.append("Mission duration: ");
        sb.append(duration);
        sb.append("\n");
        //IMAGES TAKEN
        sb.append("Photos taken: ");
        sb.append(this.picturesTaken.size());
        sb.append("/");
        sb.append(this.picturesToTake);
        sb.append("\n");
        //TOTAL COVERAGE
        if (droneModel != null) {

            //Calculate area
            double photoedAreaInSquareMeters = ImageAreaUtils.calculatePhotoedAreaInSquareMeters(droneModel, picturesTaken.size(), capturingHeightMeters);
            Timber.d("photoedAreaInSquareMeters=%s", photoedAreaInSquareMeters);
            double photoedAreaInSquareAcre = photoedAreaInSquareMeters * MathUtils.ONE_SQUARE_METER_TO_ACRE; // square meters to acres
            // Percentage of the outside polygon covered by photos: 0.5 acre photographed over a
            // 2-acre polygon gives 25.00. A zero-area polygon gives a non-finite double here
            // rather than an exception.
            double photoedAreaInSquareAcrePercantage = ((photoedAreaInSquareAcre * 100d) / MapUtils.calculatePolygonAreaInAcre(this.outsidePolygon));
            String photoedAreaInSquareAcrePercantageFormatted = String.format(Locale.getDefault(), "%1$,.2f", photoedAreaInSquareAcrePercantage);
            sb.append("Captured area: ");
            sb.append(photoedAreaInSquareAcrePercantageFormatted);
            sb.append("%\n");
        }

        return sb;
    }


    @Override
    public String toString() {
        return "LinearMission{" +
                "linearPointsList=" + linearPointsList +
                ", totalRouteDistance=" + totalRouteDistance +
                ", photoShootTimeInterval=" + photoShootTimeInterval +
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
                '}';
    }


}
