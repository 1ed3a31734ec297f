/*
 * Writes a bitmap into a file as PNG, closes the stream through use, and returns the Boolean from
 * compress.
 */
package com.lanvatro.sky.data

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

val saveBitmapToFile = { file: File, bitmap: Bitmap ->
    val outStream = FileOutputStream(file)
    outStream.use {
        it.let {bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)}
    }
}
