/*
 * Callbacks that a compression run reports to: start, progress, success, failure with a message,
 * and cancel.
 */
package app.compress

interface CompressionListener {
    fun onStart()
    fun onSuccess()
    fun onFailure(failureMessage: String)
    fun onProgress(progress: Float)
    fun onCancel()
}
