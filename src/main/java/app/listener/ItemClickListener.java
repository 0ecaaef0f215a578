package app.listener;

import android.view.View;

/**
 * Item click listener for list.
 */
public interface ItemClickListener {

    /**
     * All click event that should occurs at single item.
     * @param view the clicked view
     * @param position the position of the item
     */
    void onItemClick(View view, int position);
}
