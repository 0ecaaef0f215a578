/*
 * Shows a list of FilterListData names and tracks one highlighted row. Each bind attaches a
 * FilterClickListener that holds the row position. A tap stores that position in selectedPosition,
 * rebinds all rows and reports the tap to the OnFilterClickListener. Two markers are drawn
 * independently: the selectedView indicator follows each item's own isSelected flag, while the row
 * background follows selectedPosition.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solsavan.models.FilterListData;
import com.nic.moc.R;

import app.ViewIds;

import java.util.ArrayList;

public final class FilterAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<FilterListData> items;
    public OnFilterClickListener listener;
    /**
     * Starts at 0 as an int field default, so the first row has the dark background before any
     * tap; it is written by FilterClickListener.
     */
    public int selectedPosition;

    public interface OnFilterClickListener {
        void onItemClick(View view, int position);
    }

    public FilterAdapter(ArrayList<FilterListData> arrayList, Context mContext, OnFilterClickListener onFilterClickListener) {
        this.items = arrayList;
        this.context = mContext;
        this.listener = onFilterClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflated = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_filter_list, viewGroup, false);
        return new FilterHolder(inflated);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        FilterHolder filterHolder = (FilterHolder) viewHolder;
        FilterListData filterListData = this.items.get(position);
        TextView textView = filterHolder.nameView;
        textView.setText(filterListData.getName());
        View view = filterHolder.itemView;
        View selectedView = view.findViewById(ViewIds.selectedView);
        // INVISIBLE rather than GONE keeps the indicator's space, so names stay aligned whether or
        // not an item is selected.
        selectedView.setVisibility(this.items.get(position).isSelected() ? View.VISIBLE : View.INVISIBLE);
        View clickRow = filterHolder.itemView;
        // A new listener is set on every bind because the holder may be recycled for a different
        // position.
        clickRow.findViewById(ViewIds.llMainList).setOnClickListener(new FilterClickListener(this, position));
        // Both branches set the background so that a recycled row that was highlighted does not
        // keep the dark color.
        if (this.selectedPosition == position) {
            View selectedRow = filterHolder.itemView;
            selectedRow.findViewById(ViewIds.llMainList).setBackgroundColor(ContextCompat.getColor(this.context, R.color.colorPrimaryDark));
            return;
        }
        View plainRow = filterHolder.itemView;
        plainRow.findViewById(ViewIds.llMainList).setBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static final class FilterHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public FilterHolder(View view) {
            super(view);
            this.nameView = view.findViewById(ViewIds.tvName);
        }
    }
}
