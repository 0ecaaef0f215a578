/*
 * Renders a menu of DivisionMenuData entries, each with a title, an optional remote icon and a
 * collapsed nested list. Icons are loaded through the shared Universal Image Loader instance with
 * memory and disk caching. Each bind resets the row to collapsed and attaches a
 * SubDivisionToggleListener. That listener either expands the nested list, filling it with another
 * SubDivisionAdapter over the entry's submenu, or passes the tap to the ItemClickListener. The
 * same class therefore serves both the top level and the nested level.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nic.moc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.ViewIds;
import app.listener.ItemClickListener;
import app.model.DivisionMenuData;

import java.util.ArrayList;

public final class SubDivisionAdapter extends RecyclerView.Adapter {
    public Context context;
    public DisplayImageOptions displayOptions;
    public ImageLoader imageLoader;
    public ArrayList<DivisionMenuData> items;
    public ItemClickListener listener;

    public SubDivisionAdapter(Context mContext, ArrayList<DivisionMenuData> arrayList, ItemClickListener itemClickListener) {
        this.context = mContext;
        this.items = arrayList;
        this.listener = itemClickListener;
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves icon
        // memory at the cost of transparency.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.displayOptions = options;
        // getInstance returns a process-wide singleton, which must be initialized with a
        // configuration before displayImage is called or the library throws.
        ImageLoader instance = ImageLoader.getInstance();
        this.imageLoader = instance;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflated = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_sub_division_meu, viewGroup, false);
        return new SubDivisionHolder(inflated);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        SubDivisionHolder subDivisionHolder = (SubDivisionHolder) viewHolder;
        View titleParent = subDivisionHolder.itemView;
        TextView textView = titleParent.findViewById(ViewIds.tvMenuTitle);
        textView.setText(this.items.get(position).title);
        // menuIcon must be non-null; an empty string hides the logo with GONE so the title takes
        // its space.
        if (this.items.get(position).menuIcon.length() > 0) {
            View logoParent = subDivisionHolder.itemView;
            ImageView imageView = logoParent.findViewById(ViewIds.ivLogo);
            // Visibility is set back to VISIBLE because a recycled holder may have had its logo
            // hidden for an earlier entry.
            imageView.setVisibility(View.VISIBLE);
            ImageLoader loader = this.imageLoader;
            String iconUrl = this.items.get(position).menuIcon;
            View targetParent = subDivisionHolder.itemView;
            ImageView logoView = targetParent.findViewById(ViewIds.ivLogo);
            DisplayImageOptions displayImageOptions = this.displayOptions;
            loader.displayImage(iconUrl, logoView, displayImageOptions);
        } else {
            View hiddenParent = subDivisionHolder.itemView;
            ImageView hiddenLogo = hiddenParent.findViewById(ViewIds.ivLogo);
            hiddenLogo.setVisibility(View.GONE);
        }
        View menuRow = subDivisionHolder.itemView;
        // a recycled row starts collapsed
        menuRow.findViewById(ViewIds.rvSubDivision).setVisibility(View.GONE);
        // 360 degrees looks the same as 0 and is the collapsed arrow orientation; the toggle
        // listener uses 90 for expanded.
        menuRow.findViewById(ViewIds.ivArrow).setRotation(360.0f);
        menuRow.findViewById(ViewIds.rlMenuList).setOnClickListener(new SubDivisionToggleListener(this, position, subDivisionHolder));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Holds no cached views; every bind looks up its views by id in itemView.
     */
    public static final class SubDivisionHolder extends RecyclerView.ViewHolder {
        public SubDivisionHolder(View view) {
            super(view);
        }
    }
}
