/*
 * Shows grievances in a RecyclerView, with one row_grievance_list row for each GrievanceListData
 * entry. Each bind fills the row's colour strip and text fields from the entry. It also attaches a
 * GrievanceClickListener, which reports the bound position to the shared ItemClickListener. The
 * adapter keeps the list reference it was given, so the item count and the bound data follow
 * whatever that list holds.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.listener.ItemClickListener;

import com.solsavan.models.GrievanceListData;
import com.nic.moc.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

/** Adapter Class for Grievance List
 * */

public final class GrievanceListAdapter extends RecyclerView.Adapter<GrievanceListAdapter.GrievanceViewHolder> {

    public final @NotNull ArrayList<GrievanceListData> items;
    public final @NotNull Context context;
    /**
     * GrievanceClickListener reads this field on each click.
     */
    public final @NotNull ItemClickListener listener;

    public GrievanceListAdapter(@NotNull ArrayList<GrievanceListData> items,
                                @NotNull Context mContext,
                                @NotNull ItemClickListener mListener) {
        this.items = items;
        this.context = mContext;
        this.listener = mListener;
    }

    @NotNull
    @Override
    public GrievanceViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {


        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only for layout params.
        final View v = LayoutInflater.from(context).inflate(R.layout.row_grievance_list, parent, false);

        return new GrievanceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NotNull GrievanceViewHolder holder, int position) {

        // The entry is looked up by the holder's adapter position, not by the position argument,
        // which the click listener below still uses.
        GrievanceListData data = items.get(holder.getAdapterPosition());

        // Color.parseColor throws IllegalArgumentException for a string it does not recognise,
        // such as one that is not in "#RRGGBB" or "#AARRGGBB" form and is not a known colour name.
        holder.itemView.findViewById(ViewIds.llFirstColorView).setBackgroundColor(Color.parseColor(data.getColorCode()));

        ((TextView) holder.itemView.findViewById(ViewIds.tvNatureComplaint)).setText(data.getNatureOfComplain());

        ((TextView) holder.itemView.findViewById(ViewIds.tvSubmittedDate)).setText(data.getSubmittedDate());

        ((TextView) holder.itemView.findViewById(ViewIds.tvDivision_Others)).setText(data.getDivision());

        ((TextView) holder.itemView.findViewById(ViewIds.tvGrievanceNo)).setText(data.getGrievanceId());

        ((TextView) holder.itemView.findViewById(ViewIds.tvStatus)).setText(data.getStatus());

        ((TextView) holder.itemView.findViewById(ViewIds.tvDescriptions)).setText(Html.fromHtml(data.getDescription(), 0));


        // A recycled row gets a new listener on each bind, which replaces the old one, so a click
        // reports the position of the item currently shown.
        holder.itemView.findViewById(ViewIds.rowItemView).setOnClickListener(new GrievanceClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class GrievanceViewHolder extends RecyclerView.ViewHolder {

        public GrievanceViewHolder(@NotNull View view) {
            super(view);

        }
    }
}
