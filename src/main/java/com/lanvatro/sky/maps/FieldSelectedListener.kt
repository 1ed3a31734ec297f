/*
 * Callback that receives the field Feature chosen during field selection.
 */
package com.lanvatro.sky.maps

import com.lanvatro.sky.data.model.fields.Feature

interface FieldSelectedListener {
    fun onFieldSelected(selectedFeature: Feature)
}
