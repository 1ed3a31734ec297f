// Stand-in for the DJI Mobile SDK v5 KeyManager: gets, sets, performs and listens to keys of the simulated
// aircraft. Answers to get/set/action come at once on the caller's thread. A listener hears the current
// value first (once there is one), then every change; event keys (a new media file) only their events.
package dji.v5.manager

import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.DJIKeyInfo
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import java.util.concurrent.CopyOnWriteArrayList

class KeyManager private constructor() {

    private class Registration(val key: DJIKey<*>, val holder: Any, val listener: CommonCallbacks.KeyListener<Any?>) {
        var delivered = false
        var last: Any? = null
    }

    private val registrations = CopyOnWriteArrayList<Registration>()

    /**
     * Only the key's info is looked up and its component index and lens type are dropped, so every
     * index reads, writes and hears the one simulated value, while the SDK addresses the component
     * the key names.
     */
    @Suppress("UNCHECKED_CAST")
    fun <R> getValue(key: DJIKey<R>): R? = SimulatedAircraft.read(key.keyInfo).first as R?

    fun <R> getValue(key: DJIKey<R>, defaultValue: R): R = getValue(key) ?: defaultValue

    @Suppress("UNCHECKED_CAST")
    fun <R> getValue(key: DJIKey<R>, callback: CommonCallbacks.CompletionCallbackWithParam<R>?) {
        val (value, error) = SimulatedAircraft.read(key.keyInfo)
        if (error != null) callback?.onFailure(error) else callback?.onSuccess(value as R)
    }

    fun <P> setValue(key: DJIKey<P>, value: P, callback: CommonCallbacks.CompletionCallback?) {
        val error = SimulatedAircraft.write(key.keyInfo, value)
        if (error != null) callback?.onFailure(error) else callback?.onSuccess()
    }

    fun <R> performAction(key: DJIKey.ActionKey<*, R>, callback: CommonCallbacks.CompletionCallbackWithParam<R>?) {
        answer(SimulatedAircraft.perform(key.keyInfo, EmptyMsg()), callback)
    }

    fun <P, R> performAction(key: DJIKey.ActionKey<P, R>, param: P, callback: CommonCallbacks.CompletionCallbackWithParam<R>?) {
        val error = SimulatedAircraft.perform(key.keyInfo, param)
        val millis = SimulatedAircraft.actionMillis(param)
        if (error == null && millis > 0) SimulatedAircraft.postDelayed(millis) { answer(null, callback) } else answer(error, callback)
    }

    /** Every action of the simulated aircraft results in an EmptyMsg. */
    @Suppress("UNCHECKED_CAST")
    private fun <R> answer(error: IDJIError?, callback: CommonCallbacks.CompletionCallbackWithParam<R>?) {
        if (error != null) callback?.onFailure(error) else callback?.onSuccess(EmptyMsg() as R)
    }

    fun <R> listen(key: DJIKey<R>, holder: Any, listener: CommonCallbacks.KeyListener<R>) {
        listen(key, holder, false, listener)
    }

    /** getOnce: the current value is handed over first in any case. */
    @Suppress("UNCHECKED_CAST")
    fun <R> listen(key: DJIKey<R>, holder: Any, getOnce: Boolean, listener: CommonCallbacks.KeyListener<R>) {
        // getOnce is not read. In the SDK, false means the listener hears only later changes, not
        // the current value.
        registrations.add(Registration(key, holder, listener as CommonCallbacks.KeyListener<Any?>))
        SimulatedAircraft.publishSoon()
    }

    fun cancelListen(key: DJIKey<*>, holder: Any) {
        registrations.removeAll { it.key == key && it.holder === holder }
    }

    fun cancelListen(key: DJIKey<*>) {
        registrations.removeAll { it.key == key }
    }

    fun cancelListen(holder: Any) {
        registrations.removeAll { it.holder === holder }
    }

    /** Hands every listener whose value changed its new value (on the dji-sim thread). */
    internal fun publish() {
        for (registration in registrations) {
            if (registration.key.keyInfo.isEvent) continue
            val value = SimulatedAircraft.listenedValue(registration.key.keyInfo)
            if (if (registration.delivered) value == registration.last else value == null) continue
            val old = registration.last
            registration.last = value
            registration.delivered = true
            SimulatedAircraft.deliver {
                if (registrations.contains(registration)) registration.listener.onValueChange(old, value)
            }
        }
    }

    /** Hands an event (e.g. a new media file) to the listeners of its key. */
    internal fun emitEvent(info: DJIKeyInfo<*>, value: Any) {
        for (registration in registrations) {
            if (registration.key.keyInfo !== info) continue
            SimulatedAircraft.deliver {
                if (registrations.contains(registration)) registration.listener.onValueChange(null, value)
            }
        }
    }

    internal fun clear() = registrations.clear()

    companion object {
        private val instance = KeyManager()

        @JvmStatic
        fun getInstance(): KeyManager = instance
    }
}
