/*
 * Fetches layer dates for a field, one layer for a date, and the ids of fields that have layers.
 */
package com.lanvatro.sky.data

import com.lanvatro.sky.data.model.layers.Layer

interface ILayersRepository {
    suspend fun fetchDatesOfFieldLayer(layerType: String, fieldId: String): List<String>

    @Throws(NotFountException::class)
    suspend fun fetchLayer(date: String, layerType:String, fieldId: String): Layer

    suspend fun fetchFieldsHaveLayersIds() : List<String>
}
