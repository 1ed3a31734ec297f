/*
 * Keeps two values, a VideoInfo and an AircraftState, as JSON strings under fixed keys in one
 * private SharedPreferences file, behind a lazily created shared instance. Each getter parses the
 * stored string on every read, so callers get a fresh object each time. Each setter serializes the
 * value, or clears the key on null, and commits it with apply().
 */
package com.lanvatro.sky.data.prefs

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.lanvatro.sky.MyApplication
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.utils.MissionsJsonDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

class FindMyDronePrefs private constructor(val app: Application) :
    IFindMyDronePrefs {
    companion object {
        /**
         * Volatile makes a write by one thread visible to others reading mInstance before they
         * take the lock.
         */
        @Volatile
        private var mInstance: FindMyDronePrefs? = null
        const val SHARED_VIDEO_INFO = "shared_video_info"
        const val LAST_VALID_DRONE_STATE = "last_valid_drone_state"

        @JvmStatic
        val instance: FindMyDronePrefs
            get() {
                if (mInstance == null) {
                    synchronized(this) {
                        // The second null check inside the lock stops two threads that both passed
                        // the first check from creating two instances.
                        if (mInstance == null) mInstance =
                            FindMyDronePrefs(MyApplication.getInstance())
                    }
                }
                return mInstance!!
            }
    }

    private val missionsJsonDeserializer = MissionsJsonDeserializer()
    /**
     * Any Mission reached while converting goes through MissionsJsonDeserializer instead of Gson's
     * default reflection.
     */
    private val gson: Gson =
        GsonBuilder().registerTypeAdapter(Mission::class.java, missionsJsonDeserializer).create()

    private var preferences: SharedPreferences =
        app.getSharedPreferences("sky_plus_find_my_drone", Context.MODE_PRIVATE)

    override var videoInfo: VideoInfo? = null
        get() {
            // A missing key returns null without touching Gson.
            val videoInfoSerial = preferences.getString(SHARED_VIDEO_INFO, null) ?: return null
            return gson.fromJson(videoInfoSerial, object : TypeToken<VideoInfo>() {}.type)
        }
        set(value) {
            val videoInfoSerial = if (value == null) null else gson.toJson(value)
            // Putting a null string removes the key, so a later get returns null; apply() updates
            // memory at once and writes to disk in the background.
            preferences.edit().putString(SHARED_VIDEO_INFO, videoInfoSerial).apply()
            field = value
        }

    override var lastDroneValidState: AircraftState? = null
        get() {
            val droneStateSerial =
                preferences.getString(LAST_VALID_DRONE_STATE, null) ?: return null
            return gson.fromJson(
                droneStateSerial,
                object : TypeToken<AircraftState>() {}.type
            )
        }
        set(value) {
            val droneStateSerial = if (value == null) null else gson.toJson(value)
            // Same clear-on-null and apply() behaviour as videoInfo, under its own key.
            preferences.edit().putString(LAST_VALID_DRONE_STATE, droneStateSerial).apply()
            field = value
        }
}
