package app.menu;

import android.widget.RatingBar;

/**
 * Keeps the rating of a star rating bar at one star or more.
 */
public final class MinimumRatingListener implements RatingBar.OnRatingBarChangeListener {

    /**
     * A rating of zero is raised to one.
     */
    @Override
    public void onRatingChanged(
            RatingBar ratingBar,
            float rating,
            boolean fromUser
    ) {
        // This reads the bar itself rather than the rating argument. If setRating reports back
        // here, the bar already holds 1, so it goes no further.
        if (ratingBar.getRating() == 0f) {
            ratingBar.setRating(1f);
        }
    }

}
