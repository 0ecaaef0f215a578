/*
 * Supplies ViewPager pages for a list of banner entries. Each page is a LinearLayout holding one
 * full-size ImageView, filled from the entry's image URL by the shared Universal Image Loader
 * instance. instantiateItem builds, adds and returns a fresh page each time, isViewFromObject
 * matches by identity against that page, and destroyItem removes it again, so pages are never
 * reused. The page count follows the list's current size.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.model.HomeBannerData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ImagePagerAdapter extends PagerAdapter {
    public final ArrayList<HomeBannerData> dataList;
    /**
     * Caches in memory and on disk. RGB_565 uses two bytes per pixel and no alpha, half the memory
     * of ARGB_8888.
     */
    public DisplayImageOptions displayOptions;
    public ImageLoader imageLoader;
    public final Context context;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(object, "object");
        // The cast holds because instantiateItem returns the LinearLayout page itself as the key.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        ImageView image = new ImageView(context);
        // FIT_XY stretches the picture to fill the page without keeping its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        page.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The load runs asynchronously, so the page is returned before the picture arrives.
        imageLoader.displayImage(dataList.get(position).image, image, displayOptions);
        container.addView(page);
        return page;
    }

    public ImagePagerAdapter(Context context, ArrayList<HomeBannerData> dataList) {
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(dataList, "mDataList");
        this.context = context;
        this.dataList = dataList;
        this.displayOptions = (new DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader loader = ImageLoader.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(loader, "ImageLoader.getInstance()");
        this.imageLoader = loader;
    }
}
