/*
 * Robolectric tests of the rating screen, opened through RatingPrompt.show with rating 1. They
 * check that a tap selects every star up to the tapped one, that Rate without a store app shows a
 * toast and finishes, that Rate with a store app for market links starts the store and later shows
 * a hint toast, and that Later finishes.
 */
package com.dalvetix.internetspeedmeter.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;

import com.dalvetix.internetspeedmeter.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RatingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private RatingActivity prompt() {
        RatingPrompt.show(app, 1);
        // show starts the screen from the application with a new-task flag. The recorded intent
        // then builds the activity, so it receives the rating extra.
        return Robolectric.buildActivity(RatingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void starTapSelectsStarsUpToIt() {
        ViewGroup stars = prompt().findViewById(R.id.stars);
        // Rating 1 from the prompt selects only the first star.
        assertTrue(stars.getChildAt(0).isSelected());
        assertTrue(!stars.getChildAt(1).isSelected());

        // Index 3 is the fourth star, so after the tap stars 0 to 3 are selected and star 4 is
        // not.
        stars.getChildAt(3).performClick();
        for (int i = 0; i < 5; i++) {
            assertEquals(i <= 3, stars.getChildAt(i).isSelected());
        }
    }

    @Test
    public void rateWithoutStoreShowsToastAndFinishes() {
        RatingActivity activity = prompt();
        activity.findViewById(R.id.rate).performClick();

        assertEquals(app.getString(R.string.google_play_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateWithStoreStartsTheStoreIntent() throws Exception {
        // A fake activity in the store's package that accepts VIEW intents with the market scheme,
        // so that resolving the rate intent finds a match.
        ComponentName store = new ComponentName("com.android.vending", "Store");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        RatingActivity activity = prompt();
        activity.findViewById(R.id.rate).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", started.getPackage());
        // The data URI of the store intent equals the speed_rate_us string resource.
        assertEquals(app.getString(R.string.speed_rate_us), started.getDataString());
        // The hint toast shows only after a delayed post, so the clock is advanced by 2 seconds
        // before the toast is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(app.getString(R.string.scrolling_up_to_rating), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterFinishes() {
        RatingActivity activity = prompt();
        activity.findViewById(R.id.later).performClick();

        assertTrue(activity.isFinishing());
    }
}
