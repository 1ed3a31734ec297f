/*
 * Keeps one Mission, the last active one, as a JSON string in its own private preferences file.
 * The file differs from the one AppSharedPrefs uses, so the two never see each other's value even
 * though they use the same key name. The getter parses the stored string again on each call, using
 * a Gson instance that decodes Mission through the registered deserializer; the setter serializes
 * the value and stores it.
 */
package com.lanvatro.sky.data.prefs

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.lanvatro.sky.MyApplication
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.utils.MissionsJsonDeserializer
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

class ActiveMissionPrefs(val app: Application) : IActiveMissionPrefs {
    private val missionsJsonDeserializer: MissionsJsonDeserializer = MissionsJsonDeserializer()

    private val gson = GsonBuilder()
        .registerTypeAdapter(Mission::class.java, missionsJsonDeserializer)
        .create()

    private var preferences: SharedPreferences =
        app.getSharedPreferences("sky_plus_active_mission", Context.MODE_PRIVATE)

    override var lastActiveMission: Mission? = null
        get() {
            // A missing key gives null. Setting null earlier removes the key, because
            // SharedPreferences treats a null string as a removal.
            val lastActiveMissionJson = preferences.getString(LAST_ACTIVE_MISSION, null) ?: return null

            val getMissionType = object : TypeToken<Mission>() {}.type
            return gson.fromJson(lastActiveMissionJson, getMissionType)
        }
        set(value) {
            val lastActiveMissionJson = if (value == null) {
                null
            } else {
                gson.toJson(value)
            }

            // apply() updates the in-memory map at once and writes to disk later, so the next get
            // already sees the new value.
            preferences.edit()
                .putString(LAST_ACTIVE_MISSION, lastActiveMissionJson)
                .apply()

            field = value
        }

    companion object {
        const val LAST_ACTIVE_MISSION = "last_active_mission"

        @Volatile
        private var mInstance: ActiveMissionPrefs? = null

        @JvmStatic
        val instance: ActiveMissionPrefs
            get() {
                // Double-checked locking: the volatile field lets later calls skip the lock, and
                // MyApplication.getInstance() must already return the application.
                if (mInstance == null) {
                    synchronized(this) {
                        if (mInstance == null) {
                            mInstance = ActiveMissionPrefs(MyApplication.getInstance())
                        }
                    }
                }
                return mInstance!!
            }
    }
}
