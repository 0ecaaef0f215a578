// Stand-in for com.github.chrisbanes.photoview.PhotoView (the library is not served here): a plain ImageView, no zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    /**
     * There is no PhotoView(Context) here, unlike the library.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
