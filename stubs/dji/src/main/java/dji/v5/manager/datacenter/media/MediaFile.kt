// Stand-in for the DJI Mobile SDK v5 MediaFile: one file on the simulated camera. Its preview (320x240) and
// thumbnail (100x75) are plain bitmaps whose colour follows where the photo was taken.
package dji.v5.manager.datacenter.media

import android.graphics.Bitmap
import dji.sdk.keyvalue.value.camera.DateTime
import dji.sdk.keyvalue.value.camera.MediaFileType
import dji.sdk.keyvalue.value.camera.MediaPhotoType
import dji.sdk.keyvalue.value.media.FileExifInfo
import dji.v5.common.callback.CommonCallbacks
import dji.v5.manager.SimError
import dji.v5.manager.SimulatedAircraft
import java.io.Serializable

class MediaFile internal constructor(private val record: SimulatedAircraft.MediaRecord) : Serializable {

    val fileIndex: Int get() = record.index
    val fileName: String get() = record.name
    val fileSize: Long get() = record.size
    val fileType: MediaFileType get() = record.type
    val date: DateTime get() = record.date
    val photoType: MediaPhotoType get() = record.photoType

    @get:JvmName("getEXIFInfo")
    val exifInfo: FileExifInfo get() = record.exif

    @Volatile
    var thumbNail: Bitmap? = null

    /**
     * The bitmap is drawn locally and the callback runs before this method returns, whereas the
     * SDK fetches the thumbnail from the camera and answers later.
     */
    fun pullThumbnailFromCamera(callback: CommonCallbacks.CompletionCallbackWithParam<Bitmap>?) {
        if (!SimulatedAircraft.isConnected) {
            callback?.onFailure(SimError.notConnected())
            return
        }
        val thumbnail = SimulatedAircraft.picture(record, 100, 75)
        thumbNail = thumbnail
        callback?.onSuccess(thumbnail)
    }

    fun pullPreviewFromCamera(callback: CommonCallbacks.CompletionCallbackWithParam<Bitmap>?) {
        if (!SimulatedAircraft.isConnected) {
            callback?.onFailure(SimError.notConnected())
            return
        }
        callback?.onSuccess(SimulatedAircraft.picture(record, 320, 240))
    }

    fun release() {
        thumbNail = null
    }

    override fun equals(other: Any?) = other is MediaFile && other.fileIndex == fileIndex

    override fun hashCode() = fileIndex

    override fun toString() = "MediaFile{index=$fileIndex, name=$fileName, size=$fileSize, date=$date}"
}
