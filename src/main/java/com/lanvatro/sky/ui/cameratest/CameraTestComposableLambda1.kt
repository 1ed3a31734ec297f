/*
 * Parameterless composable whose only content is CameraSettings().
 */
package com.lanvatro.sky.ui.cameratest

import androidx.compose.runtime.Composable

@Composable
fun CameraTestComposableLambda1() {
    CameraSettings()
}
