/*
 * Tests the Menu tab of BottomTabActivity: its menu lists, the language spinner and the feedback
 * form. It reuses HomeTabsTest's helpers to reach Home, switch tabs, lay out rows and click past
 * the double-click guard, and reads the fragment in the main container to tell which screen is
 * showing. The language test selects Hindi and follows the app until a new BottomTabActivity in
 * Hindi replaces the old one; the feedback tests open the form, submit, and check what it shows
 * afterwards.
 */
package com.solsavan;

import static com.solsavan.HomeTabsTest.click;
import static com.solsavan.HomeTabsTest.home;
import static com.solsavan.HomeTabsTest.row;
import static com.solsavan.HomeTabsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import com.nic.moc.R;
import com.solsavan.activity.BottomTabActivity;
import com.solsavan.activity.WebContentActivity;
import com.solsavan.fragment.FeedbackFragment;
import com.solsavan.fragment.MenuFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import stubs.host.AppHost;

public class MenuTest extends AppTest {

    static Object shown(BottomTabActivity a) {
        // Idling first commits any pending fragment transaction, so the fragment returned is the
        // one now shown.
        AppHost.idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.fmMainTab);
    }

    @Test
    public void menuListsTheMenusAndOpensTheirPagesFeedbackAndPortal() {
        BottomTabActivity a = home();
        View menu = tab(a, R.id.navigation_menu);
        String texts = AppHost.texts(a);
        assertTrue(texts, texts.contains("Who's Who") && texts.contains("Speeches") && texts.contains(string(R.string.grievance_portal)));
        // Row 2 of the first list is an internal page, and row 2 of the media list is external.
        click(row(menu, R.id.rvClickAllMenu, 2, R.id.rlMenuList));
        HomeTabsTest.opened(a, server.baseUrl() + "content/rti", "Right to Information");
        click(row(menu, R.id.rvMediaMenu, 0, R.id.rlMenuList));
        HomeTabsTest.opened(a, server.baseUrl() + "content/photo-gallery", "Photo Gallery");
        click(row(menu, R.id.rvMediaMenu, 2, R.id.rlMenuList));
        HomeTabsTest.confirmExternal(a, "You are being redirected to an external website. Do you want to continue?", "https://pib.gov.in/");
        // The grievance portal item starts WebContentActivity, while feedback replaces the tab
        // content with FeedbackFragment.
        click(menu.findViewById(R.id.tvMenuGrievance));
        assertEquals(WebContentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(menu.findViewById(R.id.tvMenuFeedback));
        assertTrue(shown(a) instanceof FeedbackFragment);
    }

    @Test
    public void languageSwitchReloadsInHindiAndTheSameLanguageOnlyClosesTheMenu() {
        BottomTabActivity a = home();
        Spinner spinner = tab(a, R.id.navigation_menu).findViewById(R.id.spLanguage);
        assertEquals("English", spinner.getSelectedItem());
        // Removing commonData first means the Hindi data seen later comes from a new load,
        // recognised by tncHindi in the stored value.
        prefs().edit().remove("commonData").apply();
        // Position 1 is Hindi; the wait needs both the Hindi division menu and the reloaded data.
        spinner.setSelection(1);
        Activity hindi = await(a, x -> AppHost.texts(x).contains("इन्वेस्ट इंडिया") && prefs().getString("commonData", "").contains("tncHindi"));
        // The old activity is finishing and a different BottomTabActivity has taken its place.
        assertTrue(a.isFinishing());
        assertTrue(hindi instanceof BottomTabActivity && hindi != a);
        assertTrue(AppHost.texts(hindi).contains("प्रेस विज्ञप्ति: मार्च में भारत का विदेश व्यापार"));
        assertEquals("हिन्दी", prefs().getString("language", ""));
        // The new activity's configuration carries the hi locale.
        assertEquals("hi", hindi.getResources().getConfiguration().locale.getLanguage());
        assertTrue(prefs().getString("commonData", "").contains("tncHindi"));
        assertTrue(AppHost.texts(hindi).contains("इन्वेस्ट इंडिया")); // the Hindi division menu

        Spinner again = tab((BottomTabActivity) hindi, R.id.navigation_menu).findViewById(R.id.spLanguage);
        assertEquals("हिन्दी", again.getSelectedItem());
        // Following for 2 s with a condition that never holds returns the current activity, so
        // getting the same object back shows no new screen replaced it.
        assertSame(hindi, AppHost.follow(hindi, 2000, x -> false));
        assertFalse(hindi.isFinishing());
        assertFalse(((BottomTabActivity) hindi).getProgressDialog().isShowing());
    }

    static View feedback(BottomTabActivity a) {
        click(tab(a, R.id.navigation_menu).findViewById(R.id.tvMenuFeedback));
        AppHost.follow(a, 20000, x -> !a.getProgressDialog().isShowing()); // the earlier feedback, if any, has loaded
        return a.findViewById(R.id.fmMainTab);
    }

    @Test
    public void feedbackIsSentThenShownAsGiven() {
        // A stored userId before launch makes the form run for a signed-in user.
        prefs().edit().putString("userId", "1").apply();
        BottomTabActivity a = home();
        View f = feedback(a);
        assertTrue(f.findViewById(R.id.btnSubmit).isEnabled());
        ((EditText) f.findViewById(R.id.edtFeedbackDescription)).setText("Clear and useful");
        ((RatingBar) f.findViewById(R.id.rationBar)).setRating(4);
        click(f.findViewById(R.id.btnSubmit));
        // Done on the thank-you dialog returns the tab to MenuFragment.
        AppHost.follow(a, 5000, x -> dialogText().contains("Thank you for your feedback"));
        assertTrue(dialogText(), dialogText().contains("Thank you for your feedback"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvDone));
        assertTrue(shown(a) instanceof MenuFragment);

        // Opening the form again loads the earlier feedback, with the same text and rating and
        // submit disabled.
        f = feedback(a);
        assertEquals("Clear and useful", ((EditText) f.findViewById(R.id.edtFeedbackDescription)).getText().toString());
        assertEquals(4f, ((RatingBar) f.findViewById(R.id.rationBar)).getRating(), 0);
        assertFalse(f.findViewById(R.id.btnSubmit).isEnabled());
    }

    @Test
    public void emptyFeedbackGivesItsMessageAndTheRatingStaysAtLeastOne() {
        BottomTabActivity a = home();
        View f = feedback(a);
        ((RatingBar) f.findViewById(R.id.rationBar)).setRating(3);
        ((RatingBar) f.findViewById(R.id.rationBar)).setRating(0);
        assertEquals(1f, ((RatingBar) f.findViewById(R.id.rationBar)).getRating(), 0);
        ((EditText) f.findViewById(R.id.edtFeedbackDescription)).setText("   ");
        // Text of spaces only counts as empty: the enter_feedback message shows and the form stays
        // open.
        click(f.findViewById(R.id.btnSubmit));
        assertTrue(dialogText(), dialogText().contains(string(R.string.enter_feedback)));
        assertTrue(shown(a) instanceof FeedbackFragment);
    }
}
