/*
 * Shows international trade menu entries as a list of titles using row_menu_list rows. The view
 * holder finds the title view once, when it is created. Each bind sets the title and attaches an
 * InternationalTradeClickListener, which hands the bound position to the ItemClickListener.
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
import app.model.InternationalTradeData;

import com.nic.moc.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

/** InternationalTradeAdapter Class extends RecyclerView.Adapter**/

public final class InternationalTradeAdapter extends RecyclerView.Adapter {
   /**
    * Both fields are public and not final; the click listener reads listener at click time, so
    * replacing it redirects later clicks.
    */
   public  ArrayList<InternationalTradeData> menuItems;
    public  ItemClickListener listener;

    public InternationalTradeAdapter(ArrayList<InternationalTradeData> mainData,Context mContext, ItemClickListener mListener) {
        this.menuItems = mainData;
        this.listener = mListener;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( @NotNull ViewGroup parent, int viewType) {

        // Inflates with the parent's context rather than the context given to the constructor.
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_list, parent, false));

    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // The cast is needed because the adapter uses the raw ViewHolder type; onCreateViewHolder
        // only ever returns MenuViewHolder.
        MenuViewHolder menuHolder = (MenuViewHolder) holder;
        InternationalTradeData mainData = menuItems.get(position);
        TextView title = menuHolder.title;
        title.setText(mainData.title);
        // The whole rlMenuList container is the click target, not just the title text.
        menuHolder.itemView.findViewById(ViewIds.rlMenuList).setOnClickListener(new InternationalTradeClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public static final class MenuViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public MenuViewHolder(View view) {
            super(view);
            this.title = view.findViewById(ViewIds.tvMenuTitle);
        }
    }
}
