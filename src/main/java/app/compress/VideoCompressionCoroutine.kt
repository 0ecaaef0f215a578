/*
 * Runs one video compression on the IO dispatcher and reports start, then success or failure, to
 * the listener. compress must be called from a coroutine; the running flag and onStart happen in
 * the caller's context first.
 */
package app.compress

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoCompressionCoroutine(
        private val listener: CompressionListener,
        private val sourcePath: String,
        private val destinationPath: String,
        private val options: CompressionOptions,
        private val deleteSource: Boolean,
        private val overwrite: Boolean
) {

    suspend fun compress() {
        CompressionWorker.isRunning = true
        listener.onStart()
        val result = withContext(Dispatchers.IO) {
            CompressionWorker.compress(sourcePath, destinationPath, options, deleteSource, overwrite, listener)
        }

        /* fires callback */
        if (result.success)
            // A failure with no message falls back to a fixed text.
            listener.onSuccess()
        else listener.onFailure(result.message ?: "An error has occurred!")

    }

}
