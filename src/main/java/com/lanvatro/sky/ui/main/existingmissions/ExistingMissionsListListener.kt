/*
 * Callback a hosting activity implements so the mission list can close itself.
 */
package com.lanvatro.sky.ui.main.existingmissions

interface ExistingMissionsListListener {
    fun onExistMissionsListBackPressed()
}
