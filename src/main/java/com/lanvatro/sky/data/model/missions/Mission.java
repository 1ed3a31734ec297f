/*
 * Holds the data for one drone mission. This covers planning inputs (pattern, polygon, speed,
 * capture height, planned flight time, camera type), the generated route, and run progress:
 * waypoint index, timings, photo positions, accomplishment, and waypoint resume or breakpoint
 * data. Setting mission points recomputes the route length and then the planned photo count
 * through calculatePictureToTakeCount. Subclasses override that method along with
 * getMissionTimeSeconds and the area and summary methods. The class is a data-binding observable,
 * but only setName notifies listeners. The copy constructor shares lists and other objects with
 * its source instead of duplicating them.
 */
package com.lanvatro.sky.data.model.missions;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.lanvatro.sky.data.prefs.AppSharedPrefs;
import com.lanvatro.sky.data.prefs.AreaUnit;
import com.lanvatro.sky.drone_control.DroneSpecs;
import com.lanvatro.sky.drone_control.drone.CameraTypes;
import com.lanvatro.sky.models.MyLatLng;
import com.lanvatro.sky.models.MyPolygon;
import com.lanvatro.sky.utils.MapUtils;
import com.lanvatro.sky.utils.MathUtils;
import com.lanvatro.sky.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Java serialization of a mission walks every non-transient field, so each stored object type must
 * itself be serializable for writing to succeed.
 */
public class Mission extends BaseObservable implements Serializable {

    public static final float ADMIN_HEIGHT = 20.0f;
    public static final float ADMIN_SPEED_KPH = 30.0f;
    public CameraTypes cameraTypes = CameraTypes.RGB;
    public String droneSerialNumber = null;
    protected String name = "";
    /**
     * Free text shown as the image-taken line of summery; it starts as the literal "empty".
     */
    protected String takeImage = "empty";
    protected MissionPattern pattern;
    protected long missionId;
    /**
     * Boundary measured by getPlannedMissionAreaAcres; LinearMission measures its own outside
     * polygon instead.
     */
    protected MyPolygon polygon = new MyPolygon();

    protected double speedKph;
    protected float capturingHeightMeters;
    protected double flightTimeMinutes;

    /**
     * Replace this through setMissionPoints so that totalRouteDistance and picturesToTake stay in
     * step with the list.
     */
    protected List<MyLatLng> missionPoints = new ArrayList<>();
    protected int pathPointIndex = 0;
    /**
     * Elapsed mission time in milliseconds; summery divides it by 1000.
     */
    protected long totalTime = 0;
    protected int picturesToTake = 0;
    /**
     * Positions where photos were taken; the list size is the taken count in summaries and
     * coverage calculations.
     */
    protected List<MyLatLng> picturesTaken = new ArrayList<>();
    protected boolean isMissionCompleted = false;
    protected int accomplishment = 0;
    protected long startTime;
    protected long endTime;
    protected DroneSpecs droneModel = null;
    protected int resumeNumber = 0;
    protected List<WpResume2> oldResumesIndexes = new ArrayList<>();

    protected String kmzPath = null;
    protected WpBreakPointInfo breakPointInfo = null;
    protected List<WpResume> wpMissionResumes = new ArrayList<>();
    private MyLatLng takeoff;
    /**
     * Route length from MapUtils.computeLength, refreshed by setMissionPoints or set directly;
     * subclasses divide it by speed.
     */
    protected double totalRouteDistance;

    public Mission() {
        super();
    }

    /**
     * Values are copied and references shared: lists, the polygon, the drone model and resume data
     * are the same objects as the source's, so a change made through either mission affects both.
     */
    public Mission(Mission mission) {  //copy constructor
        super();
        pattern = mission.pattern;
        missionId = mission.missionId;
        name = mission.name;
        takeImage = mission.takeImage;
        polygon = mission.polygon;

        this.speedKph = mission.speedKph;
        this.capturingHeightMeters = mission.capturingHeightMeters;
        this.flightTimeMinutes = mission.flightTimeMinutes;

        missionPoints = mission.missionPoints;
        pathPointIndex = mission.pathPointIndex;
        this.totalTime = mission.totalTime;
        this.picturesToTake = mission.picturesToTake;
        this.picturesTaken = mission.picturesTaken;
        this.isMissionCompleted = mission.isMissionCompleted;
        this.accomplishment = mission.accomplishment;

        this.startTime = mission.startTime;
        this.endTime = mission.endTime;
        this.droneModel = mission.droneModel;
        this.totalRouteDistance = mission.totalRouteDistance;
        this.cameraTypes = mission.cameraTypes;
        this.droneSerialNumber = mission.droneSerialNumber;
        this.resumeNumber = mission.resumeNumber;
        this.kmzPath = mission.kmzPath;
        this.breakPointInfo = mission.breakPointInfo;
        this.wpMissionResumes = mission.wpMissionResumes;
        this.oldResumesIndexes = mission.oldResumesIndexes;

    }

    public String getDroneSerialNumber() {
        return droneSerialNumber;
    }

    public void setDroneSerialNumber(String droneSerialNumber) {
        this.droneSerialNumber = droneSerialNumber;
    }

    double getPlannedMissionAreaAcres() {
        return MapUtils.calculatePolygonAreaInAcre(polygon);
    }

    public DroneSpecs getDroneModel() {
        return droneModel;
    }

    public void setDroneModel(DroneSpecs droneModel) {
        this.droneModel = droneModel;
    }

    public void setCameraTypes(CameraTypes cameraTypes) {
        this.cameraTypes = cameraTypes;
    }

    public CameraTypes getCameraTypes() {
        return cameraTypes;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(15); // binding id of the name property
    }

    public void setTakeImage(String takeImage) {
        this.takeImage = takeImage;
    }

    public double getFlightTimeMinutes() {
        return flightTimeMinutes;
    }

    public void setFlightTimeMinutes(double flightTimeMinutes) {
        this.flightTimeMinutes = flightTimeMinutes;
    }

    public void setSpeedKph(double speedKph) {
        Timber.d("setSpeedKph(%s)", speedKph);
        this.speedKph = speedKph;
    }

    public double getSpeedKph() {
        return speedKph;
    }

    @Bindable
    public String getName() {
        return name;
    }

    public String getTakeImage() {
        return takeImage;
    }

    public float getCapturingHeightMeters() {
        return capturingHeightMeters;
    }

    /**
     * Returns the stored planned flight time, not a value derived from the route; subclasses give
     * the route-based estimate in getMissionTimeSeconds.
     */
    public double getMissionTimeMinutes() {
        return this.flightTimeMinutes;
    }

    public MissionPattern getPattern() {
        return pattern;
    }

    public void setPattern(MissionPattern pattern) {
        this.pattern = pattern;
    }

    public MyPolygon getPolygon() {
        return polygon;
    }

    public long getMissionId() {
        return missionId;
    }

    public void setMissionId(long missionId) {
        this.missionId = missionId;
    }

    public void setPolygon(MyPolygon polygon) {
        this.polygon = polygon;
    }

    public void setCapturingHeightMeters(float capturingHeightMeters) {
        this.capturingHeightMeters = capturingHeightMeters;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public int getPicturesToTake() {
        return picturesToTake;
    }

    public void setPicturesToTake(int picturesToTake) {
        this.picturesToTake = picturesToTake;
    }

    public List<MyLatLng> getPicturesTaken() {
        return picturesTaken;
    }

    public void setPicturesTaken(List<MyLatLng> picturesTaken) {
        this.picturesTaken = picturesTaken;
    }

    public boolean isMissionCompleted() {
        return isMissionCompleted;
    }

    public void setMissionCompleted(boolean missionCompleted) {
        isMissionCompleted = missionCompleted;
    }

    public int getAccomplishment() {
        return accomplishment;
    }

    public void setAccomplishment(int accomplishment) {
        this.accomplishment = accomplishment;
    }

    public List<MyLatLng> getMissionPoints() {
        return missionPoints;
    }

    /**
     * Order matters: the length is stored before the count is computed, because subclass counts
     * read totalRouteDistance. Changing the list afterwards refreshes neither value.
     */
    public void setMissionPoints(List<MyLatLng> missionPoints) {
        this.missionPoints = missionPoints;
        this.totalRouteDistance = MapUtils.computeLength(missionPoints);
        this.picturesToTake = calculatePictureToTakeCount();
    }

    public int getPathPointIndex() {
        return pathPointIndex;
    }

    public void setPathPointIndex(int pathPointIndex) {
        this.pathPointIndex = pathPointIndex;
    }

    /**
     * Acres with three decimals and locale grouping and no unit label, e.g. 1,234.500 where commas
     * group thousands.
     */
    public String getPlannedMissionAreaAcresFormatted() {
        return String.format(Locale.getDefault(), "%1$,.3f", getPlannedMissionAreaAcres());
    }

    /**
     * Dunam and hectare figures are converted from the acre value through MathUtils; a null or
     * unlisted unit falls to the empty string.
     */
    public String getPlannedMissionAreaFormatted(AreaUnit areaUnit) {
        if (areaUnit == AreaUnit.ACRE) {
            return String.format(Locale.getDefault(), "%1$,.3f Acre", getPlannedMissionAreaAcres());
        } else if (areaUnit == AreaUnit.DUNAM) {
            return String.format(Locale.getDefault(), "%1$,.3f Dunam", MathUtils.convertAcresToDunam(getPlannedMissionAreaAcres()));
        } else if (areaUnit == AreaUnit.HECTARE) {
            return String.format(Locale.getDefault(), "%1$,.3f Hectare", MathUtils.convertAcresToHectare(getPlannedMissionAreaAcres()));
        } else {
            return "";
        }
    }

    /**
     * Returns zero here; setMissionPoints calls it, so subclasses override it to give a real photo
     * count.
     */
    public int calculatePictureToTakeCount() {
        return 0;
    }

    public double getTotalRouteDistance() {
        return totalRouteDistance;
    }

    public void setTotalRouteDistance(double totalRouteDistance) {
        this.totalRouteDistance = totalRouteDistance;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long missionStartTime) {
        this.startTime = missionStartTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long missionEndTime) {
        this.endTime = missionEndTime;
    }

    /**
     * Returns zero in the base; subclasses add travel and dwell time.
     */
    public int getMissionTimeSeconds() {
        return 0;
    }

    /**
     * Appends one labelled line per item and returns the same builder, so subclasses can call it
     * and keep appending. The area unit comes from the app preferences singleton.
     */
    public StringBuilder summery(StringBuilder sb) {
        Timber.d("summery()");

        //MISSION NAME
        sb.append("Mission name: ");
        sb.append(this.name);
        sb.append("\n");
        //IMAGE TAKEN
        sb.append("image taken: ");
        sb.append(this.takeImage);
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

        return sb;
    }

    public MyLatLng getTakeoff() {
        return takeoff;
    }

    public void setTakeoff(MyLatLng takeoff) {
        this.takeoff = takeoff;
    }

    public int getResumeNumber() {
        return resumeNumber;
    }

    public void setResumeNumber(int resumeNumber) {
        this.resumeNumber = resumeNumber;
    }

    public String getKmzPath() {
        return kmzPath;
    }

    public void setKmzPath(String kmzPath) {
        this.kmzPath = kmzPath;
    }

    public WpBreakPointInfo getBreakPointInfo() {
        return breakPointInfo;
    }

    public void setBreakPointInfo(WpBreakPointInfo breakPointInfo) {
        this.breakPointInfo = breakPointInfo;
    }

    public List<WpResume> getWpMissionResumes() {
        return wpMissionResumes;
    }

    public void setWpMissionResumes(List<WpResume> wpMissionResumes) {
        this.wpMissionResumes = wpMissionResumes;
    }

    public List<WpResume2> getOldResumesIndexes() {
        return oldResumesIndexes;
    }

    public void setOldResumesIndexes(List<WpResume2> oldResumesIndexes) {
        this.oldResumesIndexes = oldResumesIndexes;
    }

    /**
     * The name is the decimal mission id, e.g. id 42 gives "42".
     */
    public String getKmzFileName() {
        return String.valueOf(missionId);
    }
}
