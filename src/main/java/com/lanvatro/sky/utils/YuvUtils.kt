/*
 * Rearranges the chroma bytes of a 4:2:0 frame in place and writes an NV21 frame to a JPEG file.
 * Both converters check only that the buffer holds the Y plane of width*height bytes, then rewrite
 * the bytes after it and return the same array, ready for saveFrameBufferIntoImage, which reads it
 * as NV21.
 */
package com.lanvatro.sky.utils

import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import java.io.File
import java.io.FileOutputStream
import timber.log.Timber

object YuvUtils {

  /**
   * Reads U as a plane of width*height/4 bytes followed by a V plane, and writes them back
   * interleaved as V,U pairs; for 4x2, U is bytes 8-9, V is 10-11, and the output at 8-11 is V0 U0
   * V1 U1.
   */
  fun yuvDataToJPEG420P(yuvFrame: ByteArray, width: Int, height: Int): ByteArray? {
    if (yuvFrame.size < width * height) {
      return null
    }

    // Both planes are copied out first because the interleaved writes overlap the source bytes.
    val u = ByteArray(width * height / 4)
    val v = ByteArray(width * height / 4)

    for (i in 0 until width * height / 4) {
      u[i] = yuvFrame[i + width * height]
      v[i] = yuvFrame[i + width * height + width * height / 4]
    }

    for (i in 0 until width * height / 4) {
      yuvFrame[i * 2 + width * height] = v[i]
      yuvFrame[i * 2 + 1 + width * height] = u[i]
    }

    return yuvFrame
  }

  /**
   * Swaps every interleaved chroma pair, turning U,V order into V,U.
   */
  fun yuvDataToJPEG(yuvFrame: ByteArray, width: Int, height: Int): ByteArray? {
    if (yuvFrame.size < width * height) return null

    val u = ByteArray(width * height / 4)
    val v = ByteArray(width * height / 4)

    for (i in 0 until width * height / 4) {
      u[i] = yuvFrame[width * height + 2 * i]
      v[i] = yuvFrame[width * height + 2 * i + 1]
    }

    for (i in 0 until width * height / 4) {
      yuvFrame[width * height + i * 2] = v[i]
      yuvFrame[width * height + i * 2 + 1] = u[i]
    }

    return yuvFrame
  }

  fun saveFrameBufferIntoImage(imageFile: File, buf: ByteArray, width: Int, height: Int) {
    val image = YuvImage(buf, ImageFormat.NV21, width, height, null)

    try {
      FileOutputStream(imageFile).use {
        // JPEG quality 75 over the whole frame; failures to open or write the file are logged, not
        // thrown.
        image.compressToJpeg(Rect(0, 0, width, height), 75, it)
      }
    }
    catch (e: Exception) {
      Timber.e(e)
    }
  }
}
