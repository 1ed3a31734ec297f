/*
 * Declares map operations for drawing field features, recording which field ids have layers, and
 * switching a field-selection mode that reports the chosen field to a listener.
 */
package com.lanvatro.sky.maps

import com.lanvatro.sky.data.model.fields.FeatureCollection

interface FieldLayerMap {

    fun drawFields(fields: FeatureCollection)

    fun resetFieldSelection()

    fun setFieldsHaveLayersIds(fieldsHaveLayersIds: List<String>)

    fun enableFieldSelectionState(
        fieldSelectionStateOptions: FieldSelectionStateOptions,
        fieldSelectedListener: FieldSelectedListener
    )

    fun disableFieldSelectionState()

    fun isFieldSelectionState(): Boolean
}
