/*
 * A full-width, 200 dp Compose box hosting a GLSurfaceView whose renderer only clears to opaque
 * black; the factory runs once, so the GL view and its renderer are created once per composition
 * of this box.
 */
package com.lanvatro.sky.ui.cameratest

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * OpenGL ES 2.0 test surface shown in the camera test screen's compose area.
 */
@Composable
fun ScoutingMissionOpenGLTest() {
    AndroidView(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp),
        factory = { context ->
            GLSurfaceView(context).apply {
                // The client version must be set before setRenderer, which starts the GL thread.
                setEGLContextClientVersion(2)
                setRenderer(object : GLSurfaceView.Renderer {
                    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
                        // The clear colour is GL state, set once per new context and kept for
                        // every frame.
                        GLES20.glClearColor(0f, 0f, 0f, 1f)
                    }

                    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
                        // Keeps the viewport matched to the surface after each resize, e.g.
                        // 1080x525 pixels for the 200 dp height at density 2.625.
                        GLES20.glViewport(0, 0, width, height)
                    }

                    override fun onDrawFrame(gl: GL10?) {
                        // Each frame only clears the color buffer; nothing else is drawn.
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
                    }
                })
                // Redraws only when the surface asks for it.
                renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
            }
        }
    )
}
