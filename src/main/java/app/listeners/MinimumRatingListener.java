/*
 * Keeps a rating bar from resting at zero stars.
 */
package app.listeners;

import android.widget.RatingBar;

public final class MinimumRatingListener implements RatingBar.OnRatingBarChangeListener {

    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean fromUser) {
        // A rating of 0 is raised to 1, so the lowest rating a user can give is one star.
        if (ratingBar.getRating() == 0.0f) {
            ratingBar.setRating(1f);
        }
    }
}
