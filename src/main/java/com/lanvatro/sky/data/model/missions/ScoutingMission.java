/*
 * Models a mission over a polygon that stores a route angle, a density and a photo interval.
 * Flight time comes from the route distance in Mission plus a pause at each inner mission point.
 * The photo count is that time divided by the interval. The summary adds the photographed area as
 * a share of the polygon's acreage, using a fixed footprint formula that depends only on capture
 * height and photo count.
 */
package com.lanvatro.sky.data.model.missions;

import com.lanvatro.sky.models.MyLatLng;
import com.lanvatro.sky.utils.MapUtils;
import com.lanvatro.sky.utils.MathUtils;

import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class ScoutingMission extends Mission {

    /**
     * Whole seconds of pause per mission point other than the first and last. It is an int, so the
     * pause total needs no cast.
     */
    private static final int TIME_DELAY_AT_POINT = 2; // time delay at each POI
    public static final double MAX_DISTANCE_TO_POLYGON = 400;

    protected int photoShootTimeInterval;
    protected int routeAngle;
    protected int density;

    public ScoutingMission() {
        this.pattern = MissionPattern.SCOUTING_PATTERN;
        this.speedKph = 10;
        this.capturingHeightMeters = 2;
        this.flightTimeMinutes = 20;
        this.photoShootTimeInterval = 4;
        this.density = 20;
    }

    /**
     * a clone copy constructor
     *
     */
    public ScoutingMission(ScoutingMission missionToClone) {
        super(missionToClone);
        // totalRouteDistance and flightTimeMinutes are assigned again after super(missionToClone).
        // Pattern, speed and capture height are not set here, so they come only from the Mission
        // copy constructor.
        this.totalRouteDistance = missionToClone.totalRouteDistance;
        this.photoShootTimeInterval = missionToClone.photoShootTimeInterval;
        this.routeAngle = missionToClone.routeAngle;
        this.density = missionToClone.density;
        this.flightTimeMinutes = missionToClone.flightTimeMinutes;
    }

    public int getRouteAngle() {
        return routeAngle;
    }

    public void setRouteAngle(int routeAngle) {
        this.routeAngle = routeAngle;
    }

    public int getDensity() {
        return density;
    }

    public void setDensity(int density) {
        this.density = density;
    }


    @Override
    public List<MyLatLng> getMissionPoints() {
        return missionPoints;
    }


    /**
     * @return mission time in seconds
     */
    @Override
    public int getMissionTimeSeconds() {
        int averageTimeInSeconds = 0;
        // Two or fewer points have no inner point, so the pause stays zero.
        if (missionPoints.size() > 2) {
            averageTimeInSeconds = TIME_DELAY_AT_POINT * (missionPoints.size() - 2); // time at points
        }

        // Travel time in whole seconds plus pauses. For example, 600 m at 5 m/s with ten points
        // gives 120 + 2 × 8 = 136 s.
        return (int) (totalRouteDistance / getSpeedMeterPerSecond()) + averageTimeInSeconds;
    }

    public float getSpeedMeterPerSecond() {
        return (float) MathUtils.convertSpeedFromKphToMeterPerSecond(speedKph);
    }



    public double getMissionAreaInAcres() {
        return MapUtils.calculatePolygonAreaInAcre(getPolygon());
    }


    @Override
    public int calculatePictureToTakeCount(){
        // The count comes from flight time rather than from points, so it changes whenever route
        // distance, speed or the number of points changes.
        double realMissionTime = getMissionTimeSeconds();
        Timber.d("realMissionTime=%s", realMissionTime);
        Timber.d("photoShootTimeInterval=%s", photoShootTimeInterval);
        Timber.d("getTotalRouteDistance()=%s", getTotalRouteDistance());
        Timber.d("getSpeedMeterPerSecond()=%s", getSpeedMeterPerSecond());
        // The cast binds to realMissionTime, so this is integer division that drops the remainder:
        // 136 s at a 4 s interval gives 34. An interval of zero throws ArithmeticException.
        return (int) realMissionTime / photoShootTimeInterval;
    }

    public int getPhotoShootTimeInterval() {
        return photoShootTimeInterval;
    }

    public void setPhotoShootTimeInterval(int photoShootTimeInterval) {
        this.photoShootTimeInterval = photoShootTimeInterval;
    }

    @Override
    public StringBuilder summery(StringBuilder missionSummeryText) {
        // The base lines are written first, then the captured-area line is appended to the same
        // builder.
        super.summery(missionSummeryText);

        // Uses this class's fixed footprint formula, not the drone model, so this line is computed
        // even when no drone model is set.
        double photoedAreaInSquareMeters = calculatePhotoedAreaInSquareMeters(picturesTaken.size(), capturingHeightMeters);
        Timber.d("photoedAreaInSquareMeters=%s", photoedAreaInSquareMeters);
        // square meters to acres, as a percentage of the polygon area
        double captureAreaInPercents = photoedAreaInSquareMeters * MathUtils.ONE_SQUARE_METER_TO_ACRE * 100 / MapUtils.calculatePolygonAreaInAcre(getPolygon());
        String captureAreaInPercentsFormatted = String.format(Locale.getDefault(),"%1$,.2f", captureAreaInPercents);
        missionSummeryText.append("Captured area: ").
            append(captureAreaInPercentsFormatted)
            .append("%\n");

        return missionSummeryText;
    }

    /**
     * @param takenPhotosQuantity how much photos taken
     * @param capturingHeightMeters the height of the phone
     * @return area in square meters
     */
    public static double calculatePhotoedAreaInSquareMeters(int takenPhotosQuantity, double capturingHeightMeters) {

        // The width and height factors are equal and grow linearly with capture height, so the
        // area per photo grows with its square: doubling the height quadruples it.
        double widthMeterSize = capturingHeightMeters * 1320 / 56142.72;
        double heightMeterSize = capturingHeightMeters * 1320 / 56142.72;
        double widthSquared = 5472 * widthMeterSize;
        double heightSquared = 3648 * heightMeterSize;
        double photoAreaInSquareMeters = widthSquared * heightSquared / 10000;
        // At 2 m each factor is about 0.047, giving roughly 257.3 × 171.5 / 10000 ≈ 4.41 m² per
        // photo, so ten photos count as about 44 m². Overlap between photos is not subtracted.
        return takenPhotosQuantity * photoAreaInSquareMeters;
    }

    @Override
    public String toString() {
        return "ScoutingMission{" +
            "pattern=" + pattern +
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
            ", photoShootTimeInterval=" + photoShootTimeInterval +
            '}';
    }


}
