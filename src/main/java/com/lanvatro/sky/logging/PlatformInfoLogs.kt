/*
 * Logs process, build and device properties through Timber at info level, one line per property,
 * so every planted tree gets them. With the trees in this package they reach cwInfo and the log
 * file. Timber drops lines while no tree is planted, so this must run after planting.
 */
package com.lanvatro.sky.logging

import android.os.Build
import android.os.Process
import kotlin.jvm.JvmStatic
import timber.log.Timber

object PlatformInfoLogs {

    /**
     * Logs boot information that may help with debugging issues.
     */
    @JvmStatic
    fun log() {
        Timber.i("Process ID: " + Process.myPid())
        // The version text is a literal in the code, not read at runtime.
        Timber.i("BuildConfig.Version: 1.7.8.2 (47)")
        Timber.i("Build.BOARD: " + Build.BOARD)
        Timber.i("Build.BOOTLOADER: " + Build.BOOTLOADER)
        Timber.i("Build.BRAND: " + Build.BRAND)
        Timber.i("Build.CPU_ABI: " + Build.CPU_ABI)
        // System.getProperty can throw a SecurityException; any exception is swallowed so the
        // remaining lines still log.
        try {
            Timber.i("OS.ARCH :  " + System.getProperty("os.arch"))
        } catch (e: Exception) {
            // ignore
        }

        Timber.i("Build.CPU_ABI2: " + Build.CPU_ABI2)
        Timber.i("Build.DEVICE: " + Build.DEVICE)
        Timber.i("Build.DISPLAY: " + Build.DISPLAY)
        Timber.i("Build.FINGERPRINT: " + Build.FINGERPRINT)
        Timber.i("Build.HARDWARE: " + Build.HARDWARE)
        Timber.i("Build.HOST: " + Build.HOST)
        Timber.i("Build.ID: " + Build.ID)
        Timber.i("Build.MANUFACTURER: " + Build.MANUFACTURER)
        Timber.i("Build.MODEL: " + Build.MODEL)
        Timber.i("Build.PRODUCT: " + Build.PRODUCT)
        Timber.i("Build.SERIAL: " + Build.SERIAL)
        Timber.i("Build.TAGS: " + Build.TAGS)
        Timber.i("Build.TIMEP " + Build.TIME)
        Timber.i("Build.TYPE: " + Build.TYPE)
        Timber.i("Build.USER: " + Build.USER)
        Timber.i("Build.VERSION.CODENAME: " + Build.VERSION.CODENAME)
        Timber.i("Build.VERSION.INCREMENTAL: " + Build.VERSION.INCREMENTAL)
        Timber.i("Build.VERSION.RELEASE: " + Build.VERSION.RELEASE)
        // SDK_INT is the numeric API level, while RELEASE is the user-facing version string.
        Timber.i("Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT)
    }
}
