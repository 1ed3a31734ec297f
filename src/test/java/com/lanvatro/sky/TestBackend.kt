package com.lanvatro.sky

import com.lanvatro.sky.stub.backend.BackendServer
import java.io.File

/**
 * The backend stand-in for tests and the launcher: one server per test JVM, on the port that the
 * app's setting `sky.api.url` (set by surefire) points at, with a fresh data folder.
 */
object TestBackend {
    const val USER = "pilot@example.com"
    const val PASSWORD = "skypilot"

    val server: BackendServer by lazy {
        // Defaults to 18089 when the property is unset; a non-numeric value throws on first
        // access.
        val port = System.getProperty("sky.backend.port", "18089").toInt()
        val data = File(System.getProperty("java.io.tmpdir"), "sky-backend-${System.nanoTime()}")
        BackendServer.start(port, data)
    }
}
