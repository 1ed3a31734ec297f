/*
 * Binding adapters that show or hide mission plan panel views, plus two slide animations. showView
 * is bound on several views with the same SettingsPanelButton value, and each view compares its
 * own id against that state to decide whether to show itself.
 */
package com.lanvatro.sky.ui.planmission

import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation

import androidx.databinding.BindingAdapter

import com.lanvatro.sky.R
import com.lanvatro.sky.helpers.hide
import com.lanvatro.sky.helpers.show
import com.lanvatro.sky.ui.planmission.base.SettingsPanelButton

@BindingAdapter("coveredAreaInAcres")
fun onCoveredAreaChange(view: ViewGroup, area: Double? = null) {
    // Only a null area hides the view; a non-null area leaves visibility unchanged.
    area ?: view.hide()
}

@BindingAdapter("showSuitableView")
fun showView(view: View, needToBeShown: SettingsPanelButton? = null) {
    // A null state leaves the view as it is.
    needToBeShown ?: return
    when (needToBeShown) {

        SettingsPanelButton.SaveButton -> {
            when (view.id) {
                R.id.saveButton -> {
                    view.show()
                }
                else -> {
                    view.hide()
                }
            }
        }

        SettingsPanelButton.MissionSaved -> {
            when (view.id) {
                R.id.missionSavedTextView -> {
                    view.show()
                }
                else -> {
                    view.hide()
                }
            }
        }

        SettingsPanelButton.LetsFlyButton -> {
            when (view.id) {
                // In this state both the fly and save buttons are shown and enabled, while every
                // other bound view is hidden.
                R.id.letsFlyButton, R.id.saveButton -> {
                    view.show()
                    view.isEnabled = true
                }
                else -> {
                    view.hide()
                }
            }
        }

        SettingsPanelButton.LetsFlyButtonDisabled -> {
            when (view.id) {
                R.id.letsFlyButton -> {
                    view.show()
                    // The button stays visible but cannot be tapped.
                    view.isEnabled = false
                }
                else -> {
                    view.hide()
                }
            }
        }

        SettingsPanelButton.NoConnectionText -> {
            when (view.id) {
                R.id.droneNotConnectedTextView -> {
                    view.show()
                }
                else -> {
                    view.hide()
                }
            }
        }
    }
}

fun slideDown(view: View) {
    // The view is set to GONE before the slide starts.
    view.visibility = View.GONE

    // The view moves straight down by its own height plus 30 px, so a 120 px view ends 150 px
    // below its place.
    val animate =
        TranslateAnimation(
            0f,  // fromXDelta
            0f,  // toXDelta
            0f,  // fromYDelta
            view.height + 30f
        ) // toYDelta
    animate.duration = 400
    view.startAnimation(animate)
}


// slide the view from below itself up to its current position
fun slideUp(view: View) {
    // The view is made visible first so the upward slide can be seen; it starts height plus 30 px
    // below and ends at offset 0.
    view.visibility = View.VISIBLE
    val animate =
        TranslateAnimation(
            0f,  // fromXDelta
            0f,  // toXDelta
            view.height + 30f,  // fromYDelta
            0f
        ) // toYDelta
    animate.duration = 400
    view.startAnimation(animate)
}
