/*
 * Models a mission flown through chosen points of interest. It keeps the user's points and a
 * separate route list that only its setter fills. It estimates flight time from the route distance
 * held in Mission plus a fixed pause at each inner mission point, plans one photo per mission
 * point and writes a text summary of a run. Route distance, mission points, timing and photo
 * records live in Mission and are filled elsewhere; this class only reads them, and it reports the
 * planned area as zero.
 */
package com.lanvatro.sky.data.model.missions;

import com.lanvatro.sky.data.prefs.AppSharedPrefs;
import com.lanvatro.sky.models.MyLatLng;
import com.lanvatro.sky.utils.ImageAreaUtils;
import com.lanvatro.sky.utils.MathUtils;
import com.lanvatro.sky.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class PointsMission extends Mission {

    /**
     * Points as the user supplied them. Add and remove edit this list in place, while
     * setPointsOfInterests replaces it with the caller's own list, without copying.
     */
    List<POI> pointsOfInterests = new ArrayList<>();
    /**
     * Route order of the points, kept apart from pointsOfInterests. It changes only through its
     * setter, and nothing here derives it from the other list.
     */
    List<POI> optimalRoutePointsOfInterests = new ArrayList<>();
    protected int photoShootTimeInterval;
    /**
     * Seconds added in getMissionTimeSeconds for each mission point other than the first and last.
     */
    private static final double TIME_DELAY_AT_POINT = 2; // time delay at each POI

    public PointsMission() {
        this.pattern = MissionPattern.POI;
        this.speedKph = 15;
        this.capturingHeightMeters = 2;
        this.photoShootTimeInterval = 2;
        this.flightTimeMinutes = 10;
    }



    /**
     * a clone copy constructor
     *
     */
    public PointsMission(PointsMission missionToClone) {
        super(missionToClone);
        this.pattern = MissionPattern.POI;
        this.speedKph = missionToClone.speedKph;
        this.capturingHeightMeters = missionToClone.capturingHeightMeters;
        this.photoShootTimeInterval = missionToClone.photoShootTimeInterval;
        // Each list is copied into a new ArrayList, so adding to or removing from the clone leaves
        // the source unchanged. The POI objects themselves are shared, and a null list stays null.
        this.pointsOfInterests = missionToClone.pointsOfInterests == null ? null : new ArrayList<>(missionToClone.pointsOfInterests);
        this.optimalRoutePointsOfInterests = missionToClone.optimalRoutePointsOfInterests == null ? null : new ArrayList<>(missionToClone.optimalRoutePointsOfInterests);
    }

    public void removePointOfInterest(POI poi) {
        // List.remove drops only the first element equal to poi and does nothing if it is absent.
        pointsOfInterests.remove(poi);
    }

    public void addPointOfInterest(POI poi) {
        pointsOfInterests.add(poi);
    }

    public void setPointsOfInterests(List<POI> pointsOfInterests) {
        this.pointsOfInterests = pointsOfInterests;
    }

    public List<POI> getPointsOfInterests() {
        return pointsOfInterests;
    }

    public List<POI> getOptimalRoutePointsOfInterests() {
        return optimalRoutePointsOfInterests;
    }

    public void setOptimalRoutePointsOfInterests(List<POI> optimalRoutePointsOfInterests) {
        this.optimalRoutePointsOfInterests = optimalRoutePointsOfInterests;
    }

    @Override
    public List<MyLatLng> getMissionPoints() {
        return missionPoints;
    }

    public int getPhotoShootTimeInterval() {
        return photoShootTimeInterval;
    }

    public void setPhotoShootTimeInterval(int photoShootTimeInterval) {
        this.photoShootTimeInterval = photoShootTimeInterval;
    }

    /**
     * @return mission time in seconds
     */
    @Override
    public int getMissionTimeSeconds() {
        int averageTimeInSeconds = 0;
        // With two or fewer points there is no inner point to pause at, so only travel time
        // counts.
        if (missionPoints.size() > 2) {
            averageTimeInSeconds = (int) (TIME_DELAY_AT_POINT * (missionPoints.size() - 2));
        }

        // Travel time is truncated to whole seconds before the pauses are added. For example, 300
        // m at 5 m/s gives 60 s, and five points add 2 × 3 = 6 s, for 66 s.
        return (int) (totalRouteDistance / getSpeedMeterPerSecond()) + averageTimeInSeconds;
    }

    public float getSpeedMeterPerSecond() {
        return (float) MathUtils.convertSpeedFromKphToMeterPerSecond(speedKph);
    }


    @Override
    double getPlannedMissionAreaAcres() {
        // Points missions report no planned area, so this always returns zero.
        return 0;
    }

    @Override
    public int calculatePictureToTakeCount(){
        // One photo per mission point, so the count follows whatever route was built into
        // missionPoints.
        return missionPoints.size();
    }

    @Override
    public StringBuilder summery(StringBuilder missionSummeryText) {
        Timber.d("summery()");
        missionSummeryText.append("Mission name: ")
            .append(name)
            .append("\n");

        missionSummeryText.append("Planned mission area: ").
            append(getPlannedMissionAreaFormatted(AppSharedPrefs.getInstance().getAreaUnit())).
            append("\n");

        missionSummeryText.append("Mission accomplished: ").
            append(accomplishment)
            .append("%\n");

        // totalTime is divided by 1000 before formatting as seconds, so it is held in
        // milliseconds; any fraction of a second is dropped.
        int actualMissionTime = (int) (totalTime / 1000);
        String missionDuration = TimeUtils.secondsToFormatHHMM(actualMissionTime);
        missionSummeryText.append("Mission duration: ").
            append(missionDuration)
            .append("\n");

        missionSummeryText.append("Photos taken: ").
            append(picturesTaken.size())
            .append("/")
            .append(picturesToTake)
            .append("\n");

        // The captured-area line needs the drone model to size each photo, so it is left out when
        // no model is set.
        if (droneModel != null) {

            double photoedAreaInSquareMeters = ImageAreaUtils.calculatePhotoedAreaInSquareMeters(droneModel, picturesTaken.size(), capturingHeightMeters);
            Timber.d("photoedAreaInSquareMeters=%s", photoedAreaInSquareMeters);
            // square meters to acres, as a percentage
            double captureAreaInPercents = photoedAreaInSquareMeters * MathUtils.ONE_SQUARE_METER_TO_ACRE * 100 / 1.0;
            // Uses the default locale with grouping and two decimals, so 1234.5 prints as 1,234.50
            // in an English locale and with other separators elsewhere.
            String captureAreaInPercentsFormatted = String.format(Locale.getDefault(),"%1$,.2f", captureAreaInPercents);
            missionSummeryText.append("Captured area: ").
                append(captureAreaInPercentsFormatted)
                .append("%\n");
        }

        return missionSummeryText;
    }

    @Override
    public String toString() {
        return "LinearMission{" +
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
