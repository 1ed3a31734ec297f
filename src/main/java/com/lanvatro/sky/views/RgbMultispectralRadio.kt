/*
 * Radio control that chooses between the RGB and RGB_AND_NDVI camera types. It inflates its own
 * radio group layout and forwards each checked change as a CameraTypes value to the single
 * listener set through setOnChangeListener.
 */
package com.lanvatro.sky.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.RadioGroup
import com.lanvatro.sky.R
import com.lanvatro.sky.drone_control.drone.CameraTypes
import com.google.android.material.radiobutton.MaterialRadioButton

class RgbMultispectralRadio @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Only one listener is held; setting another replaces it.
     */
    private var listener: ((CameraTypes) -> Unit)? = null

    init {
        inflate(context, R.layout.layout_rgb_multispectral_radio_buttons, this)

        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, checkedId -> 
            when(checkedId) {
                // Other ids, including -1 sent when the group is cleared, produce no callback.
                R.id.rgbNdviRadio -> listener?.invoke(CameraTypes.RGB_AND_NDVI)
                R.id.rgbRadio -> listener?.invoke(CameraTypes.RGB)
                else -> {}
            }
        }
    }

    fun setOnChangeListener(listener: (CameraTypes) -> Unit) {
        this.listener = listener
    }

    /**
     * Checking a button fires the group's change listener, so a set listener receives the type
     * back unless that button was already checked; other CameraTypes values leave the selection
     * unchanged.
     */
    fun setCamerType(type: CameraTypes) {
        when(type) {
            CameraTypes.RGB -> {
                findViewById<MaterialRadioButton>(R.id.rgbRadio).isChecked = true
            }
            CameraTypes.RGB_AND_NDVI -> {
                findViewById<MaterialRadioButton>(R.id.rgbNdviRadio).isChecked = true
            }
            else -> {}
        }
    }
}
