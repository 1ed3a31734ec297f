// Stand-in for the DJI Mobile SDK v5 FlightControllerKey: the flight controller's keys: position, attitude, flight state, go-home, compass, limits (those the app uses).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.common.Attitude;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.sdk.keyvalue.value.common.LocationCoordinate2D;
import dji.sdk.keyvalue.value.common.LocationCoordinate3D;
import dji.sdk.keyvalue.value.common.Velocity3D;
import dji.sdk.keyvalue.value.flightcontroller.CompassCalibrationState;
import dji.sdk.keyvalue.value.flightcontroller.FCAutoRTHReason;
import dji.sdk.keyvalue.value.flightcontroller.FCBatteryThresholdBehavior;
import dji.sdk.keyvalue.value.flightcontroller.FailsafeAction;
import dji.sdk.keyvalue.value.flightcontroller.FlightMode;
import dji.sdk.keyvalue.value.flightcontroller.GPSSignalLevel;
import dji.sdk.keyvalue.value.flightcontroller.GoHomeState;
import dji.sdk.keyvalue.value.flightcontroller.LowBatteryRTHInfo;
import dji.sdk.keyvalue.value.flightcontroller.RemoteControllerFlightMode;
import dji.sdk.keyvalue.value.flightcontroller.WindDirection;
import dji.sdk.keyvalue.value.flightcontroller.WindWarning;

public class FlightControllerKey {
    private static final String COMPONENT = "FlightController";

    public static final DJIKeyInfo<Boolean> KeyConnection = new DJIKeyInfo<Boolean>(COMPONENT, "Connection", false);
    public static final DJIKeyInfo<LocationCoordinate3D> KeyAircraftLocation3D = new DJIKeyInfo<LocationCoordinate3D>(COMPONENT, "AircraftLocation3D", false);
    public static final DJIKeyInfo<Attitude> KeyAircraftAttitude = new DJIKeyInfo<Attitude>(COMPONENT, "AircraftAttitude", false);
    public static final DJIKeyInfo<Velocity3D> KeyAircraftVelocity = new DJIKeyInfo<Velocity3D>(COMPONENT, "AircraftVelocity", false);
    public static final DJIKeyInfo<Double> KeyCompassHeading = new DJIKeyInfo<Double>(COMPONENT, "CompassHeading", false);
    public static final DJIKeyInfo<Integer> KeyUltrasonicHeight = new DJIKeyInfo<Integer>(COMPONENT, "UltrasonicHeight", false);
    public static final DJIKeyInfo<Boolean> KeyIsFlying = new DJIKeyInfo<Boolean>(COMPONENT, "IsFlying", false);
    public static final DJIKeyInfo<FlightMode> KeyFlightMode = new DJIKeyInfo<FlightMode>(COMPONENT, "FlightMode", false);
    public static final DJIKeyInfo<RemoteControllerFlightMode> KeyRemoteControllerFlightMode = new DJIKeyInfo<RemoteControllerFlightMode>(COMPONENT, "RemoteControllerFlightMode", false);
    public static final DJIKeyInfo<Integer> KeyGPSSatelliteCount = new DJIKeyInfo<Integer>(COMPONENT, "GPSSatelliteCount", false);
    public static final DJIKeyInfo<GPSSignalLevel> KeyGPSSignalLevel = new DJIKeyInfo<GPSSignalLevel>(COMPONENT, "GPSSignalLevel", false);
    public static final DJIKeyInfo<Boolean> KeyIsLandingConfirmationNeeded = new DJIKeyInfo<Boolean>(COMPONENT, "IsLandingConfirmationNeeded", false);
    public static final DJIKeyInfo<GoHomeState> KeyGoHomeStatus = new DJIKeyInfo<GoHomeState>(COMPONENT, "GoHomeStatus", false);
    public static final DJIKeyInfo<LocationCoordinate2D> KeyHomeLocation = new DJIKeyInfo<LocationCoordinate2D>(COMPONENT, "HomeLocation", true);
    public static final DJIKeyInfo<Integer> KeyGoHomeHeight = new DJIKeyInfo<Integer>(COMPONENT, "GoHomeHeight", true);
    public static final DJIKeyInfo<Integer> KeyHeightLimit = new DJIKeyInfo<Integer>(COMPONENT, "HeightLimit", true);
    public static final DJIKeyInfo<Boolean> KeyDistanceLimitEnabled = new DJIKeyInfo<Boolean>(COMPONENT, "DistanceLimitEnabled", true);
    public static final DJIKeyInfo<Boolean> KeyLowBatteryRTHEnabled = new DJIKeyInfo<Boolean>(COMPONENT, "LowBatteryRTHEnabled", true);
    public static final DJIKeyInfo<FailsafeAction> KeyFailsafeAction = new DJIKeyInfo<FailsafeAction>(COMPONENT, "FailsafeAction", true);
    public static final DJIKeyInfo<Boolean> KeyCoordinatedTurnEnabled = new DJIKeyInfo<Boolean>(COMPONENT, "CoordinatedTurnEnabled", true);
    public static final DJIKeyInfo<Integer> KeyFCYawRateInNormal = new DJIKeyInfo<Integer>(COMPONENT, "FCYawRateInNormal", true);
    public static final DJIKeyInfo<Double> KeyGentleModeYawExp = new DJIKeyInfo<Double>(COMPONENT, "GentleModeYawExp", true);
    public static final DJIKeyInfo<Double> KeyNormalModeYawExp = new DJIKeyInfo<Double>(COMPONENT, "NormalModeYawExp", true);
    public static final DJIKeyInfo<Boolean> KeyESCBeepEnabled = new DJIKeyInfo<Boolean>(COMPONENT, "ESCBeepEnabled", true);
    public static final DJIKeyInfo<Boolean> KeyTerrainFollowModeEnabled = new DJIKeyInfo<Boolean>(COMPONENT, "TerrainFollowModeEnabled", true);
    public static final DJIKeyInfo<String> KeySerialNumber = new DJIKeyInfo<String>(COMPONENT, "SerialNumber", false);
    public static final DJIKeyInfo<String> KeyFirmwareVersion = new DJIKeyInfo<String>(COMPONENT, "FirmwareVersion", false);
    public static final DJIKeyInfo<Boolean> KeyIsSeriousLowBatteryWarning = new DJIKeyInfo<Boolean>(COMPONENT, "IsSeriousLowBatteryWarning", false);
    public static final DJIKeyInfo<LowBatteryRTHInfo> KeyLowBatteryRTHInfo = new DJIKeyInfo<LowBatteryRTHInfo>(COMPONENT, "LowBatteryRTHInfo", false);
    public static final DJIKeyInfo<Integer> KeyBatteryPercentNeededToGoHome = new DJIKeyInfo<Integer>(COMPONENT, "BatteryPercentNeededToGoHome", false);
    public static final DJIKeyInfo<FCBatteryThresholdBehavior> KeyBatteryThresholdBehavior = new DJIKeyInfo<FCBatteryThresholdBehavior>(COMPONENT, "BatteryThresholdBehavior", false);
    public static final DJIKeyInfo<FCAutoRTHReason> KeyAutoRTHReason = new DJIKeyInfo<FCAutoRTHReason>(COMPONENT, "AutoRTHReason", false);
    public static final DJIKeyInfo<Integer> KeyWindSpeed = new DJIKeyInfo<Integer>(COMPONENT, "WindSpeed", false);
    public static final DJIKeyInfo<WindDirection> KeyWindDirection = new DJIKeyInfo<WindDirection>(COMPONENT, "WindDirection", false);
    public static final DJIKeyInfo<WindWarning> KeyWindWarning = new DJIKeyInfo<WindWarning>(COMPONENT, "WindWarning", false);
    public static final DJIKeyInfo<Boolean> KeyIsCompassCalibrating = new DJIKeyInfo<Boolean>(COMPONENT, "IsCompassCalibrating", false);
    public static final DJIKeyInfo<Boolean> KeyCompassHasError = new DJIKeyInfo<Boolean>(COMPONENT, "CompassHasError", false);
    public static final DJIKeyInfo<CompassCalibrationState> KeyCompassCalibrationStatus = new DJIKeyInfo<CompassCalibrationState>(COMPONENT, "CompassCalibrationStatus", false);
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStartTakeoff = new DJIActionKeyInfo<>(COMPONENT, "StartTakeoff");
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyConfirmLanding = new DJIActionKeyInfo<>(COMPONENT, "ConfirmLanding");
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStartGoHome = new DJIActionKeyInfo<>(COMPONENT, "StartGoHome");
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStopGoHome = new DJIActionKeyInfo<>(COMPONENT, "StopGoHome");
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStartCompassCalibration = new DJIActionKeyInfo<>(COMPONENT, "StartCompassCalibration");
    public static final DJIActionKeyInfo<EmptyMsg, EmptyMsg> KeyStopCompassCalibration = new DJIActionKeyInfo<>(COMPONENT, "StopCompassCalibration");
}
