/*
 * Reports connectivity from the active network's capabilities, using the application instance so
 * callers need no context.
 */
package com.lanvatro.sky.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.lanvatro.sky.MyApplication
import timber.log.Timber

/** Connectivity of the device, read from the system's ConnectivityManager. */
object NetworkUtils {
    private fun capabilities(): NetworkCapabilities? {
        val manager = MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null when no network is active, which makes both checks below false.
        return manager.getNetworkCapabilities(manager.activeNetwork)
    }

    /** A network is connected. */
    @JvmStatic
    fun isNetworkAvailable(): Boolean = capabilities() != null

    /** The connected network reaches the internet. */
    @JvmStatic
    fun isOnline(): Boolean = capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmStatic
    fun checkConnectivity() {
        // Logs both checks at debug level through Timber; each check queries the system again.
        Timber.d("network available=%s, online=%s", isNetworkAvailable(), isOnline())
    }
}
