/*
 * Deserializes a Mission by reading the object's "pattern" string and parsing the whole object as
 * the matching concrete subclass with a separate plain Gson instance. Five pattern values are
 * recognised. An object with no "pattern", or with any other value, ends in an
 * IllegalStateException. The context passed to deserialize is not used.
 */
package com.lanvatro.sky.utils

import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class MissionsJsonDeserializer : JsonDeserializer<Mission> {
    /**
     * This Gson has no adapters registered, so parsing a subclass through it uses reflection and
     * does not call back into this deserializer.
     */
    private val gson = Gson();
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Mission {
        val missionJson = json.asJsonObject
        if (missionJson.has("pattern")) {
            val patternElement = missionJson.get("pattern") ?: throw IllegalStateException("json has no pattern")
            // asString needs a JSON primitive; an object or array under "pattern" makes Gson throw
            // here instead of reaching the detection error.
            val patternStringRepresantation = patternElement.asString
            // The "pattern" field selects the concrete mission type
            when (patternStringRepresantation) {
                "LINEAR_PATTERN" -> return gson.fromJson<Mission>(json, object : TypeToken<LinearMission>() {}.type)
                "SCOUTING_PATTERN" -> return gson.fromJson<Mission>(json, object : TypeToken<ScoutingMission>() {}.type)
                "MAPPING_PATTERN" -> return gson.fromJson<Mission>(json, object : TypeToken<MappingMission>() {}.type)
                "SQUARES_PATTERN" -> return gson.fromJson<Mission>(json, object : TypeToken<SquaresMission>() {}.type)
                "POI" -> return gson.fromJson<Mission>(json, object : TypeToken<PointsMission>() {}.type)
            }
        }
        // Reached when "pattern" is absent or matches none of the five cases; for example
        // "pattern":"CIRCLE" lands here.
        throw IllegalStateException("can't detect");
    }
}
