/*
 * Shows the row of stars, lets a tap on star n set rating n through RatingPresenter, and passes
 * the Rate and Later taps to the same presenter. The starting rating comes from the intent extra
 * and is 0 when it is absent.
 */
package com.dalvetix.internetspeedmeter.rating;

import android.app.Activity;
import android.os.Bundle;

import com.dalvetix.internetspeedmeter.base.mvp.view.EvaluationLinearLayout;
import com.dalvetix.internetspeedmeter.mvp.presenter.RatingPresenter;
import com.dalvetix.internetspeedmeter.pro.R;

/**
 * The rating screen: five stars, Rate and Later.
 */
public class RatingActivity extends Activity {

    /**
     * Extra key shared with RatingPrompt, which stores the starting rating under it.
     */
    static final String RATING = "rating";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        EvaluationLinearLayout stars = findViewById(R.id.stars);
        RatingPresenter presenter = new RatingPresenter();
        // The star row is attached before the first setRating, so the presenter already has a view
        // when the starting rating is applied.
        presenter.attachView(stars);
        presenter.setRating(getIntent().getIntExtra(RATING, 0));
        for (int i = 0; i < stars.getChildCount(); i++) {
            // Copying the index into a fresh local gives each listener its own 1-based rating: the
            // child at index 3 sets rating 4.
            int rating = i + 1;
            stars.getChildAt(i).setOnClickListener(v -> presenter.setRating(rating));
        }
        findViewById(R.id.rate).setOnClickListener(v -> presenter.rateApp(this));
        findViewById(R.id.later).setOnClickListener(v -> presenter.dismiss());
    }
}
