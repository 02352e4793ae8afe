package com.dalvetix.internetspeedmeter.rating;

import android.content.Context;
import android.content.Intent;

import com.dalvetix.internetspeedmeter.utils.CacheUtils;

import java.io.IOException;

public class RatingPrompt {

    /**
     * Marks the prompt as asked ("rateUs") and opens the rating screen with the given rating.
     */
    public static void show(Context context, int rating) {
        try {
            CacheUtils.save(context, "rateUs", true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any context may ask, so the screen may need a task of its own.
        context.startActivity(new Intent(context, RatingActivity.class).putExtra(RatingActivity.RATING, rating)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
