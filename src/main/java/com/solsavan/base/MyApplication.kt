/*
 * Application entry point: it stores itself in the companion's instance and sets up ImageLoader
 * with default settings before any activity uses it.
 */
package com.solsavan.base

import android.app.Application
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this))
    }

    companion object {
        @JvmField var sslPin = ""
        var instance: MyApplication? = null
    }
}
