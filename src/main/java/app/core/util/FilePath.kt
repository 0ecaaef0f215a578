/*
 * Gives a real file path for a Uri. A file Uri returns its own path; any other Uri is copied into
 * the cache directory under its display name, and null comes back if no input stream opens.
 */
package app.core.util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

fun getFilePath(context: Context, uri: Uri): String? {
    if (uri.scheme == "file") return uri.path
    var name = uri.lastPathSegment ?: "file"
    context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst()) name = it.getString(0) ?: name
    }
    // File(name).name drops any directory parts, so a display name like "a/b.jpg" is saved as
    // cacheDir/b.jpg; a later Uri with the same name overwrites it.
    val file = File(context.cacheDir, File(name).name)
    context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return null
    return file.absolutePath
}
