/*
 * Names the two purposes for which a field can be selected.
 */
package com.lanvatro.sky.ui.planmission.base

enum class SelectField {FOR_LAYERS, FOR_POLYGON}
