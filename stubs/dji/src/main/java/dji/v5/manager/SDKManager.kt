// Stand-in for the DJI Mobile SDK v5 SDKManager: init reports START_TO_INITIALIZE then INITIALIZE_COMPLETE,
// registerApp succeeds, and the simulated aircraft connects right after (onProductConnect, onProductChanged).
// Callbacks arrive on the thread dji.callbackThread names (the main looper by default).
package dji.v5.manager

import android.content.Context
import dji.v5.common.register.DJISDKInitEvent
import dji.v5.common.register.PackageProductCategory
import dji.v5.manager.interfaces.SDKManagerCallback

class SDKManager private constructor() {

    @Volatile
    private var callback: SDKManagerCallback? = null

    @Volatile
    private var registered = false

    fun init(context: Context, callback: SDKManagerCallback) {
        this.callback = callback
        SimulatedAircraft.deliver {
            callback.onInitProcess(DJISDKInitEvent.START_TO_INITIALIZE, 0)
            callback.onInitProcess(DJISDKInitEvent.INITIALIZE_COMPLETE, 100)
        }
    }

    fun registerApp() {
        // Before init() this returns silently and no callback hears anything. After init(),
        // registration always succeeds, with none of the app-key checks through which the SDK can
        // answer onRegisterFailure.
        val callback = callback ?: return
        registered = true
        SimulatedAircraft.deliver { callback.onRegisterSuccess() }
        SimulatedAircraft.onRegistered()
    }

    fun isRegistered(): Boolean = registered

    fun getProductCategory(): PackageProductCategory = PackageProductCategory.AIRCRAFT

    internal fun onProductConnected() {
        val callback = callback ?: return
        SimulatedAircraft.deliver {
            callback.onProductConnect(PRODUCT_ID)
            callback.onProductChanged(PRODUCT_ID)
        }
    }

    internal fun onProductDisconnected() {
        val callback = callback ?: return
        SimulatedAircraft.deliver { callback.onProductDisconnect(PRODUCT_ID) }
    }

    internal fun clear() {
        callback = null
        registered = false
    }

    companion object {
        private const val PRODUCT_ID = 0
        private val instance = SDKManager()

        @JvmStatic
        fun getInstance(): SDKManager = instance
    }
}
