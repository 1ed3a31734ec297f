/*
 * Logs each terrain-follow-mode-enabled flag at debug level, null included.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import timber.log.Timber

internal object TerrainFollowLogger : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        Timber.d("KeyTerrainFollowModeEnabled=$value")
    }
}
