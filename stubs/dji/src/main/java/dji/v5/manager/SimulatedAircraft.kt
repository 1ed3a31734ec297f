// Stand-in for the aircraft behind the DJI Mobile SDK v5: one simulated aircraft whose state answers the
// keys (KeyManager, dji.v5.et) and whose actions change it. Motion is integrated every 50 ms on the
// "dji-sim" thread; a waypoint mission, take-off, go-home (also by itself on low battery when
// KeyLowBatteryRTHEnabled), landing, compass calibration and interval shooting run there as coroutines.
//
// Settings (Java system properties, read at start and by reset()):
//   dji.aircraft      ProductType name of the aircraft that connects after registration
//                     (default DJI_MAVIC_3_ENTERPRISE_SERIES; "none" = no aircraft connects)
//   dji.camera        CameraType of its camera (default by model: M3E, MAVIC_AIR_2S, DJI_MINI_3_PRO,
//                     P4P_V2_CAMERA; M3M adds the multispectral TIF files to each shot)
//   dji.battery       battery percent (default 100)
//   dji.satellites    GPS satellite count (default 18; with none the aircraft has no position fix and
//                     reports its location as 0, 0)
//   dji.flightMode    FlightMode reported when no automatic flight runs (default GPS_NORMAL)
//   dji.location      "lat,lon" of the aircraft at start (default 32.0853,34.7818)
//   dji.compassError  true: the compass reports an error until a calibration succeeds (default false)
//   dji.timeScale     simulated seconds per real second (default 1.0; read on every tick)
//   dji.callbackThread  "main" (default: listeners and SDK callbacks are posted to the main looper,
//                     as the SDK does) or "sim" (called on the dji-sim thread). Answers to
//                     get/set/action calls come back at once on the caller's thread, except a
//                     gimbal rotation's: it comes on the dji-sim thread once the rotation's
//                     duration has passed (in simulated time).
//
// On each connect the aircraft is identified (product type) before its link (KeyConnection) turns true.
//
// Tests may drive the aircraft through the members of this object marked "Test API".
package dji.v5.manager

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import dji.sdk.keyvalue.key.AirLinkKey
import dji.sdk.keyvalue.key.BatteryKey
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.DJIActionKeyInfo
import dji.sdk.keyvalue.key.DJIKeyInfo
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.GimbalKey
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.value.battery.BatteryException
import dji.sdk.keyvalue.value.camera.CameraAperture
import dji.sdk.keyvalue.value.camera.CameraColor
import dji.sdk.keyvalue.value.camera.CameraExposureCompensation
import dji.sdk.keyvalue.value.camera.CameraExposureMode
import dji.sdk.keyvalue.value.camera.CameraFlatMode
import dji.sdk.keyvalue.value.camera.CameraFocusMode
import dji.sdk.keyvalue.value.camera.CameraISO
import dji.sdk.keyvalue.value.camera.CameraMeteringMode
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.CameraShutterSpeed
import dji.sdk.keyvalue.value.camera.CameraStorageInfo
import dji.sdk.keyvalue.value.camera.CameraStorageInfos
import dji.sdk.keyvalue.value.camera.CameraStorageLocation
import dji.sdk.keyvalue.value.camera.CameraStreamSettingsInfo
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType
import dji.sdk.keyvalue.value.camera.CustomExpandNameSettings
import dji.sdk.keyvalue.value.camera.DateTime
import dji.sdk.keyvalue.value.camera.GeneratedMediaFileInfo
import dji.sdk.keyvalue.value.camera.MediaFileType
import dji.sdk.keyvalue.value.camera.MediaPhotoType
import dji.sdk.keyvalue.value.camera.PhotoFileFormat
import dji.sdk.keyvalue.value.camera.PhotoIntervalShootSettings
import dji.sdk.keyvalue.value.camera.PhotoRatio
import dji.sdk.keyvalue.value.camera.SDCardLoadState
import dji.sdk.keyvalue.value.common.Attitude
import dji.sdk.keyvalue.value.common.DoublePoint2D
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.sdk.keyvalue.value.common.LocationCoordinate3D
import dji.sdk.keyvalue.value.common.Velocity3D
import dji.sdk.keyvalue.value.flightcontroller.CompassCalibrationState
import dji.sdk.keyvalue.value.flightcontroller.FCAutoRTHReason
import dji.sdk.keyvalue.value.flightcontroller.FCBatteryThresholdBehavior
import dji.sdk.keyvalue.value.flightcontroller.FailsafeAction
import dji.sdk.keyvalue.value.flightcontroller.FlightCoordinateSystem
import dji.sdk.keyvalue.value.flightcontroller.FlightMode
import dji.sdk.keyvalue.value.flightcontroller.GPSSignalLevel
import dji.sdk.keyvalue.value.flightcontroller.GoHomeState
import dji.sdk.keyvalue.value.flightcontroller.LowBatteryRTHInfo
import dji.sdk.keyvalue.value.flightcontroller.RemoteControllerFlightMode
import dji.sdk.keyvalue.value.flightcontroller.VerticalControlMode
import dji.sdk.keyvalue.value.flightcontroller.VirtualStickFlightControlParam
import dji.sdk.keyvalue.value.flightcontroller.WindDirection
import dji.sdk.keyvalue.value.flightcontroller.WindWarning
import dji.sdk.keyvalue.value.flightcontroller.YawControlMode
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotation
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotationMode
import dji.sdk.keyvalue.value.gimbal.GimbalMode
import dji.sdk.keyvalue.value.media.FileExifInfo
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.common.error.ErrorType
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.virtualstick.VirtualStickManager
import dji.v5.manager.aircraft.waypoint3.WaypointMissionManager
import dji.v5.manager.datacenter.MediaDataCenter
import dji.v5.manager.diagnostic.DeviceHealthManager
import java.util.Calendar
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object SimulatedAircraft {

    internal const val TICK_MS = 50L
    private const val EARTH_RADIUS_M = 6_371_000.0
    private const val TAKEOFF_HEIGHT_M = 1.2
    private const val GO_HOME_SPEED = 10.0
    private const val COMPASS_STEP_S = 3.0

    internal enum class AutoFlight { NONE, TAKEOFF, WAYPOINT, GO_HOME, LANDING }

    private class Target(val lat: Double, val lon: Double, val alt: Double, val speed: Double, val climbRate: Double) {
        var reached = false
    }

    /** One file on the camera's storage. */
    internal class MediaRecord(
        val index: Int, val name: String, val size: Long, val date: DateTime, val type: MediaFileType,
        val photoType: MediaPhotoType, val latitude: Double, val longitude: Double, val exif: FileExifInfo,
    )

    private val lock = Any()
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "dji-sim").apply { isDaemon = true }
    }
    internal val scope = CoroutineScope(SupervisorJob() + executor.asCoroutineDispatcher())

    // ---- state, guarded by lock ----
    private var productType: ProductType? = null
    private var cameraType = CameraType.M3E
    private var registered = false
    private var connected = false
    private var linked = false
    private var latitude0 = 0.0
    private var longitude0 = 0.0
    private var lat = 0.0
    private var lon = 0.0
    private var alt = 0.0
    private var heading = 0.0
    private var vNorth = 0.0
    private var vEast = 0.0
    private var vUp = 0.0
    private var flying = false
    private var baseFlightMode = FlightMode.GPS_NORMAL
    private var autoFlight = AutoFlight.NONE
    private var target: Target? = null
    private var held = false
    private var goHomeState = GoHomeState.IDLE
    private var home: LocationCoordinate2D? = null
    /**
     * The percent never falls with flight time in this stub; only batteryPercent and reset()
     * change it, whereas a real battery drains while flying.
     */
    private var battery = 100
    private var satellites = 18
    /**
     * This is only reported: nothing here ends an automatic flight when the switch leaves P,
     * though a real aircraft takes control back from the app then.
     */
    private var rcMode = RemoteControllerFlightMode.P
    private var compassState = CompassCalibrationState.IDLE
    private var compassError = false
    private var gimbalPitch = 0.0
    private var shootingPhoto = false
    private var recording = false
    private var recordStart = 0.0
    private var simTime = 0.0
    private var nextFileIndex = 1
    private var captureCount = 0
    private val settings = HashMap<DJIKeyInfo<*>, Any?>()
    private val media = ArrayList<MediaRecord>()

    private var flightJob: Job? = null
    private var compassJob: Job? = null
    private var intervalJob: Job? = null

    init {
        loadSettings()
        executor.scheduleAtFixedRate({ tick() }, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS)
    }

    // ---------------------------------------------------------------- Test API

    /** Test API: whether the aircraft is connected to the SDK. */
    val isConnected: Boolean get() = synchronized(lock) { connected }

    /** Test API: whether the aircraft is in the air. */
    val isFlying: Boolean get() = synchronized(lock) { flying }

    /** Test API: position, altitude in metres above the take-off point. */
    val latitude: Double get() = synchronized(lock) { lat }
    val longitude: Double get() = synchronized(lock) { lon }
    val altitude: Double get() = synchronized(lock) { alt }

    /** Test API: battery percent, 0..100. */
    var batteryPercent: Int
        get() = synchronized(lock) { battery }
        set(value) {
            synchronized(lock) { battery = value.coerceIn(0, 100) }
            publishSoon()
        }

    /** Test API: GPS satellites in view. */
    var satelliteCount: Int
        get() = synchronized(lock) { satellites }
        set(value) {
            synchronized(lock) { satellites = value.coerceAtLeast(0) }
            publishSoon()
        }

    /** Test API: the flight-mode switch of the remote controller (the app flies only in P). */
    var remoteControllerFlightMode: RemoteControllerFlightMode
        get() = synchronized(lock) { rcMode }
        set(value) {
            synchronized(lock) { rcMode = value }
            publishSoon()
        }

    /** Test API: the number of files on the camera's storage. */
    val mediaFileCount: Int get() = synchronized(lock) { media.size }

    /** Test API: moves the aircraft (it keeps its altitude). */
    fun setPosition(latitude: Double, longitude: Double) {
        synchronized(lock) {
            lat = latitude
            lon = longitude
        }
        publishSoon()
    }

    /** Test API: connects the aircraft (once the app has registered); nothing happens for dji.aircraft=none. */
    fun connect() {
        val changed = synchronized(lock) {
            if (!registered || connected || productType == null) return
            connected = true
            true
        }
        if (changed) {
            SDKManager.getInstance().onProductConnected()
            publishSoon()
            // The link comes up after the app has heard the connection and the product type.
            deliver { post { linkUp() } }
        }
    }

    private fun linkUp() {
        synchronized(lock) { linked = connected }
        publishAll()
    }

    /** Test API: cuts the link to the aircraft; it hovers where it is until connect(). */
    fun disconnect() {
        synchronized(lock) {
            if (!connected) return
            connected = false
            linked = false
            // KeyFailsafeAction is not carried out: the automatic flight ends and tick() stops
            // moving the aircraft while it is disconnected, whereas a real aircraft that loses its
            // link performs its failsafe action, going home by default.
            flightJob?.cancel()
            intervalJob?.cancel()
            compassJob?.cancel()
            shootingPhoto = false
            recording = false
        }
        WaypointMissionManager.getInstance().onDisconnected()
        SDKManager.getInstance().onProductDisconnected()
        publishSoon()
    }

    /**
     * Test API: puts everything back as at start (settings read again, media cleared, every listener of
     * the stand-in dropped, SDK not registered). Call it between tests that share the JVM.
     */
    fun reset() {
        synchronized(lock) {
            flightJob?.cancel()
            compassJob?.cancel()
            intervalJob?.cancel()
            registered = false
            connected = false
            linked = false
            loadSettings()
        }
        KeyManager.getInstance().clear()
        SDKManager.getInstance().clear()
        VirtualStickManager.getInstance().clear()
        WaypointMissionManager.getInstance().clear()
        MediaDataCenter.getInstance().mediaManager.clear()
        DeviceHealthManager.getInstance().clear()
    }

    // ---------------------------------------------------------------- settings and start state

    private fun loadSettings() {
        val model = System.getProperty("dji.aircraft", ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES.name)
        productType = if (model.equals("none", ignoreCase = true)) null else setting("dji.aircraft", model, ProductType.entries)
        cameraType = System.getProperty("dji.camera")?.let { setting("dji.camera", it, CameraType.entries) } ?: when (productType) {
            ProductType.DJI_AIR_2S -> CameraType.MAVIC_AIR_2S
            ProductType.DJI_MINI_3_PRO -> CameraType.DJI_MINI_3_PRO
            ProductType.P4P_V2, ProductType.P4R -> CameraType.P4P_V2_CAMERA
            else -> CameraType.M3E
        }
        battery = System.getProperty("dji.battery", "100").toInt()
        satellites = System.getProperty("dji.satellites", "18").toInt()
        baseFlightMode = setting("dji.flightMode", System.getProperty("dji.flightMode", FlightMode.GPS_NORMAL.name), FlightMode.entries)
        val location = System.getProperty("dji.location", "32.0853,34.7818").split(",")
        latitude0 = location[0].trim().toDouble()
        longitude0 = location[1].trim().toDouble()
        lat = latitude0
        lon = longitude0
        alt = 0.0
        heading = 0.0
        vNorth = 0.0
        vEast = 0.0
        vUp = 0.0
        flying = false
        autoFlight = AutoFlight.NONE
        target = null
        held = false
        goHomeState = GoHomeState.IDLE
        home = null
        rcMode = RemoteControllerFlightMode.P
        compassState = CompassCalibrationState.IDLE
        compassError = System.getProperty("dji.compassError", "false").toBoolean()
        gimbalPitch = 0.0
        shootingPhoto = false
        recording = false
        nextFileIndex = 1
        captureCount = 0
        media.clear()
        settings.clear()
        settings.putAll(defaultSettings())
    }

    private fun <E : Enum<E>> setting(property: String, value: String, choices: List<E>): E =
        choices.firstOrNull { it.name == value.trim() } ?: throw IllegalArgumentException("$property=$value: not one of ${choices.map { it.name }}")

    private fun defaultSettings(): Map<DJIKeyInfo<*>, Any?> = mapOf(
        FlightControllerKey.KeyGoHomeHeight to 100,
        FlightControllerKey.KeyHeightLimit to 120,
        FlightControllerKey.KeyDistanceLimitEnabled to false,
        FlightControllerKey.KeyLowBatteryRTHEnabled to true,
        FlightControllerKey.KeyFailsafeAction to FailsafeAction.GOHOME,
        FlightControllerKey.KeyCoordinatedTurnEnabled to false,
        FlightControllerKey.KeyFCYawRateInNormal to 100,
        FlightControllerKey.KeyGentleModeYawExp to 0.5,
        FlightControllerKey.KeyNormalModeYawExp to 0.5,
        FlightControllerKey.KeyESCBeepEnabled to false,
        FlightControllerKey.KeyTerrainFollowModeEnabled to false,
        CameraKey.KeyCameraMode to CameraMode.PHOTO_NORMAL,
        CameraKey.KeyCameraModeRange to listOf(CameraMode.PHOTO_NORMAL, CameraMode.VIDEO_NORMAL, CameraMode.PHOTO_INTERVAL),
        CameraKey.KeyCameraStorageLocation to CameraStorageLocation.SDCARD,
        CameraKey.KeyPhotoIntervalShootSettings to PhotoIntervalShootSettings(255, 2.0),
        CameraKey.KeyIntervalModeParamRange to listOf(0.7, 60.0),
        CameraKey.KeyCaptureCameraStreamSettings to CameraStreamSettingsInfo(false, listOf(CameraVideoStreamSourceType.DEFAULT_CAMERA)),
        CameraKey.KeyCameraVideoStreamSourceRange to streamSources(),
        CameraKey.KeyShutterSpeed to CameraShutterSpeed.SHUTTER_SPEED1_1000,
        CameraKey.KeyShutterSpeedRange to CameraShutterSpeed.entries.filter { it != CameraShutterSpeed.UNKNOWN },
        CameraKey.KeyISO to CameraISO.ISO_AUTO,
        CameraKey.KeyISORange to listOf(CameraISO.ISO_AUTO, CameraISO.ISO_100, CameraISO.ISO_200, CameraISO.ISO_400, CameraISO.ISO_800, CameraISO.ISO_1600, CameraISO.ISO_3200, CameraISO.ISO_6400),
        CameraKey.KeyAperture to CameraAperture.F2_8,
        CameraKey.KeyCameraApertureRange to listOf(CameraAperture.F2_8, CameraAperture.F3_2, CameraAperture.F3_5, CameraAperture.F4, CameraAperture.F5_6),
        CameraKey.KeyExposureMode to CameraExposureMode.PROGRAM,
        CameraKey.KeyExposureModeRange to listOf(CameraExposureMode.PROGRAM, CameraExposureMode.SHUTTER_PRIORITY, CameraExposureMode.APERTURE_PRIORITY, CameraExposureMode.MANUAL),
        CameraKey.KeyExposureCompensation to CameraExposureCompensation.NEG_0EV,
        CameraKey.KeyExposureCompensationRange to CameraExposureCompensation.entries.filter { it != CameraExposureCompensation.FIXED && it != CameraExposureCompensation.UNKNOWN },
        CameraKey.KeyCameraMeteringMode to CameraMeteringMode.CENTER,
        CameraKey.KeyPhotoFileFormat to PhotoFileFormat.JPEG,
        CameraKey.KeyPhotoFileFormatRange to listOf(PhotoFileFormat.JPEG, PhotoFileFormat.RAW, PhotoFileFormat.RAW_JPEG),
        CameraKey.KeyPhotoRatio to PhotoRatio.RATIO_4COLON3,
        CameraKey.KeyPhotoRatioRange to listOf(PhotoRatio.RATIO_4COLON3, PhotoRatio.RATIO_16COLON9),
        CameraKey.KeyCameraFocusMode to CameraFocusMode.AFC,
        CameraKey.KeyCameraFocusTarget to DoublePoint2D(0.5, 0.5),
        CameraKey.KeyCameraFocusRingValue to 0,
        CameraKey.KeyCameraFocusRingMinValue to 0,
        CameraKey.KeyCameraFocusRingMaxValue to 100,
        CameraKey.KeyCameraFlatMode to CameraFlatMode.PHOTO_NORMAL,
        CameraKey.KeyCameraFlatModeRange to listOf(CameraFlatMode.PHOTO_NORMAL, CameraFlatMode.VIDEO_NORMAL, CameraFlatMode.PHOTO_INTERVAL),
        CameraKey.KeyCameraFlatModeSupported to true,
        CameraKey.KeyCameraColorRange to listOf(CameraColor.NONE),
        CameraKey.KeyMechanicalShutterEnabled to (cameraType == CameraType.M3E),
        CameraKey.KeyDewarpingEnabled to false,
        CameraKey.KeyCustomExpandDirectoryNameSettings to CustomExpandNameSettings(),
        CameraKey.KeyCustomExpandFileNameSettings to CustomExpandNameSettings(),
        GimbalKey.KeyGimbalMode to GimbalMode.YAW_FOLLOW,
    )

    private fun streamSources(): List<CameraVideoStreamSourceType> =
        if (cameraType == CameraType.M3M) {
            listOf(
                CameraVideoStreamSourceType.DEFAULT_CAMERA, CameraVideoStreamSourceType.RGB_CAMERA,
                CameraVideoStreamSourceType.NDVI_CAMERA, CameraVideoStreamSourceType.MS_G_CAMERA,
                CameraVideoStreamSourceType.MS_R_CAMERA, CameraVideoStreamSourceType.MS_RE_CAMERA,
                CameraVideoStreamSourceType.MS_NIR_CAMERA,
            )
        } else {
            listOf(CameraVideoStreamSourceType.DEFAULT_CAMERA)
        }

    // ---------------------------------------------------------------- threads

    /** Runs a block on the dji-sim thread. */
    internal fun post(block: () -> Unit) {
        executor.execute(block)
    }

    internal fun postDelayed(millis: Long, block: () -> Unit) {
        executor.schedule(block, millis, TimeUnit.MILLISECONDS)
    }

    /** Hands a listener or SDK callback to the app on the thread dji.callbackThread names. */
    internal fun deliver(block: () -> Unit) {
        if (System.getProperty("dji.callbackThread", "main") == "sim") {
            post(block)
        } else {
            Handler(Looper.getMainLooper()).post(block)
        }
    }

    internal fun publishSoon() = post { publishAll() }

    private fun publishAll() {
        KeyManager.getInstance().publish()
        DeviceHealthManager.getInstance().publish()
    }

    /** Waits for this many simulated seconds (on the dji-sim thread). */
    internal suspend fun simDelay(seconds: Double) {
        val end = synchronized(lock) { simTime } + seconds
        while (synchronized(lock) { simTime } < end) delay(TICK_MS)
    }

    // ---------------------------------------------------------------- SDK registration

    internal fun onRegistered() {
        synchronized(lock) { registered = true }
        postDelayed(200) { connect() }
    }

    internal val productTypeOrNull: ProductType? get() = synchronized(lock) { productType }

    // ---------------------------------------------------------------- keys

    private object NotSupported

    /** The value of a key now: NotSupported when the aircraft has no such value. */
    private fun valueOf(info: DJIKeyInfo<*>): Any? = synchronized(lock) {
        when {
            info === FlightControllerKey.KeyConnection || info === CameraKey.KeyConnection || info === BatteryKey.KeyConnection ->
                return if (linked || !connected) connected else null
            !connected -> return null
        }
        when (info) {
            FlightControllerKey.KeyAircraftLocation3D -> if (satellites > 0) LocationCoordinate3D(lat, lon, alt) else LocationCoordinate3D(0.0, 0.0, alt)
            FlightControllerKey.KeyAircraftAttitude -> attitude()
            FlightControllerKey.KeyAircraftVelocity -> Velocity3D(vNorth, vEast, -vUp)
            FlightControllerKey.KeyCompassHeading -> heading
            FlightControllerKey.KeyUltrasonicHeight -> if (flying && alt <= 8.0) (alt * 10).roundToInt() else null
            FlightControllerKey.KeyIsFlying -> flying
            FlightControllerKey.KeyFlightMode -> flightMode()
            FlightControllerKey.KeyRemoteControllerFlightMode -> rcMode
            FlightControllerKey.KeyGPSSatelliteCount -> satellites
            FlightControllerKey.KeyGPSSignalLevel -> gpsSignalLevel()
            // This is never true here, so no landing waits for confirmation, unlike a real
            // aircraft, which can pause near the ground until KeyConfirmLanding.
            FlightControllerKey.KeyIsLandingConfirmationNeeded -> false
            FlightControllerKey.KeyGoHomeStatus -> goHomeState
            FlightControllerKey.KeyHomeLocation -> home
            // The serial is built from the product and camera ordinals and the firmware is one
            // fixed string, where a real aircraft reports its own serial number and firmware.
            FlightControllerKey.KeySerialNumber -> "SIM${productType?.ordinal}0000${cameraType.ordinal}"
            FlightControllerKey.KeyFirmwareVersion -> "10.01.0000"
            FlightControllerKey.KeyIsSeriousLowBatteryWarning -> battery <= 10
            FlightControllerKey.KeyLowBatteryRTHInfo -> LowBatteryRTHInfo(
                percentNeededToGoHome(), 5, 5000.0, 0, battery * 24, (distanceToHome() / GO_HOME_SPEED).toInt(), 30,
            )
            FlightControllerKey.KeyBatteryPercentNeededToGoHome -> percentNeededToGoHome()
            // LAND_IMMEDIATELY at 10 % or less is only reported: nothing in this stub lands the
            // aircraft for it, and only the go-home in tick() acts on the battery, while a real
            // aircraft lands by itself at that level.
            FlightControllerKey.KeyBatteryThresholdBehavior -> when {
                battery <= 10 -> FCBatteryThresholdBehavior.LAND_IMMEDIATELY
                battery <= percentNeededToGoHome() -> FCBatteryThresholdBehavior.GO_HOME
                else -> FCBatteryThresholdBehavior.FLY_NORMALLY
            }
            // This is always NONE, even while tick() has sent the aircraft home for a low battery;
            // a real aircraft reports why it went home.
            FlightControllerKey.KeyAutoRTHReason -> FCAutoRTHReason.NONE
            // The weather is fixed and calm: wind speed 0, no direction and no warning, whatever a
            // real aircraft would measure.
            FlightControllerKey.KeyWindSpeed -> 0
            FlightControllerKey.KeyWindDirection -> WindDirection.WINDLESS
            FlightControllerKey.KeyWindWarning -> WindWarning.LEVEL_0
            FlightControllerKey.KeyIsCompassCalibrating ->
                compassState == CompassCalibrationState.HORIZONTAL || compassState == CompassCalibrationState.VERTICAL
            FlightControllerKey.KeyCompassHasError -> compassError
            FlightControllerKey.KeyCompassCalibrationStatus -> compassState
            CameraKey.KeyCameraType -> cameraType
            CameraKey.KeyIsShootingPhoto -> shootingPhoto
            CameraKey.KeyIsRecording -> recording
            CameraKey.KeyCameraStorageInfos -> storageInfos()
            BatteryKey.KeyChargeRemainingInPercent -> battery
            // Four cells rise linearly with the percent, from 3400 mV at 0 % to 4200 mV at 100 %
            // (50 % gives 3800 mV), unlike the curved discharge of real cells.
            BatteryKey.KeyCellVoltages -> List(4) { 3400 + 8 * battery }
            BatteryKey.KeyBatteryException -> BatteryException(false, false, false, battery < 5)
            GimbalKey.KeyGimbalAttitude -> Attitude(gimbalPitch, 0.0, heading)
            ProductKey.KeyProductType -> productType
            // These are fixed: a perfect link and centred sticks at all times, where a real remote
            // controller reports its actual signal and stick positions.
            AirLinkKey.KeySignalQuality -> 100
            RemoteControllerKey.KeyStickLeftHorizontal, RemoteControllerKey.KeyStickLeftVertical,
            RemoteControllerKey.KeyStickRightHorizontal, RemoteControllerKey.KeyStickRightVertical -> 0
            else -> if (settings.containsKey(info)) settings[info] else NotSupported
        }
    }

    /** The value listeners hear: null when the aircraft has none. */
    internal fun listenedValue(info: DJIKeyInfo<*>): Any? = valueOf(info).takeIf { it !== NotSupported }

    /** Reads a key: the value, or the error a get reports. */
    internal fun read(info: DJIKeyInfo<*>): Pair<Any?, IDJIError?> {
        if (!info.isCanGet) return null to SimError.notSupported(info)
        val value = valueOf(info)
        return when {
            value === NotSupported -> null to SimError.notSupported(info)
            value == null && !isConnected -> null to SimError.notConnected()
            else -> value to null
        }
    }

    internal fun write(info: DJIKeyInfo<*>, value: Any?): IDJIError? {
        synchronized(lock) {
            when {
                !info.isCanSet -> return SimError.notSupported(info)
                !connected -> return SimError.notConnected()
                value == null -> return SimError.invalidParam(info)
            }
            // Apart from the focus ring, which is clamped to its minimum and maximum, a value is
            // stored with no range check, where a real aircraft can refuse a value outside the
            // key's range, such as a height limit it does not allow.
            when (info) {
                FlightControllerKey.KeyHomeLocation -> home = value as LocationCoordinate2D
                CameraKey.KeyCameraMode ->
                    if (shootingPhoto || recording) return SimError.busy("the camera is shooting") else settings[info] = value
                CameraKey.KeyCameraFocusRingValue -> settings[info] = (value as Int).coerceIn(
                    settings[CameraKey.KeyCameraFocusRingMinValue] as Int, settings[CameraKey.KeyCameraFocusRingMaxValue] as Int,
                )
                else -> settings[info] = value
            }
        }
        publishSoon()
        return null
    }

    internal fun perform(info: DJIActionKeyInfo<*, *>, param: Any?): IDJIError? {
        if (!isConnected) return SimError.notConnected()
        val error = when (info) {
            FlightControllerKey.KeyStartTakeoff -> takeOff()
            // Here KeyConfirmLanding starts a landing from any height, and KeyStartAutoLanding is
            // not handled, so it fails as NOT_SUPPORTED. In the SDK the latter starts a landing
            // and the former confirms one the aircraft has paused.
            FlightControllerKey.KeyConfirmLanding -> land()
            FlightControllerKey.KeyStartGoHome -> goHome()
            FlightControllerKey.KeyStopGoHome -> stopGoHome()
            FlightControllerKey.KeyStartCompassCalibration -> startCompassCalibration()
            FlightControllerKey.KeyStopCompassCalibration -> stopCompassCalibration()
            CameraKey.KeyStartShootPhoto -> startShootPhoto()
            CameraKey.KeyStopShootPhoto -> stopShootPhoto()
            CameraKey.KeyStartRecord -> startRecord()
            CameraKey.KeyStopRecord -> stopRecord()
            // Only pitch is simulated: the rotation's roll and yaw are ignored, and the reported
            // gimbal yaw is the aircraft's heading, whereas a real gimbal can also move on those
            // axes.
            GimbalKey.KeyRotateByAngle -> rotateGimbal(param as? GimbalAngleRotation ?: return SimError.invalidParam(info))
            else -> SimError.notSupported(info)
        }
        publishSoon()
        return error
    }

    private fun attitude(): Attitude {
        val h = Math.toRadians(heading)
        val forward = vNorth * cos(h) + vEast * sin(h)
        val right = -vNorth * sin(h) + vEast * cos(h)
        // Pitch and roll are derived from body-frame speed at 2 degrees per m/s, capped at 35, so
        // 5 m/s forward gives a pitch of -10, whereas a real aircraft reports measured angles.
        return Attitude((-forward * 2).coerceIn(-35.0, 35.0), (right * 2).coerceIn(-35.0, 35.0), heading)
    }

    private fun flightMode(): FlightMode = when (autoFlight) {
        AutoFlight.TAKEOFF -> FlightMode.AUTO_TAKE_OFF
        AutoFlight.WAYPOINT -> FlightMode.WAYPOINT
        AutoFlight.GO_HOME -> FlightMode.GO_HOME
        AutoFlight.LANDING -> FlightMode.AUTO_LANDING
        AutoFlight.NONE -> baseFlightMode
    }

    private fun gpsSignalLevel(): GPSSignalLevel = when {
        satellites >= 16 -> GPSSignalLevel.LEVEL_5
        satellites >= 12 -> GPSSignalLevel.LEVEL_4
        satellites >= 9 -> GPSSignalLevel.LEVEL_3
        satellites >= 7 -> GPSSignalLevel.LEVEL_2
        satellites >= 4 -> GPSSignalLevel.LEVEL_1
        satellites > 0 -> GPSSignalLevel.LEVEL_0
        else -> GPSSignalLevel.LEVEL_NONE
    }

    private fun distanceToHome(): Double = home?.let { distance(lat, lon, it.latitude, it.longitude) } ?: 0.0

    private fun percentNeededToGoHome(): Int = (10 + distanceToHome() / 200).toInt().coerceAtMost(100)

    private fun storageInfos(): CameraStorageInfos {
        // The card is a fixed 65,536 MB whose free space falls by the files' total bytes divided
        // by 1,000,000, so 8,000 photos of about 8 MB leave 1,536 MB. The internal storage never
        // changes, unlike real storage read from the camera.
        val used = media.sumOf { it.size } / 1_000_000
        val sdCapacity = 65_536
        val sdLeft = (sdCapacity - used).toInt().coerceAtLeast(0)
        return CameraStorageInfos(
            settings[CameraKey.KeyCameraStorageLocation] as CameraStorageLocation,
            listOf(
                CameraStorageInfo(sdLeft / 8, sdLeft / 10, CameraStorageLocation.SDCARD, SDCardLoadState.INSERTED, sdCapacity, sdLeft),
                CameraStorageInfo(1024, 800, CameraStorageLocation.INTERNAL, SDCardLoadState.INSERTED, 8_192, 8_192),
            ),
        )
    }

    // ---------------------------------------------------------------- motion

    private fun timeScale() = System.getProperty("dji.timeScale", "1.0").toDoubleOrNull() ?: 1.0

    private fun tick() {
        val lowBatteryGoHome = synchronized(lock) {
            val dt = TICK_MS / 1000.0 * timeScale()
            simTime += dt
            if (connected) move(dt)
            // Low-battery RTH (KeyLowBatteryRTHEnabled): the aircraft goes home by itself once the battery
            // falls to what it needs to get there.
            connected && flying && autoFlight != AutoFlight.GO_HOME && autoFlight != AutoFlight.LANDING &&
                settings[FlightControllerKey.KeyLowBatteryRTHEnabled] == true && battery <= percentNeededToGoHome()
        }
        // After stopGoHome cancels this flight, the next tick starts it again while the battery is
        // still at or below the needed percent, whereas a real aircraft does not restart a
        // low-battery return the pilot cancelled.
        if (lowBatteryGoHome) startFlight(AutoFlight.GO_HOME) { returnHomeAndLand() }
        publishAll()
    }

    private fun move(dt: Double) {
        val goal = target
        val stick = VirtualStickManager.getInstance().activeParam()
        when {
            !flying || held -> stop()
            goal != null -> steer(goal, dt)
            stick != null -> followStick(stick, dt)
            else -> stop()
        }
        lat += vNorth * dt / EARTH_RADIUS_M * 180 / PI
        lon += vEast * dt / (EARTH_RADIUS_M * cos(Math.toRadians(lat))) * 180 / PI
        // Only the height limit bounds the flight: KeyDistanceLimitEnabled is stored, but nothing
        // here limits distance, unlike a real aircraft with that limit on.
        alt = min(alt + vUp * dt, (settings[FlightControllerKey.KeyHeightLimit] as Int).toDouble())
        if (goal != null && distance(lat, lon, goal.lat, goal.lon) < 0.05 && abs(alt - goal.alt) < 0.05) goal.reached = true
        if (alt <= 0.0) {
            alt = 0.0
            // Pulled down by the sticks onto the ground: the motors stop.
            if (flying && goal == null && stick != null && vUp < 0) touchDown()
        }
    }

    private fun stop() {
        vNorth = 0.0
        vEast = 0.0
        vUp = 0.0
    }

    /** Heads for the target at its speed, so that it arrives exactly on it. */
    private fun steer(goal: Target, dt: Double) {
        val north = (goal.lat - lat) * PI / 180 * EARTH_RADIUS_M
        val east = (goal.lon - lon) * PI / 180 * EARTH_RADIUS_M * cos(Math.toRadians(lat))
        val d = hypot(north, east)
        if (d > 0.5) heading = turn(heading, Math.toDegrees(atan2(east, north)), 90 * dt)
        val step = min(goal.speed * dt, d)
        vNorth = if (d > 0) north / d * step / dt else 0.0
        vEast = if (d > 0) east / d * step / dt else 0.0
        vUp = (goal.alt - alt).coerceIn(-goal.climbRate * dt, goal.climbRate * dt) / dt
    }

    /**
     * Follows a virtual-stick command. Roll is the forward (body) or north (ground) speed, pitch the
     * right or east speed, as in the SDK's velocity mode; other roll/pitch modes are taken as velocities too.
     */
    private fun followStick(p: VirtualStickFlightControlParam, dt: Double) {
        val yaw = p.yaw ?: 0.0
        heading = if (p.yawControlMode == YawControlMode.ANGULAR_VELOCITY) normalize(heading + yaw * dt) else turn(heading, yaw, 100 * dt)
        val forward = p.roll ?: 0.0
        val right = p.pitch ?: 0.0
        if (p.rollPitchCoordinateSystem == FlightCoordinateSystem.GROUND) {
            vNorth = forward
            vEast = right
        } else {
            val h = Math.toRadians(heading)
            vNorth = forward * cos(h) - right * sin(h)
            vEast = forward * sin(h) + right * cos(h)
        }
        val speed = hypot(vNorth, vEast)
        if (speed > 23.0) {
            vNorth *= 23.0 / speed
            vEast *= 23.0 / speed
        }
        val throttle = p.verticalThrottle ?: 0.0
        vUp = if (p.verticalControlMode == VerticalControlMode.POSITION) {
            (throttle - alt).coerceIn(-3 * dt, 3 * dt) / dt
        } else {
            throttle.coerceIn(-6.0, 6.0)
        }
    }

    private fun touchDown() {
        alt = 0.0
        flying = false
        stop()
        autoFlight = AutoFlight.NONE
    }

    private fun turn(from: Double, to: Double, maxStep: Double): Double {
        val diff = normalize(to - from)
        return normalize(from + diff.coerceIn(-maxStep, maxStep))
    }

    private fun normalize(degrees: Double): Double {
        var d = degrees % 360
        if (d > 180) d -= 360
        if (d <= -180) d += 360
        return d
    }

    internal fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val north = (lat2 - lat1) * PI / 180 * EARTH_RADIUS_M
        val east = (lon2 - lon1) * PI / 180 * EARTH_RADIUS_M * cos(Math.toRadians((lat1 + lat2) / 2))
        return hypot(north, east)
    }

    // ---------------------------------------------------------------- automatic flights

    /** Starts an automatic flight on the dji-sim thread, ending the one before it. */
    internal fun startFlight(mode: AutoFlight, body: suspend CoroutineScope.() -> Unit): Job = synchronized(lock) {
        flightJob?.cancel()
        autoFlight = mode
        target = null
        held = false
        val job = scope.launch(block = body)
        flightJob = job
        job.invokeOnCompletion {
            synchronized(lock) {
                if (flightJob === job) {
                    flightJob = null
                    autoFlight = AutoFlight.NONE
                    target = null
                    held = false
                }
            }
            publishSoon()
        }
        job
    }

    internal fun setAutoFlight(mode: AutoFlight) = synchronized(lock) { autoFlight = mode }

    /** Stops (true) or frees (false) the motion of an automatic flight: the aircraft hovers meanwhile. */
    internal fun hold(hold: Boolean) = synchronized(lock) { held = hold }

    internal val position: LocationCoordinate3D get() = synchronized(lock) { LocationCoordinate3D(lat, lon, alt) }

    internal val flyingNow: Boolean get() = synchronized(lock) { flying }

    /** Flies to a point (altitude above take-off) at a speed in m/s; returns on arrival. */
    internal suspend fun flyTo(latitude: Double, longitude: Double, altitude: Double, speed: Double, climbRate: Double = 4.0) {
        val goal = Target(latitude, longitude, altitude, speed, climbRate)
        synchronized(lock) { target = goal }
        while (!synchronized(lock) { goal.reached }) delay(TICK_MS)
        synchronized(lock) { if (target === goal) target = null }
    }

    /** Lifts off and climbs to a height above the take-off point. */
    internal suspend fun climbFromGround(height: Double) {
        val start = synchronized(lock) {
            flying = true
            home = LocationCoordinate2D(lat, lon)
            goHomeState = GoHomeState.IDLE
            LocationCoordinate2D(lat, lon)
        }
        flyTo(start.latitude, start.longitude, height, 0.0, climbRate = 2.0)
    }

    /** Returns to the home point at the go-home height and lands there. */
    internal suspend fun returnHomeAndLand() {
        val (homePoint, height) = synchronized(lock) {
            autoFlight = AutoFlight.GO_HOME
            goHomeState = GoHomeState.RETURNING_TO_HOME
            (home ?: LocationCoordinate2D(latitude0, longitude0)) to max(alt, (settings[FlightControllerKey.KeyGoHomeHeight] as Int).toDouble())
        }
        val here = position
        flyTo(here.latitude, here.longitude, height, 0.0)
        flyTo(homePoint.latitude, homePoint.longitude, height, GO_HOME_SPEED)
        synchronized(lock) {
            autoFlight = AutoFlight.LANDING
            goHomeState = GoHomeState.LANDING
        }
        landHere()
        synchronized(lock) { goHomeState = GoHomeState.COMPLETED }
    }

    internal suspend fun landHere() {
        val here = position
        flyTo(here.latitude, here.longitude, 0.0, 0.0, climbRate = 1.5)
        synchronized(lock) { touchDown() }
    }

    private fun takeOff(): IDJIError? {
        synchronized(lock) {
            if (flying) return SimError.busy("the aircraft is already flying")
            // Only a running calibration blocks take-off here; a compass error, a low battery or
            // no GPS fix does not, though a real aircraft can refuse to take off for any of them.
            if (compassState == CompassCalibrationState.HORIZONTAL || compassState == CompassCalibrationState.VERTICAL) {
                return SimError.busy("the compass is calibrating")
            }
            flying = true
        }
        startFlight(AutoFlight.TAKEOFF) { climbFromGround(TAKEOFF_HEIGHT_M) }
        return null
    }

    private fun land(): IDJIError? {
        if (!isFlying) return SimError.busy("the aircraft is not flying")
        startFlight(AutoFlight.LANDING) { landHere() }
        return null
    }

    private fun goHome(): IDJIError? {
        if (!isFlying) return SimError.busy("the aircraft is not flying")
        startFlight(AutoFlight.GO_HOME) { returnHomeAndLand() }
        return null
    }

    private fun stopGoHome(): IDJIError? {
        synchronized(lock) {
            if (goHomeState != GoHomeState.RETURNING_TO_HOME && goHomeState != GoHomeState.LANDING) {
                return SimError.busy("the aircraft is not going home")
            }
            goHomeState = GoHomeState.IDLE
            flightJob?.cancel()
        }
        return null
    }

    // ---------------------------------------------------------------- compass

    private fun startCompassCalibration(): IDJIError? {
        synchronized(lock) {
            if (flying) return SimError.busy("the aircraft is flying")
            compassJob?.cancel()
            compassState = CompassCalibrationState.HORIZONTAL
            // The calibration needs no turning of the aircraft and always succeeds after 3
            // simulated seconds per stage, whereas a real calibration waits for the pilot to
            // rotate the aircraft and can fail.
            compassJob = scope.launch {
                simDelay(COMPASS_STEP_S)
                setCompassState(CompassCalibrationState.VERTICAL)
                simDelay(COMPASS_STEP_S)
                setCompassState(CompassCalibrationState.SUCCEEDED)
            }
        }
        return null
    }

    private fun stopCompassCalibration(): IDJIError? {
        synchronized(lock) {
            compassJob?.cancel()
            compassState = CompassCalibrationState.IDLE
        }
        return null
    }

    private fun setCompassState(state: CompassCalibrationState) {
        synchronized(lock) {
            compassState = state
            if (state == CompassCalibrationState.SUCCEEDED) compassError = false
        }
        publishSoon()
    }

    // ---------------------------------------------------------------- gimbal

    private fun rotateGimbal(rotation: GimbalAngleRotation): IDJIError? {
        synchronized(lock) {
            if (rotation.pitchIgnored != true) {
                val pitch = rotation.pitch ?: 0.0
                gimbalPitch = (if (rotation.mode == GimbalAngleRotationMode.RELATIVE_ANGLE) gimbalPitch + pitch else pitch).coerceIn(-90.0, 35.0)
            }
        }
        return null
    }

    /** Real milliseconds an accepted action takes to complete: a gimbal rotation takes its duration. */
    internal fun actionMillis(param: Any?): Long =
        ((param as? GimbalAngleRotation)?.duration ?: 0.0).let { (it * 1000 / timeScale()).toLong() }

    internal fun setGimbalPitch(pitch: Double) = synchronized(lock) { gimbalPitch = pitch.coerceIn(-90.0, 35.0) }

    // ---------------------------------------------------------------- camera

    private fun startShootPhoto(): IDJIError? {
        synchronized(lock) {
            val mode = settings[CameraKey.KeyCameraMode]
            when {
                recording || mode == CameraMode.VIDEO_NORMAL -> return SimError.busy("the camera is in video mode")
                intervalJob?.isActive == true -> return SimError.busy("the camera is shooting")
            }
            if (mode == CameraMode.PHOTO_INTERVAL) {
                startIntervalShooting(settings[CameraKey.KeyPhotoIntervalShootSettings] as PhotoIntervalShootSettings)
            } else {
                shootingPhoto = true
                scope.launch {
                    shoot(MediaPhotoType.NORMAL)
                    simDelay(0.3)
                    synchronized(lock) { if (intervalJob?.isActive != true) shootingPhoto = false }
                    publishSoon()
                }
            }
        }
        return null
    }

    /** Shoots every interval seconds until stopped, or count photos (255 = until stopped). */
    internal fun startIntervalShooting(interval: PhotoIntervalShootSettings) = synchronized(lock) {
        intervalJob?.cancel()
        shootingPhoto = true
        intervalJob = scope.launch {
            var taken = 0
            while (isActive && (interval.count == 255 || taken < (interval.count ?: 0))) {
                shoot(MediaPhotoType.INTERVAL)
                taken++
                simDelay(interval.interval ?: 2.0)
            }
        }.also { job ->
            job.invokeOnCompletion {
                synchronized(lock) { if (intervalJob === job) shootingPhoto = false }
                publishSoon()
            }
        }
    }

    /** Stops interval shooting; the camera is free again at once (a mode change may follow right away). */
    internal fun stopIntervalShooting() = synchronized(lock) {
        if (intervalJob?.isActive == true) shootingPhoto = false
        intervalJob?.cancel()
    }

    private fun stopShootPhoto(): IDJIError? {
        stopIntervalShooting()
        return null
    }

    private fun startRecord(): IDJIError? {
        synchronized(lock) {
            if (settings[CameraKey.KeyCameraMode] != CameraMode.VIDEO_NORMAL) return SimError.busy("the camera is not in video mode")
            if (recording) return SimError.busy("the camera is recording")
            recording = true
            recordStart = simTime
        }
        return null
    }

    private fun stopRecord(): IDJIError? {
        val file = synchronized(lock) {
            if (!recording) return SimError.busy("the camera is not recording")
            recording = false
            val seconds = simTime - recordStart
            // The size comes from the simulated duration at 12,500,000 bytes per second plus
            // 1,000,000, so 10 s give 126,000,000 bytes, whatever the real bitrate would be.
            listOf(addFile("V.MP4", (seconds * 12_500_000).toLong() + 1_000_000, MediaFileType.MP4, MediaPhotoType.UNKNOWN))
        }
        announce(file)
        return null
    }

    /** Takes one photo now: one JPG, and on an M3M one TIF for each multispectral stream chosen. */
    internal fun shoot(photoType: MediaPhotoType) {
        val files = synchronized(lock) {
            if (!connected) return
            captureCount++
            val sources = (settings[CameraKey.KeyCaptureCameraStreamSettings] as CameraStreamSettingsInfo).cameraVideoStreamSources
            val bands = if (cameraType == CameraType.M3M) {
                sources.mapNotNull {
                    when (it) {
                        CameraVideoStreamSourceType.MS_G_CAMERA -> "MS_G.TIF"
                        CameraVideoStreamSourceType.MS_R_CAMERA -> "MS_R.TIF"
                        CameraVideoStreamSourceType.MS_RE_CAMERA -> "MS_RE.TIF"
                        CameraVideoStreamSourceType.MS_NIR_CAMERA -> "MS_NIR.TIF"
                        else -> null
                    }
                }
            } else {
                emptyList()
            }
            val jpg = if (cameraType == CameraType.M3M) "D.JPG" else "V.JPG"
            // Photo sizes are fixed whatever the scene or settings: 8,000,000 bytes plus the
            // capture count modulo 1000 for the JPG, and 2,500,000 for each TIF.
            listOf(addFile(jpg, 8_000_000L + captureCount % 1000, MediaFileType.JPEG, photoType)) +
                bands.map { addFile(it, 2_500_000L, MediaFileType.TIFF, photoType) }
        }
        announce(files)
    }

    private fun addFile(suffix: String, size: Long, type: MediaFileType, photoType: MediaPhotoType): MediaRecord {
        val now = Calendar.getInstance()
        val date = DateTime(
            now[Calendar.YEAR], now[Calendar.MONTH] + 1, now[Calendar.DAY_OF_MONTH],
            now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE], now[Calendar.SECOND],
        )
        val stamp = String.format("%04d%02d%02d%02d%02d%02d", date.year, date.month, date.day, date.hour, date.minute, date.second)
        val exif = FileExifInfo(
            100, settings[CameraKey.KeyShutterSpeed].toString(), settings[CameraKey.KeyAperture].toString(),
        )
        val record = MediaRecord(
            nextFileIndex++, "DJI_${stamp}_${"%04d".format(captureCount)}_$suffix", size, date, type, photoType, lat, lon, exif,
        )
        media.add(record)
        return record
    }

    private fun announce(files: List<MediaRecord>) {
        for (file in files) {
            KeyManager.getInstance().emitEvent(
                CameraKey.KeyNewlyGeneratedMediaFile, GeneratedMediaFileInfo(file.type, file.index, file.size.toInt(), file.date),
            )
        }
        publishSoon()
    }

    internal fun mediaRecords(): List<MediaRecord> = synchronized(lock) { media.toList() }

    /** A picture standing for a file: its colour follows where it was taken. */
    internal fun picture(record: MediaRecord, width: Int, height: Int): Bitmap {
        val red = Math.floorMod((record.latitude * 10_000).toLong(), 200L).toInt() + 40
        val green = Math.floorMod((record.longitude * 10_000).toLong(), 200L).toInt() + 40
        val blue = if (record.type == MediaFileType.TIFF) green else record.index * 37 % 200 + 40
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            eraseColor((0xFF shl 24) or (red shl 16) or (green shl 8) or blue)
        }
    }

    // ---------------------------------------------------------------- simulator manager

    /** Places the aircraft for the SDK's simulator mode (only on the ground). */
    internal fun placeForSimulator(latitude: Double, longitude: Double, satelliteCount: Int): IDJIError? {
        synchronized(lock) {
            if (!connected) return SimError.notConnected()
            if (flying) return SimError.busy("the aircraft is flying")
            lat = latitude
            lon = longitude
            satellites = satelliteCount
        }
        publishSoon()
        return null
    }
}

/** The errors the simulated aircraft reports. */
internal class SimError(
    private val code: String, private val description: String, private val type: ErrorType = ErrorType.CORE,
) : IDJIError {
    override fun errorType() = type
    override fun errorCode() = code
    override fun innerCode() = code
    override fun hint() = description
    override fun description() = description
    override fun isError(errorCode: String?) = code == errorCode
    override fun toString() = "SimError{$code: $description}"

    companion object {
        fun notConnected() = SimError("NOT_CONNECTED", "The aircraft is not connected")
        fun notSupported(what: Any) = SimError("NOT_SUPPORTED", "Not supported: $what")
        fun invalidParam(what: Any) = SimError("INVALID_PARAM", "Invalid parameter for $what")
        fun busy(why: String) = SimError("REJECTED", "Rejected: $why")
        fun waypoint(why: String) = SimError("WAYPOINT_ERROR", why, ErrorType.WAYPOINT)
    }
}
