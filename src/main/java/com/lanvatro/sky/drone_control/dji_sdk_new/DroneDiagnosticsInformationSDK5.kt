/*
 * Provides the drone's current health warnings as numbered text lines and logs health updates as
 * they arrive. The problems list is read fresh from the health manager on each access. The update
 * callback keeps the latest list and logs non-empty ones. Repeated logging is limited to once per
 * ten seconds unless the set of information codes changes.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.DroneDiagnosticsInformation
import com.lanvatro.sky.services.cwInfo

import dji.v5.manager.diagnostic.DJIDeviceHealthInfo
import dji.v5.manager.diagnostic.DJIDeviceHealthInfoChangeListener
import dji.v5.manager.diagnostic.DeviceHealthManager

import timber.log.Timber

class DroneDiagnosticsInformationSDK5 : DroneDiagnosticsInformation,
    DJIDeviceHealthInfoChangeListener {

    private var lastLogTime: Long = 0
    private var _lastDJIDiagnosticsList: List<DJIDeviceHealthInfo>? = null

    init {
        DeviceHealthManager.getInstance().addDJIDeviceHealthInfoChangeListener(this)
    }

    override val possibleProblemsList: List<String>
        get() {
            val currentList = DeviceHealthManager.getInstance().currentDJIDeviceHealthInfos
            return convertToStringsList(currentList)
        }

    /**
     * Numbering starts at 1, so a two-item list yields lines beginning "1. " and "2. ".
     */
    private fun convertToStringsList(list: List<DJIDeviceHealthInfo>): List<String> {
        return list.mapIndexed { i, healthInfo ->
            "${i + 1}. ${healthInfo.informationCode()}: ${healthInfo.title()} (${healthInfo.description()})."
        }
    }

    override fun onDeviceHealthInfoUpdate(diagnosticsList: List<DJIDeviceHealthInfo>?) {
        // Null and empty updates skip logging but still replace the stored list.
        if (diagnosticsList?.isNotEmpty() == true) {
            log(diagnosticsList)
        }

        // The list is stored after log runs, so log compares the new list against the previous
        // update.
        _lastDJIDiagnosticsList = diagnosticsList
    }

    // Logs on the first update, once the interval has passed, or when the set of codes changed.
    private fun log(diagnosticsList: List<DJIDeviceHealthInfo>) {
        val timeElapsed = System.currentTimeMillis() - lastLogTime > LOG_TIME_INTERVAL
        // A null previous list counts as empty.
        val changed = !areListsEquals(_lastDJIDiagnosticsList.orEmpty(), diagnosticsList)

        // For example, with the last log at time 0, an update with the same codes is skipped at
        // 9000 ms and logged at 10001 ms.
        if (_lastDJIDiagnosticsList == null || timeElapsed || changed) {
            Timber.d("djiDiagnostics: %s", convertToStringsList(diagnosticsList))
            cwInfo("djiDiagnostics: ${convertToStringsList(diagnosticsList)}")
            lastLogTime = System.currentTimeMillis()
        }
    }

    private fun areListsEquals(
        oldList: List<DJIDeviceHealthInfo>,
        newList: List<DJIDeviceHealthInfo>
    ): Boolean {
        // Order is ignored because codes are compared as sets. For example, [A, B] equals [B, A],
        // but [A, A] differs from [A, B].
        return if (oldList.size != newList.size) {
            false
        } else {
            val oldSet = oldList.map { item -> item.informationCode() }.toSet()
            val newSet = newList.map { item -> item.informationCode() }.toSet()

            return oldSet == newSet
        }
    }

    fun getLastDJIDiagnosticsList(): List<DJIDeviceHealthInfo>? = _lastDJIDiagnosticsList

    companion object {
        /**
         * Milliseconds, compared against the difference between currentTimeMillis readings.
         */
        private const val LOG_TIME_INTERVAL = 10_000
    }

}
