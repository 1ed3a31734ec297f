/*
 * Gson deserializer that turns a GeoJSON Feature into the app's Feature with a single-polygon
 * geometry, filling in defaults for a missing type, properties or id.
 */
package com.lanvatro.sky.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.lanvatro.sky.data.model.fields.Feature
import com.lanvatro.sky.data.model.fields.FieldProperties
import com.lanvatro.sky.data.model.fields.PolygonGeometry
import java.lang.reflect.Type

/**
 * Reads a field's GeoJSON Feature. A MultiPolygon geometry is read as its first polygon, and the id
 * may be a number or a string.
 */
class FieldJsonDeserializer : JsonDeserializer<Feature> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Feature {
        val feature = json.asJsonObject
        val geometry = feature.getAsJsonObject("geometry")
        var coordinates = geometry.get("coordinates")
        // For a MultiPolygon only the first polygon's rings are kept; an empty MultiPolygon leaves
        // coordinates null.
        if (geometry.get("type").asString == "MultiPolygon") {
            coordinates = coordinates.asJsonArray.firstOrNull()
        }
        // Each ring is a list of positions, and each position is a list of doubles; null
        // coordinates give an empty ring list rather than an error.
        val rings: List<List<List<Double>>> = coordinates?.asJsonArray?.map { ring ->
            ring.asJsonArray.map { position -> position.asJsonArray.map { it.asDouble } }
        } ?: emptyList()
        return Feature(
            type = feature.get("type")?.asString ?: "Feature",
            geometry = PolygonGeometry("Polygon", rings),
            properties = feature.get("properties")?.takeIf { it.isJsonObject }
                ?.let { context.deserialize<FieldProperties>(it, FieldProperties::class.java) },
            id = feature.get("id")?.takeUnless { it.isJsonNull }?.asString ?: ""
        )
    }
}
