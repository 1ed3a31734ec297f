/*
 * Loads a view animation from a resource id by passing straight through to AnimationUtils.
 */
package com.lanvatro.sky.utils

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils

object OptAnimationLoader {
    @JvmStatic
    fun loadAnimation(context: Context, animRes: Int): Animation = AnimationUtils.loadAnimation(context, animRes)
}
