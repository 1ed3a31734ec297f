/*
 * Writes text to disk as a gzip file, creating any missing parent directories first so the output
 * stream can open.
 */
package com.lanvatro.sky.utils

import java.io.File
import java.util.zip.GZIPOutputStream

object GZipUtils {
    /** Writes [content] gzipped (UTF-8) to [file], replacing it. */
    @JvmStatic
    fun gzipFile(content: String, file: File) {
        file.parentFile?.mkdirs()
        GZIPOutputStream(file.outputStream()).use { it.write(content.toByteArray()) }
    }
}
