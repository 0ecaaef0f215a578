/*
 * Shows media menu entries as a list of titles using the shared row_menu_list layout. The view
 * holder finds the title view once. Each bind sets the title and attaches a
 * MediaMenuClickListener, which carries the bound position to the ItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.listener.ItemClickListener;
import app.model.MediaMenuData;

import com.nic.moc.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

/** MediaMenuAdapter Class extends RecyclerView.Adapter**/

public final class MediaMenuAdapter extends RecyclerView.Adapter {
     /**
      * Public and not final, so other code can swap the list or the listener; count and binding
      * read them on each call.
      */
     public ArrayList<MediaMenuData> subMenuItems;
     public ItemClickListener listener;

    public MediaMenuAdapter(ArrayList<MediaMenuData> mainData,Context mContext, ItemClickListener mListener) {

        this.subMenuItems = mainData;
        this.listener = mListener;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {

        // Inflates with the parent's context and does not attach to the parent, since RecyclerView
        // adds rows itself.
        return new SubMenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_list, parent, false));
    }

    @Override
    public void onBindViewHolder( @NotNull RecyclerView.ViewHolder holder, int position) {
        // The cast is needed because the adapter is declared with the raw ViewHolder type; only
        // SubMenuViewHolder is ever created.
        SubMenuViewHolder menuHolder = (SubMenuViewHolder) holder;
        MediaMenuData mainData = subMenuItems.get(position);
        TextView title = menuHolder.title;
        title.setText(mainData.title);
        // Clicks anywhere in rlMenuList report this bind's position.
        menuHolder.itemView.findViewById(ViewIds.rlMenuList).setOnClickListener(new MediaMenuClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return subMenuItems.size();
    }

    public static final class SubMenuViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        /**
         * The title view is looked up once here, so binds avoid repeated findViewById calls.
         */
        public SubMenuViewHolder( View view) {
            super(view);

            this.title = view.findViewById(ViewIds.tvMenuTitle);
        }
    }
}
