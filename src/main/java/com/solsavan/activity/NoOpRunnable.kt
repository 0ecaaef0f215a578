/*
 * Singleton Runnable whose run does nothing, usable wherever one is required.
 */
package com.solsavan.activity

object NoOpRunnable : Runnable {
    override fun run() {
        // No-op
    }
}
