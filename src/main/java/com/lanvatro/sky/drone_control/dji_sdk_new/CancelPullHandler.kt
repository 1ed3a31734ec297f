/*
 * Runs when a coroutine waiting on a media file list pull is cancelled and tells the SDK to stop
 * that pull.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.v5.manager.datacenter.MediaDataCenter
import timber.log.Timber

object CancelPullHandler : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        Timber.d("pullMediaFileListFromCamera(), invokeOnCancellation")
        MediaDataCenter.getInstance().mediaManager.stopPullMediaFileListFromCamera()
    }

}
