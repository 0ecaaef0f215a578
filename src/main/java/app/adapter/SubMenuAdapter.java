/*
 * Lists MenuData entries as row_menu_list rows showing each entry's title. A tap on a row's
 * rlMenuList container goes to the ItemClickListener through SubMenuClickListener, with the
 * position captured at bind time. The holder caches the title view when the row is inflated; the
 * tap target is found again on every bind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import app.model.MenuData;
import app.ViewIds;
import com.nic.moc.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SubMenuAdapter extends RecyclerView.Adapter<SubMenuAdapter.SubMenuViewHolder> {
    /**
     * Held by reference; getItemCount reads its current size, so a change to the list needs a
     * matching notify call.
     */
    public ArrayList<MenuData> items;
    public ItemClickListener listener;

    /**
     * The context is only null-checked. Inflation uses the parent's context instead.
     */
    public SubMenuAdapter(ArrayList<MenuData> items, Context context, ItemClickListener listener) {
        Intrinsics.checkParameterIsNotNull(items, "mainData");
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(listener, "mListener");
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SubMenuViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        MenuData mainData = items.get(position);
        Intrinsics.checkExpressionValueIsNotNull(mainData, "mainData[position]");
        MenuData model = mainData;
        Intrinsics.checkParameterIsNotNull(model, "mainData");
        TextView tvMenuTitle = holder.titleView;
        Intrinsics.checkExpressionValueIsNotNull(tvMenuTitle, "tvMenuTitle");
        tvMenuTitle.setText(model.title);

        View itemView = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        LinearLayout rlMenuList = itemView.findViewById(ViewIds.rlMenuList);
        // Replaced on every bind, so a recycled row reports the position it now shows.
        rlMenuList.setOnClickListener(new SubMenuClickListener(this, position));
    }

    @Override
    public SubMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_list, parent, false);
        return new SubMenuViewHolder(view);
    }

    /**
     * Looks up tvMenuTitle once per inflated row, and onBindViewHolder reuses it.
     */
    public static final class SubMenuViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public SubMenuViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            this.titleView = view.findViewById(ViewIds.tvMenuTitle);
        }
    }
}
