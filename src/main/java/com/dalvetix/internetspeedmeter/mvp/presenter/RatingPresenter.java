/*
 * Drives the rating screen for an EvaluationLinearLayout view. rateApp tries to open a rating page
 * through an ACTION_VIEW intent pinned to the Play Store package. When no app handles it, or the
 * launch throws, it reports this with a toast. It then closes the hosting activity through
 * dismiss. dismiss and setRating do nothing when view.get() returns null.
 */
package com.dalvetix.internetspeedmeter.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvetix.internetspeedmeter.base.mvp.presenter.BasePresenter;
import com.dalvetix.internetspeedmeter.base.mvp.view.EvaluationLinearLayout;
import com.dalvetix.internetspeedmeter.pro.R;
import com.dalvetix.internetspeedmeter.utils.ActivityUtils;
import com.dalvetix.internetspeedmeter.utils.ResourceUtils;
import com.dalvetix.internetspeedmeter.utils.UiUtils;

public class RatingPresenter extends BasePresenter<EvaluationLinearLayout> {

    private String rateUrl = "https://rate.example/app";

    @Override
    public void attachView(EvaluationLinearLayout baseView) {
        super.attachView(baseView);
    }

    public void rateApp(Context context) {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            // Pinning the package means resolveActivity returns null unless that package can
            // handle the intent, which leads to the not-found toast.
            rateIntent.setPackage("com.android.vending");
            // NEW_TASK lets this start from a context that is not an activity.
            rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The URI is read from a string resource.
            rateIntent.setData(Uri.parse(ResourceUtils.getString(R.string.speed_rate_us)));
            if (rateIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(rateIntent);
                // The hint toast appears 2000 ms after the launch, once the store page is likely
                // in front.
                UiUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UiUtils.showToast(R.string.scrolling_up_to_rating);
                    }
                }, 2000);
            } else {
                UiUtils.showLongToast(R.string.google_play_not_found);
            }
        } catch (Exception e) {
            UiUtils.showToast(R.string.google_play_not_found);
        }
        // Reached on every path, success or failure, so the rating screen always closes after a
        // rate attempt.
        dismiss();
    }

    public void dismiss() {
        EvaluationLinearLayout layout = view.get();
        if (layout != null) {
            // Finishes the activity that holds the layout, not just the view.
            ActivityUtils.getActivity(layout).finish();
        }
    }

    public void setRating(int rating) {
        EvaluationLinearLayout layout = view.get();
        if (layout != null) {
            layout.setItem(rating);
        }
    }
}
