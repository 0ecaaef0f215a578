/*
 * Returns an absolute path, resolved under the app's files directory when relative is true and
 * from path alone otherwise.
 */
package app.util

import android.content.Context
import java.io.File

object FileUtils {
    fun resolveFile(context: Context, path: String, relative: Boolean): String =
        if (relative) File(context.filesDir, path).absolutePath else File(path).absolutePath
}
