/*
 * Adds up the completed tile counts of a list of offline map regions and logs the total.
 * addMoreOfflineMap starts a coroutine in the view model's scope and gets each region's status
 * through getStatusSuspended, which turns the Mapbox status callback into a suspending call. A
 * status error comes back as SkyNonFatalException, and that exception is logged in place of the
 * total.
 */
package com.lanvatro.sky.ui.offlinemaps

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvatro.sky.logging.SkyNonFatalException
import com.lanvatro.sky.models.MyOfflineRegion
import com.mapbox.mapboxsdk.offline.OfflineRegion
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.launch

import timber.log.Timber

class OfflineMapsViewModel: ViewModel() {

    fun addMoreOfflineMap(offlineMapsList:List<MyOfflineRegion>){

        // get the list of mapbox offline regions
        viewModelScope.launch {
            try {
            val activeDownloads = offlineMapsList
                .map { it.offlineRegion }
                .map { it.getStatusSuspended() }

            val totalCount = activeDownloads.map { it.completedTileCount }.sum()
            Timber.d("total tiles count is: $totalCount")
            } catch (e: SkyNonFatalException) {
                Timber.e(e)
            }
        }
    }

    suspend fun OfflineRegion.getStatusSuspended(): OfflineRegionStatus = suspendCoroutine { cont ->
        getStatus(object : OfflineRegion.OfflineRegionStatusCallback {
            override fun onStatus(status: OfflineRegionStatus) {
                cont.resume(status)
            }

            override fun onError(error: String) {
                // Wrapping the error string lets the catch in addMoreOfflineMap handle it.
                cont.resumeWithException(SkyNonFatalException(error))
            }
        })
    }
}
