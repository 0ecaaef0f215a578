/*
 * Forwards a click on a grievance row to the adapter's item listener, along with the position
 * captured when the row was bound.
 */
package app.adapter;

import android.view.View;

/*** GrievanceClickListener Class implements OnClickListener**/

public final class GrievanceClickListener implements View.OnClickListener {
    public final GrievanceListAdapter adapter;
    /**
     * Set in onBindViewHolder and final, so it stays as it was until the row is bound again.
     */
    public final int position;

    public GrievanceClickListener(GrievanceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.listener.onItemClick(view, this.position);
    }
}
