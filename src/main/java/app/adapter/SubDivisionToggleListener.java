/*
 * Handles a tap on one menu row of SubDivisionAdapter. If the row's entry has submenu items, the
 * tap toggles the row's nested RecyclerView and turns the arrow between 360 and 90 degrees. Each
 * expand attaches a fresh SubDivisionAdapter over that submenu, whose SubmenuClickListener opens
 * the tapped submenu entry in WebViewActivity. Rows with no submenu items report the tap to the
 * outer adapter's listener instead.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solsavan.activity.WebViewActivity;

import app.ViewIds;
import app.listener.ItemClickListener;

public final class SubDivisionToggleListener implements View.OnClickListener {
    public final SubDivisionAdapter adapter;
    public final SubDivisionAdapter.SubDivisionHolder holder;
    public final int position;

    /** Opens a tapped submenu entry in the web view with downloading enabled. */
    public final class SubmenuClickListener implements ItemClickListener {
        public SubmenuClickListener() {
        }

        @Override
        public void onItemClick(View view, int subPosition) {
            // subPosition indexes the submenu of the outer row chosen by position, so both lookups
            // go through the outer adapter's items.
            Intent intent = new Intent(SubDivisionToggleListener.this.adapter.context, WebViewActivity.class);
            intent.putExtra("webURL", SubDivisionToggleListener.this.adapter.items.get(SubDivisionToggleListener.this.position).submenu.get(subPosition).url);
            intent.putExtra("webTitle", SubDivisionToggleListener.this.adapter.items.get(SubDivisionToggleListener.this.position).submenu.get(subPosition).title);
            intent.putExtra("webDownload", true);
            SubDivisionToggleListener.this.adapter.context.startActivity(intent);
        }
    }

    public SubDivisionToggleListener(SubDivisionAdapter subDivisionAdapter, int position, SubDivisionAdapter.SubDivisionHolder subDivisionHolder) {
        this.adapter = subDivisionAdapter;
        this.position = position;
        this.holder = subDivisionHolder;
    }

    @Override
    public final void onClick(View view) {
        // entries with a submenu expand/collapse in place; others go to the adapter's listener
        if (this.adapter.items.get(this.position).submenu.size() > 0) {
            View listParent = this.holder.itemView;
            RecyclerView subList = listParent.findViewById(ViewIds.rvSubDivision);
            // The nested list's visibility is the only expanded or collapsed state; nothing is
            // stored per position, so a rebind through SubDivisionAdapter resets the row to
            // collapsed.
            if (subList.getVisibility() == View.VISIBLE) {
                View hideParent = this.holder.itemView;
                RecyclerView hiddenList = hideParent.findViewById(ViewIds.rvSubDivision);
                hiddenList.setVisibility(View.GONE);
                View arrowParent = this.holder.itemView;
                ImageView arrow = arrowParent.findViewById(ViewIds.ivArrow);
                arrow.setRotation(360.0f);
                return;
            }
            View showParent = this.holder.itemView;
            RecyclerView shownList = showParent.findViewById(ViewIds.rvSubDivision);
            shownList.setVisibility(View.VISIBLE);
            View openArrowParent = this.holder.itemView;
            ImageView openArrow = openArrowParent.findViewById(ViewIds.ivArrow);
            openArrow.setRotation(90.0f);
            View adapterParent = this.holder.itemView;
            RecyclerView submenuList = adapterParent.findViewById(ViewIds.rvSubDivision);
            SubDivisionAdapter subDivisionAdapter = this.adapter;
            // A new adapter is built on every expand rather than reused, so the nested list
            // reflects the submenu contents at the time of the tap.
            submenuList.setAdapter(new SubDivisionAdapter(subDivisionAdapter.context, subDivisionAdapter.items.get(this.position).submenu, new SubmenuClickListener()));
            return;
        }
        // Reached only when the submenu is empty; for a nested row, this listener is the parent's
        // SubmenuClickListener.
        this.adapter.listener.onItemClick(view, this.position);
    }
}
