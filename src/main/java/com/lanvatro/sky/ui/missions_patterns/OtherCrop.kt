/*
 * Crop choice that onCropClick stores on the current target selection.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object OtherCrop : Crop(
    titleKey = "other_crop",
    image = R.drawable.ic_other_crop
)
