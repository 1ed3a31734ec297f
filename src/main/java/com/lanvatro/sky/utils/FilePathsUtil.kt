/*
 * Gives callers a plain file path for a picked Uri, copying the content of a provider's Uri into
 * the cache directory when it has no path of its own.
 */
package com.lanvatro.sky.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object FilePathsUtil {
    /**
     * A file path for [uri]: its own path for a file Uri; for a content Uri, a copy of its content
     * in the cache directory under the document's display name. Null when it can't be read.
     */
    @JvmStatic
    fun getRealPath(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        val resolver = context.contentResolver
        // The provider's display name comes first; without one the last path segment is used, and
        // with neither the method returns null.
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment?.substringAfterLast('/') ?: return null
        // Only the part after the last slash is kept, so the copy sits directly in the cache
        // directory; an earlier copy with the same name is overwritten.
        val copy = File(context.cacheDir, name.substringAfterLast('/'))
        val input = resolver.openInputStream(uri) ?: return null
        input.use { source -> copy.outputStream().use { source.copyTo(it) } }
        return copy.absolutePath
    }
}
