/*
 * Implements AppSharedPreferences with one Gson instance that decodes Mission through the
 * registered deserializer. Every list method follows the same path: parse the whole stored list,
 * change it in memory, serialize it and put it back under its key. Single values are stored as
 * JSON strings too, except the migration flag, which is a plain boolean. Getters always read what
 * is stored rather than the backing field. Writes use either apply(), which returns before the
 * disk write, or commit(), which blocks until the data is written.
 */
package com.lanvatro.sky.data.prefs

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.lanvatro.sky.MyApplication
import com.lanvatro.sky.data.model.Credentials
import com.lanvatro.sky.data.model.layers.Layer
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.mission_execution.data.MissionSummary
import com.lanvatro.sky.utils.MissionsJsonDeserializer
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import timber.log.Timber

/**
 * Store backed by the "lanvatro_prefs" file. Each list is kept as one JSON string, so every
 * change reads, edits and rewrites the whole list. The constructor is private, so obtain it
 * through instance.
 */
class AppSharedPrefs private constructor(var app: Application) : AppSharedPreferences {
    private val missionsJsonDeserializer: MissionsJsonDeserializer = MissionsJsonDeserializer()

    private val gson = GsonBuilder()
        .registerTypeAdapter(Mission::class.java, missionsJsonDeserializer)
        .create()

    private var preferences: SharedPreferences =
        app.getSharedPreferences("lanvatro_prefs", Context.MODE_PRIVATE)

    override var oldSavedMissionsWasMigrated: Boolean = false
        get() = preferences.getBoolean(OLD_SAVED_MISSIONS_WAS_MIGRATED, false)
        set(value) {
            preferences.edit()
                .putBoolean(OLD_SAVED_MISSIONS_WAS_MIGRATED, value)
                .apply()

            field = value
        }

    override var lastActiveMission: Mission? = null
        set(value) {
            // Set the Shared-Preference.
            val missionJson = if (value == null) {
                null
            } else {
                gson.toJson(value)
            }

            preferences.edit()
                .putString(LAST_ACTIVE_MISSION, missionJson)
                .apply()

            // Update the currently active mission.
            field = value
        }
        get() {
            // A missing key gives null. Setting null removes the key, since SharedPreferences
            // treats a null string as a removal.
            val lastActiveMissionJson = preferences.getString(LAST_ACTIVE_MISSION, null)
                ?: return null

            val getMissionSummaryType =
                object : TypeToken<Mission>() {
                }.type

            return gson.fromJson(lastActiveMissionJson, getMissionSummaryType)
        }

    /**
     * Upsert keyed by missionId. With [A(1), B(2)] stored, saving A'(1) yields [B, A'], so an
     * updated mission moves to the end and a new id is simply appended. Only the first entry with
     * a matching id is taken out.
     */
    override fun saveMission(mission: Mission) {
        Timber.d("saveMission() mission=%s", mission.toString())
        val missions: MutableList<Mission> = getAllSavedMissions().toMutableList()

        val foundMission = missions.firstOrNull { it.missionId == mission.missionId }
        Timber.d("foundMission=$foundMission")

        if (foundMission != null) {
            missions.remove(foundMission)
        }

        missions.add(mission)

        val missionsJson = gson.toJson(missions)

        preferences.edit()
            .putString(SAVED_MISSIONS, missionsJson)
            .apply()
    }

    override fun getAllSavedMissions(): List<Mission> {
        // Returns an empty list when nothing was ever saved. The TypeToken keeps the List<Mission>
        // element type, which erasure would otherwise drop, so each element is decoded as a
        // Mission.
        val savedMissionsJson = preferences.getString(SAVED_MISSIONS, null) ?: return emptyList()

        val getSavedMissionsType = object : TypeToken<List<Mission>>() {}.type
        return gson.fromJson(savedMissionsJson, getSavedMissionsType)
    }

    override fun removeMission(missionId: Long) {
        val missions = getAllSavedMissions().toMutableList()

        // When no entry has this id, the method returns without writing.
        val foundMission = missions.firstOrNull { it.missionId == missionId } ?: return

        missions.remove(foundMission)

        val missionsJson = gson.toJson(missions)

        // commit() blocks until the list is written to disk, unlike the apply() in saveMission.
        preferences.edit()
            .putString(SAVED_MISSIONS, missionsJson)
            .commit()
    }

    override var loginCredential: Credentials? = null
        set(value) {
            // Set the Shared-Preference.
            val credentialsJson = if (value == null) {
                null
            } else {
                gson.toJson(value)
            }

            // Stored as JSON with a blocking commit(). A null value removes the key, so the getter
            // then returns null.
            preferences.edit()
                .putString(LOGIN_CREDENTIAL, credentialsJson)
                .commit()

            // Update the currently logged in user's credentials.
            field = value
        }
        get() {
            val lastLoggedInCredentialsJson = preferences.getString(LOGIN_CREDENTIAL, null)
                ?: return null

            val getCredentialsType = object : TypeToken<Credentials>() {}.type
            return gson.fromJson(lastLoggedInCredentialsJson, getCredentialsType)
        }

    /**
     * Same upsert rule as saveMission, keyed on missionId: any earlier summary with that id is
     * replaced and the new one goes to the end.
     */
    override fun addMissionSummary(summary: MissionSummary) {
        val missionSummaries = getAllSavedMissionsSummaries().toMutableList()

        val foundSummary = missionSummaries.firstOrNull { it.missionId == summary.missionId }
        Timber.d("foundSummary=$foundSummary")

        if (foundSummary != null) {
            missionSummaries.remove(foundSummary)
        }

        missionSummaries.add(summary)

        val missionsJson = gson.toJson(missionSummaries)
        preferences.edit()
            .putString(SAVED_MISSIONS_SUMMARIES, missionsJson)
            .commit()
    }

    override fun getAllSavedMissionsSummaries(): List<MissionSummary> {
        val missionsJson = preferences.getString(SAVED_MISSIONS_SUMMARIES, null)
            ?: return emptyList()

        val getMissionSummaryType =
            object : TypeToken<List<MissionSummary>>() {}.type

        return gson.fromJson(missionsJson, getMissionSummaryType)
    }

    override fun removeMissionSummary(summary: MissionSummary) {
        val missionsSummaries = getAllSavedMissionsSummaries().toMutableList()

        // Matches on missionId only, so a stored summary with the same id is removed even when its
        // other fields differ.
        val foundSummary = missionsSummaries.firstOrNull { it.missionId == summary.missionId } ?: return

        missionsSummaries.remove(foundSummary)

        val missionsJson = gson.toJson(missionsSummaries)

        preferences.edit()
            .putString(SAVED_MISSIONS_SUMMARIES, missionsJson)
            .commit()
    }

    /**
     * Overwrites the stored list as a whole without merging. An empty list is stored as [], so the
     * getter then returns an empty list.
     */
    override fun saveNewMissionSummariesList(summaries: List<MissionSummary>) {
        val missionsJson = gson.toJson(summaries)

        preferences.edit()
            .putString(SAVED_MISSIONS_SUMMARIES, missionsJson)
            .commit()
    }

    override var areaUnit: AreaUnit = AreaUnit.DUNAM
        set(value) {
            // Set the Shared-Preference.
            val areaUnitJson = gson.toJson(value)

            preferences.edit()
                .putString(AREA_UNIT, areaUnitJson)
                .apply()

            // Update the current area unit.
            field = value
        }
        get() {
            val areaUnitJson = preferences.getString(AREA_UNIT, null)
                ?: return AreaUnit.DUNAM

            val getAreaUnitType = object : TypeToken<AreaUnit>() {}.type

            return gson.fromJson(areaUnitJson, getAreaUnitType)
        }

    override fun saveLayer(layer: Layer) {
        Timber.d("saveLayer() layer=%s", layer.toString())
        // Upsert keyed by layer id, with the same reorder as saveMission: a replaced layer moves
        // to the end.
        val layers = getAllLayers().toMutableList()

        val foundLayer = layers.firstOrNull { it.id == layer.id }
        Timber.d("foundLayer=$foundLayer")

        if (foundLayer != null) {
            layers.remove(foundLayer)
        }

        layers.add(layer)

        val layersJson = gson.toJson(layers)

        preferences.edit()
            .putString(SAVED_LAYERS, layersJson)
            .apply()
    }

    override fun removeLayer(layerId: Int) {
        val layers = getAllLayers().toMutableList()

        // When no layer has this id, the method returns without writing.
        val foundLayer = layers.firstOrNull { it.id == layerId } ?: return

        layers.remove(foundLayer)

        val layersJson = gson.toJson(layers)

        preferences.edit()
            .putString(SAVED_LAYERS, layersJson)
            .commit()
    }

    override fun getAllLayers(): List<Layer> {
        val layersJson = preferences.getString(SAVED_LAYERS, null)
            ?: return emptyList()

        // The TypeToken keeps the element type, so each entry is decoded as a Layer.
        val getLayersType = object : TypeToken<List<Layer>>() {}.type

        return gson.fromJson(layersJson, getLayersType)
    }

    companion object {
        /**
         * These strings are the stored keys; changing one leaves data already saved under the old
         * key unreachable.
         */
        const val LAST_ACTIVE_MISSION = "last_active_mission"
        const val SAVED_MISSIONS = "saved_missions"
        const val LOGIN_CREDENTIAL = "login_credential"
        const val OLD_SAVED_MISSIONS_WAS_MIGRATED = "old_saved_mission_was_migrated"
        const val SAVED_MISSIONS_SUMMARIES = "saved_missions_summaries"
        const val AREA_UNIT = "area_unit"
        const val SAVED_LAYERS = "saved_layers"

        @Volatile
        private var mInstance: AppSharedPrefs? = null

        /**
         * Single shared instance, created lazily with double-checked locking on the volatile
         * field; it needs MyApplication.getInstance() to be ready.
         */
        val instance: AppSharedPrefs
            @JvmStatic get() {
                if (mInstance == null) {
                    synchronized(this) {
                        if (mInstance == null)
                            mInstance = AppSharedPrefs(MyApplication.getInstance())
                    }
                }
                return mInstance!!
            }
    }
}
