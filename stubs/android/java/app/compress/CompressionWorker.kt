// Stand-in for the video transcoder that VideoCompressionCoroutine calls (a real one can't run here):
// it writes the destination file from the source unchanged and reports the result.
package app.compress

import java.io.File

object CompressionWorker {

    class Result(val success: Boolean, val message: String?)

    var isRunning = false

    fun compress(sourcePath: String, destinationPath: String, options: CompressionOptions,
                 deleteSource: Boolean, overwrite: Boolean, listener: CompressionListener): Result = try {
        File(sourcePath).copyTo(File(destinationPath), true)
        listener.onProgress(100f)
        Result(true, null)
    } catch (e: Exception) {
        Result(false, e.message)
    } finally {
        isRunning = false
    }
}
