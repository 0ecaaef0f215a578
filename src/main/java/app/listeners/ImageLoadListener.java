/*
 * Puts the bitmap delivered by Universal Image Loader into the full-screen activity's PhotoView
 * once loading completes; start, failure and cancel callbacks do nothing.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.solsavan.activity.FullScreenImageActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.ViewIds;

public final class ImageLoadListener implements ImageLoadingListener {

    public final FullScreenImageActivity activity;

    public ImageLoadListener(FullScreenImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    /**
     * The bitmap goes to the PhotoView looked up from the activity, not to the view argument; on
     * failure or cancel nothing is shown.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ((PhotoView) activity.findViewCached(ViewIds.photo_view)).setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
