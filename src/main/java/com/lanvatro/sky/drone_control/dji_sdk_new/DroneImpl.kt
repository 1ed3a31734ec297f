/*
 * Adapts the DJI Mobile SDK v5 to the app's Drone interface. init() starts the SDK and registers
 * the app once initialization completes. A product connection then installs key listeners, and the
 * flight controller connection key builds or tears down the battery, flight controller, camera,
 * compass and gimbal modules and notifies the StateListener. SDK callbacks write shared fields
 * such as the connection flag, satellite count, flight mode, model and module references, and the
 * getters read those fields. Perception settings are sent when modules are built, with obstacle
 * avoidance calls turned into suspend functions through one callback adapter.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import android.app.Application

import com.lanvatro.sky.drone_control.DroneSpecs
import com.lanvatro.sky.drone_control.ShutterSoundPlayer
import com.lanvatro.sky.drone_control.drone.BatteryModule
import com.lanvatro.sky.drone_control.drone.CameraModule
import com.lanvatro.sky.drone_control.drone.CompassModule
import com.lanvatro.sky.drone_control.drone.ControllerFlightMode
import com.lanvatro.sky.drone_control.drone.Drone
import com.lanvatro.sky.drone_control.drone.FlightControllerModule
import com.lanvatro.sky.drone_control.drone.GimbalModule
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import com.lanvatro.sky.helpers.retry
import com.lanvatro.sky.helpers.toMyLatLng
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyLatLng3D
import com.google.firebase.crashlytics.FirebaseCrashlytics

import dji.sdk.keyvalue.key.AirLinkKey
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.value.flightcontroller.RemoteControllerFlightMode
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.common.register.DJISDKInitEvent
import dji.v5.et.create
import dji.v5.et.get
import dji.v5.et.listen
import dji.v5.manager.KeyManager
import dji.v5.manager.SDKManager
import dji.v5.manager.aircraft.perception.PerceptionManager
import dji.v5.manager.aircraft.perception.data.PerceptionDirection
import dji.v5.manager.diagnostic.DeviceHealthManager
import dji.v5.manager.interfaces.SDKManagerCallback

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Serves as its own CoroutineScope for the perception setup. Every module reference stays null
 * until the flight controller connection key reports true, so callers of the module getters must
 * handle null.
 */
class DroneImpl(var app: Application, var _shutterSoundPlayer: ShutterSoundPlayer) : Drone, CoroutineScope {
    private var _cameraModule: CameraModule? = null
    private var _gimbalModule: GimbalModule? = null
    /**
     * Kept as the concrete type because this class reads its aircraftState, stateCallback and
     * supplierOfLocationByTime, which the FlightControllerModule interface getter does not need to
     * expose.
     */
    private var _flightControllerModule: FlightControllerModuleImpl? = null
    private var _batteryModule: BatteryModule? = null
    private var _compassModule: CompassModule? = null

    var _droneHeight = 0f
    /**
     * Written by both the SDKManager product callbacks and the flight controller connection key
     * listener, whichever fires last wins.
     */
    private var isDroneConnected = false
    private var gPSSatelliteCount = 0
    private var _droneModel: DroneSpecs? = null
    /**
     * Last valid position; it holds a default MyLatLng() until the first valid fix arrives.
     */
    private var _droneLocation = MyLatLng()
    /**
     * Runs each time the connection key reports true and creates a new instance of every module.
     */
    private fun initModules() {
        _batteryModule = BatteryModuleImpl()
        _flightControllerModule = FlightControllerModuleImpl(this)
        // The listener is looked up on every state update, so a StateListener assigned after
        // connection still receives updates.
        _flightControllerModule!!.stateCallback = { aircraftState ->
            if (stateListener != null) {
                stateListener!!.onDroneStateUpdate(aircraftState)
            }
        }
        _cameraModule = CameraModuleImpl(_shutterSoundPlayer)
        _compassModule = CompassModuleImpl()
        _gimbalModule = GimbalModuleImpl()
        initPerceptionManager()
    }


    /**
     * Vision positioning and precision landing are requested without waiting; a failure is only
     * logged and does not stop the obstacle avoidance setup below.
     */
    private fun initPerceptionManager() {
        Timber.d("initPerceptionManager()")
        PerceptionManager.getInstance().init()
        PerceptionManager.getInstance().setVisionPositioningEnabled(true,completionCallback({Timber.d("setVisionPositioningEnabled")}, {exception ->
            val message = "error setVisionPositioningEnabled"
            Timber.e(NewDJIErrorException(exception), message)
        }
        ))
        PerceptionManager.getInstance().setPrecisionLandingEnabled(true,completionCallback({Timber.d("setPrecisionLandingEnabled")}, {exception ->
            var message = "error setPrecisionLandingEnabled"
            Timber.e(NewDJIErrorException(exception), message)
        }
        ))

        // The coroutine runs on Dispatchers.Default with a fresh SupervisorJob taken from
        // coroutineContext.
        launch {
            try {
                // The calls run in order and each suspends until its SDK callback, so a failure
                // stops the remaining steps of that attempt and is thrown into retry. Distances
                // are set before avoidance is switched on: horizontally the warning is at 7.0 and
                // braking at 3.5, upward 5.0 and 2.5, so in each direction the warning distance
                // exceeds the braking distance. Downward avoidance is turned off.
                retry({
                    setObstacleAvoidanceWarningDistance(7.0, PerceptionDirection.HORIZONTAL)
                    setObstacleAvoidanceWarningDistance(5.0, PerceptionDirection.UPWARD)
                    setObstacleAvoidanceBrakingDistance(3.5, PerceptionDirection.HORIZONTAL)
                    setObstacleAvoidanceBrakingDistance(2.5, PerceptionDirection.UPWARD)
                    setObstacleAvoidanceEnabled(true, PerceptionDirection.HORIZONTAL)
                    setObstacleAvoidanceEnabled(true, PerceptionDirection.UPWARD)
                    setObstacleAvoidanceEnabled(false, PerceptionDirection.DOWNWARD)
                }, 1)
            }catch (e:Exception){
                Timber.e(e)
            }
        }
    }

    /**
     * Turns the SDK callback into a suspend call: success resumes with Unit, failure resumes by
     * throwing NewDJIErrorException, which is what lets retry see the error.
     */
    suspend fun setObstacleAvoidanceEnabled(enabled: Boolean, direction: PerceptionDirection){
        suspendCoroutine<Unit> { con->
            PerceptionManager.getInstance().setObstacleAvoidanceEnabled(enabled, direction,completionCallback({
            Timber.d("setObstacleAvoidanceEnabled $enabled $direction ")
            con.resume(Unit)
        }, {exception ->
            Timber.e(" error setObstacleAvoidanceEnabled $enabled $direction")
            con.resumeWithException(NewDJIErrorException(exception))
        }))}

    }
    /**
     * Same suspend pattern as the enable call, applied to the braking distance for one direction.
     */
    suspend fun setObstacleAvoidanceBrakingDistance(distance: Double, direction: PerceptionDirection){
        suspendCoroutine<Unit> { con->
            PerceptionManager.getInstance().setObstacleAvoidanceBrakingDistance(distance, direction,completionCallback({
                Timber.d("setObstacleAvoidanceBrakingDistance $distance $direction ")
                con.resume(Unit)
            }, {exception ->
                Timber.e(" error setObstacleAvoidanceBrakingDistance $distance $direction")
                con.resumeWithException(NewDJIErrorException(exception))
            }))}

    }

    /**
     * Same suspend pattern, applied to the warning distance for one direction.
     */
    suspend fun setObstacleAvoidanceWarningDistance(distance: Double, direction: PerceptionDirection){
        suspendCoroutine<Unit> { con->
            PerceptionManager.getInstance().setObstacleAvoidanceWarningDistance(distance, direction, completionCallback ({
                Timber.d("setObstacleAvoidanceWarningDistance $distance $direction ")
                con.resume(Unit)
            }, {exception ->
                Timber.e(" error setObstacleAvoidanceWarningDistance $distance $direction")
                con.resumeWithException(NewDJIErrorException(exception))
            }))}

    }

    /**
     * Adapts two lambdas to the DJI CompletionCallback interface; every PerceptionManager call in
     * this class uses it.
     */
    private fun completionCallback(onSuccess: () -> Unit, onFailure: (IDJIError) -> Unit): CommonCallbacks.CompletionCallback {
        return object : CommonCallbacks.CompletionCallback {
            override fun onSuccess() {
                onSuccess.invoke()
            }

            override fun onFailure(error: IDJIError) {
                onFailure.invoke(error)
            }

        }
    }


    /**
     * Called from both the connection key listener and onProductDisconnect, so it can run twice in
     * a row; the second run finds every field null and does nothing.
     */
    private fun releaseModules() {
        if (_batteryModule != null) {
            _batteryModule!!.release()
        }
        if (_flightControllerModule != null) {
            _flightControllerModule!!.release()
            // Clearing the callback keeps a released flight controller module from forwarding
            // state to the listener.
            _flightControllerModule!!.stateCallback = null
        }
        if (_cameraModule != null) {
            _cameraModule!!.release()
        }
        if (_compassModule != null) {
            _compassModule!!.release()
        }
        if (_gimbalModule != null) {
            _gimbalModule!!.release()
        }
        _batteryModule = null
        _flightControllerModule = null
        _cameraModule = null
        _compassModule = null
        _gimbalModule = null
    }

    override val droneHeight: Float
        get() = _droneHeight

    override fun getHeadDirection(): Int? {

        // Null while disconnected or before the module has any aircraft state.
        return _flightControllerModule?.aircraftState?.aircraftHeadDirection
    }

    override val droneLocation: MyLatLng?
        get() {
            // A missing or invalid fix leaves the cache unchanged, so callers get the previous
            // valid position instead of null.
            val lng = _flightControllerModule?.aircraftState?.aircraftLocation?.toMyLatLng()
            if (lng != null && lng.isValid()) this._droneLocation = lng
            return _droneLocation
        }


    override val droneModel: DroneSpecs?
        get() = _droneModel

    override var takeoffLocation: MyLatLng? = null

    override val flightControllerModule: FlightControllerModule?
        get() = _flightControllerModule

    override val cameraModule: CameraModule?
        get() = _cameraModule

    override val gimbalModule: GimbalModule?
        get() = _gimbalModule

    override val batteryModule: BatteryModule?
        get() = _batteryModule

    override val compassModule: CompassModule?
        get() = _compassModule

    override val droneLocation3D: MyLatLng3D?
        get() = MyLatLng3D()


    override val shutterSoundPlayer: ShutterSoundPlayer
        get() = _shutterSoundPlayer

    override val isConnected: Boolean
        get() = isDroneConnected

    override val controllerFlightMode: ControllerFlightMode
        get() {
            // The fetch is asynchronous; the last known mode is returned right away
            FlightControllerKey.KeyRemoteControllerFlightMode.create().get({ mode ->
                _controllerFlightMode = when (mode) {
                    RemoteControllerFlightMode.T -> ControllerFlightMode.T
                    RemoteControllerFlightMode.S -> ControllerFlightMode.S
                    RemoteControllerFlightMode.P -> ControllerFlightMode.P
                    else -> ControllerFlightMode.Unknown
                }
            }, { error ->
                Timber.e(NewDJIErrorException(error), "FlightControllerKey.KeyRemoteControllerFlightMode  failed to fetch")
            })

            // On the first read this is still Unknown unless the listener has already reported a
            // mode.
            return _controllerFlightMode
        }

    /**
     * Shared by the getter's async fetch and the key listener; it starts as Unknown.
     */
    private var _controllerFlightMode = ControllerFlightMode.Unknown
    /**
     * Looked up at each event; while it is null, state and connection events are dropped.
     */
    var stateListener: StateListener? = null

    override val satelliteCount: Int
        get() = gPSSatelliteCount

    /**
     * Returns null when the file has no timestamp, when no flight controller module exists, or
     * when it has no location supplier.
     */
    override fun getMediaFileLocation(mediaFile: MediaFileInfo): MyLatLng? {
        val myDateTime = mediaFile.myDateTime ?: return null
        return _flightControllerModule?.supplierOfLocationByTime?.getLocationByTime(myDateTime)
    }

    /**
     * Every key listener is registered with this instance as holder, which is what lets the
     * cancelListen(this) call below remove them all together.
     */
    fun initializeListeners() {
        // The listeners of an earlier connection are dropped so a reconnect does not add a second set.
        KeyManager.getInstance().cancelListen(this)

        KeyManager.getInstance().listen(KeyTools.createKey(
                FlightControllerKey.KeyConnection), this) { oldValue, newValue ->
            Timber.d("FlightControllerKey.KeyConnection $newValue")
            // Only an explicit true counts as connected; both false and null take the release
            // branch.
            if (newValue == true) {
                isDroneConnected = true
                initModules()
                if (stateListener != null) {
                    stateListener!!.onDroneConnectionChange(true)
                }
            } else {
                isDroneConnected = false
                releaseModules()
                if (stateListener != null) {
                    stateListener!!.onDroneConnectionChange(false)
                }
            }
        }

        KeyManager.getInstance().listen(KeyTools.createKey(
                FlightControllerKey.KeyGPSSatelliteCount), this) { oldValue, newValue ->
            Timber.d("FlightControllerKey.KeyGPSSatelliteCount $newValue")
            // A null reading keeps the previous count.
            if (newValue != null) {
                gPSSatelliteCount = newValue
            }
        }

        FlightControllerKey.KeyRemoteControllerFlightMode.create().listen(this) { newValue ->
            _controllerFlightMode = when (newValue) {
                RemoteControllerFlightMode.T -> ControllerFlightMode.T
                RemoteControllerFlightMode.S -> ControllerFlightMode.S
                RemoteControllerFlightMode.P -> ControllerFlightMode.P
                else -> ControllerFlightMode.Unknown
            }

        }

        ProductKey.KeyProductType.create().listen(this) { newValue ->
            Timber.d("ProductKey.KeyProductType on listen $newValue")
            // Tags crash reports with the product name, or "unknown" when the type is null.
            FirebaseCrashlytics.getInstance().setCustomKey("drone", newValue?.name ?: "unknown")
            // A null type clears the model, while any product not listed here maps to
            // DroneSpecs.UNKNOWN.
            _droneModel = when (newValue) {
                ProductType.DJI_MINI_3_PRO -> DroneSpecs.DJI_MINI_3_PRO
                ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES -> DroneSpecs.DJI_MAVIC_3_ENTERPRISE_SERIES
                null -> null
                else -> DroneSpecs.UNKNOWN
            }
        }


        // The health listener only logs; it does not change connection state or modules.
        DeviceHealthManager.getInstance().init()
        AirLinkKey.KeySignalQuality.create().listen(this) { newValue ->
        }
        DeviceHealthManager.getInstance().addDJIDeviceHealthInfoChangeListener {


            // Each health entry adds six labelled lines and a separator row, so an empty list logs
            // only the header.
            val s = StringBuffer()
            s.append("DJIDeviceHealthInfo List:")
            s.append("\n")

            for (info in it) {
                s.append("    ")
                s.append("code" + ":")
                s.append(info.informationCode())
                s.append("\n")

                s.append("    ")
                s.append("warningLevel" + ":")
                s.append(info.warningLevel())
                s.append("\n")

                s.append("    ")
                s.append("title" + ":")
                s.append(info.title())
                s.append("\n")

                s.append("    ")
                s.append("componentId" + ":")
                s.append(info.componentId())

                s.append("\n")

                s.append("    ")
                s.append("sensorIndex" + ":")
                s.append(info.sensorIndex())
                s.append("\n")

                s.append("    ")
                s.append("description" + ":")
                s.append(info.description())
                s.append("\n")

                s.append("*******************************")
                s.append("\n")
            }
            Timber.d(s.toString())
        }


    }

    /**
     * Has to run before anything else. Registration starts only after INITIALIZE_COMPLETE, and key
     * listeners are installed only when a product connects.
     */
    fun init() {

        SDKManager.getInstance().init(app, object : SDKManagerCallback {
            // Releases the modules but, unlike the connection key listener, does not call the
            // StateListener.
            override fun onProductDisconnect(productId: Int) {
                Timber.e("myApp onProductDisconnect")
                isDroneConnected = false
                releaseModules()
            }

            override fun onProductConnect(productId: Int) {
                Timber.e("myApp onProductConnect")
                // The flag goes true here before the flight controller key confirms the
                // connection; the modules are built later, when that key reports true.
                isDroneConnected = true
                Timber.d(
                        "SDKManager.getInstance().productCategor=" +
                                SDKManager.getInstance().getProductCategory()
                )
                // Runs again on every product connect; the cancelListen at the start of
                // initializeListeners prevents duplicate key listeners.
                initializeListeners()
            }

            override fun onProductChanged(productId: Int) {
                Timber.e("myApp onProductChanged")
            }

            override fun onInitProcess(event: DJISDKInitEvent, totalProcess: Int) {
                Timber.e("myApp onInitProcess")
                // Earlier init events are only logged; registerApp is called once the SDK reports
                // it has finished initializing.
                if (event == DJISDKInitEvent.INITIALIZE_COMPLETE) {
                    Timber.e("myApp start registerApp")
                    SDKManager.getInstance().registerApp()
                }
            }

            override fun onDatabaseDownloadProgress(current: Long, total: Long) {
                Timber.e("myApp onDatabaseDownloadProgress ")
            }

            override fun onRegisterSuccess() {
                Timber.e("c onRegisterSuccess")
            }

            override fun onRegisterFailure(error: IDJIError) {
                Timber.e("myApp onRegisterFailure")
            }
        })

    }

    /**
     * Created on first access and the same instance is returned afterwards.
     */
    override val diagnosticsInformation: DroneDiagnosticsInformationSDK5 by lazy {
        DroneDiagnosticsInformationSDK5()
    }

    /**
     * Each access builds a new SupervisorJob, so coroutines launched from this scope do not share
     * a parent job.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.Default

    /**
     * onDroneStateUpdate is fed through the flight controller module's stateCallback, while
     * onDroneConnectionChange comes only from the connection key listener.
     */
    interface StateListener{
        fun onDroneStateUpdate(aircraftState: AircraftState)
        fun onDroneConnectionChange(isConnected: Boolean)
    }
}
