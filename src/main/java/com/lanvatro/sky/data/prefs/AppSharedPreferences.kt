/*
 * Contract for the app's stored state: the last active mission, saved missions, login credentials,
 * mission summaries, the area unit and layers. It also carries a flag telling whether old saved
 * missions were migrated.
 */
package com.lanvatro.sky.data.prefs

import com.lanvatro.sky.data.model.Credentials
import com.lanvatro.sky.data.model.layers.Layer
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.mission_execution.data.MissionSummary

interface AppSharedPreferences {
    var oldSavedMissionsWasMigrated: Boolean
    var lastActiveMission: Mission?

    fun saveMission(mission: Mission)
    fun getAllSavedMissions(): List<Mission>
    fun removeMission(missionId: Long)

    var loginCredential: Credentials?

    fun addMissionSummary(summary: MissionSummary)
    fun getAllSavedMissionsSummaries(): List<MissionSummary>
    fun removeMissionSummary(summary: MissionSummary)
    fun saveNewMissionSummariesList(summaries: List<MissionSummary>)

    var areaUnit: AreaUnit

    fun saveLayer(layer: Layer)
    fun removeLayer(layerId: Int)
    fun getAllLayers(): List<Layer>
}
