/*
 * Starts a video compression in a coroutine on a new Main-dispatcher scope and returns its Job,
 * which a caller can keep to cancel the run.
 */
package app.media.compress

import app.compress.CompressionListener
import app.compress.CompressionOptions
import app.compress.VideoCompressionCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object VideoCompressor {

    /**
     * The arguments go unchanged to VideoCompressionCoroutine; progress and results arrive through
     * listener.
     */
    fun compress(sourcePath: String, destinationPath: String, listener: CompressionListener,
                 options: CompressionOptions, deleteSource: Boolean, overwrite: Boolean) =
        CoroutineScope(Dispatchers.Main).launch {
            VideoCompressionCoroutine(listener, sourcePath, destinationPath, options, deleteSource, overwrite).compress()
        }
}
