// Stand-in for the DJI Mobile SDK v5 MediaDataCenter: gives the media manager of the simulated camera.
package dji.v5.manager.datacenter

import dji.v5.manager.datacenter.media.MediaManager

class MediaDataCenter private constructor() {

    val mediaManager = MediaManager()

    companion object {
        private val instance = MediaDataCenter()

        @JvmStatic
        fun getInstance(): MediaDataCenter = instance
    }
}
