/*
 * Shows one image full screen, loaded from the URL in the "fullScreenImageURL" extra.
 */
package com.solsavan.activity

import android.os.Bundle
import app.base.BaseActivity
import app.listeners.ImageLoadListener
import com.nic.moc.R
import com.nostra13.universalimageloader.core.ImageLoader

class FullScreenImageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen_image)
        // Relies on MyApplication having initialized ImageLoader; the loaded image is handed to
        // ImageLoadListener together with this activity.
        ImageLoader.getInstance().loadImage(intent.getStringExtra("fullScreenImageURL"), ImageLoadListener(this))
    }
}
