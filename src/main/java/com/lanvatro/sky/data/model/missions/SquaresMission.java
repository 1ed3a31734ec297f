/*
 * Models a mission over a polygon that keeps grid lines and grid points, along with a sample area
 * size and a camera setting, and plans one photo per mission point. Its time estimate pauses three
 * seconds at each inner point and also writes the result back into flightTimeMinutes. The summary
 * appends the area covered by the photos taken, sized from the drone model, as a share of the
 * polygon's acreage.
 */
package com.lanvatro.sky.data.model.missions;

import com.lanvatro.sky.models.LineSegment;
import com.lanvatro.sky.models.MyLatLng;
import com.lanvatro.sky.utils.ImageAreaUtils;
import com.lanvatro.sky.utils.MapUtils;
import com.lanvatro.sky.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class SquaresMission extends Mission {

    /**
     * Size of one sample area in square meters. Here it is only set, copied, read through its
     * getter and printed.
     */
    private double sampleAreaInMeterSquares;
    private CameraSettings cameraSettings;
    /**
     * Grid geometry set from outside. The getters hand back the stored lists themselves, so
     * callers can change them in place.
     */
    private List<LineSegment> gridLines = new ArrayList<>();
    private List<MyLatLng> gridPoints = new ArrayList<>();
    private static final double TIME_DELAY_AT_POINT = 3; // time delay at each point


    public SquaresMission() {
        this.pattern = MissionPattern.SQUARES_PATTERN;
        this.speedKph = 15;
        this.capturingHeightMeters = 30;
        this.flightTimeMinutes = 20;
        this.sampleAreaInMeterSquares = 1000; // square meter
        this.cameraSettings = CameraSettings.SUNNY;
    }


    /**
     * a clone copy constructor
     *
     */
    public SquaresMission(SquaresMission missionToClone) {
        super(missionToClone);
        this.sampleAreaInMeterSquares = missionToClone.sampleAreaInMeterSquares;
        this.cameraSettings = missionToClone.cameraSettings;
        // The clone gets its own copies of the grid line and point lists.
        this.gridLines = missionToClone.gridLines == null ? null : new ArrayList<>(missionToClone.gridLines);
        this.gridPoints = missionToClone.gridPoints == null ? null : new ArrayList<>(missionToClone.gridPoints);
    }


    @Override
    public int calculatePictureToTakeCount() {
        // One photo per mission point, so the count is zero until mission points exist.
        return missionPoints.size();
    }

    @Override
    public List<MyLatLng> getMissionPoints() {
        return missionPoints;
    }


    /**
     * Also updates flightTimeMinutes.
     * @return mission time in seconds
     */
    @Override
    public int getMissionTimeSeconds() {

        int averageTimeInSeconds = 0;
        // Pauses count only for the points between the first and the last.
        if (missionPoints.size() > 2) {
            averageTimeInSeconds = (int) (TIME_DELAY_AT_POINT * (missionPoints.size() - 2)); // time at points
        }

        // Travel time is truncated to whole seconds before the pauses are added, then kept as a
        // double for the minute conversion.
        double timeSeconds = (int) (totalRouteDistance / getSpeedMeterPerSecond()) + averageTimeInSeconds;
        // Every call overwrites flightTimeMinutes with fractional minutes. For example, 600 m at 5
        // m/s with twelve points gives 120 + 3 × 10 = 150 s, or 2.5 minutes, so the constructor
        // default of 20 holds only until the first call.
        flightTimeMinutes = timeSeconds / 60;
        return (int) timeSeconds;
    }

    public float getSpeedMeterPerSecond() {
        return (float) MathUtils.convertSpeedFromKphToMeterPerSecond(speedKph);
    }



    @Override
    public StringBuilder summery(StringBuilder missionSummeryText) {
        super.summery(missionSummeryText);

        // Without a drone model there is nothing to size the photos from, so the captured-area
        // line is left out.
        if (droneModel != null) {

            double photoedAreaInSquareMeters = ImageAreaUtils.calculatePhotoedAreaInSquareMeters(droneModel, picturesTaken.size(), capturingHeightMeters);
            Timber.d("photoedAreaInSquareMeters=%s", photoedAreaInSquareMeters);
            // square meters to acres, as a percentage of the polygon area
            double captureAreaInPercents = photoedAreaInSquareMeters * MathUtils.ONE_SQUARE_METER_TO_ACRE * 100 / MapUtils.calculatePolygonAreaInAcre(getPolygon());
            String captureAreaInPercentsFormatted = String.format(Locale.getDefault(),"%1$,.2f", captureAreaInPercents);
            missionSummeryText.append("Captured area: ").
                append(captureAreaInPercentsFormatted)
                .append("%\n");
        }

        return missionSummeryText;
    }

    public List<LineSegment> getGridLines() {
        return gridLines;
    }

    /**
     * Stores the caller's list without copying; a null list set here also stays null in any clone.
     */
    public void setGridLines(List<LineSegment> gridLines) {
        this.gridLines = gridLines;
    }

    public List<MyLatLng> getGridPoints() {
        return gridPoints;
    }

    public void setGridPoints(List<MyLatLng> gridPoints) {
        this.gridPoints = gridPoints;
    }

    public double getSampleAreaInMeterSquares() {
        return sampleAreaInMeterSquares;
    }

    public void setSampleAreaInMeterSquares(double sampleAreaInMeterSquares) {
        this.sampleAreaInMeterSquares = sampleAreaInMeterSquares;
    }

    public CameraSettings getCameraSettings() {
        return cameraSettings;
    }

    public void setCameraSettings(CameraSettings cameraSettings) {
        this.cameraSettings = cameraSettings;
    }

    @Override
    public String toString() {
        return "SquaresMission{" +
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
            ", startTime=" + startTime +
            ", endTime=" + endTime +
            ", totalRouteDistance=" + totalRouteDistance +
            ", sampleAreaInMeterSquares=" + sampleAreaInMeterSquares +
            ", cameraSettings=" + cameraSettings +
            ", gridLines=" + gridLines +
            ", gridPoints=" + gridPoints +
            '}';
    }
}
