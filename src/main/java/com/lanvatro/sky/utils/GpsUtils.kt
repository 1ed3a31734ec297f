/*
 * Answers whether location is permitted and switched on, and picks the freshest cached fix across
 * the device's enabled providers without asking for a new one.
 */
package com.lanvatro.sky.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat

/** The device's own location, from the system's LocationManager. */
object GpsUtils {
    /**
     * Either fine or coarse permission counts as enabled.
     */
    @JvmStatic
    fun iLocationPermissionEnable(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean =
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isLocationEnabled

    /** The newest last-known fix of any provider, or null without permission or fix. */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getLocation(context: Context): Location? {
        if (!iLocationPermissionEnable(context)) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // getProviders(true) lists only enabled providers; those with no cached fix drop out and
        // the latest timestamp wins, so no fix at all gives null.
        return manager.getProviders(true)
            .mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
    }
}
