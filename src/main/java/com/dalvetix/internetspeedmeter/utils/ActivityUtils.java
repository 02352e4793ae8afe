/*
 * One helper that finds the Activity behind a view's context.
 */
package com.dalvetix.internetspeedmeter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public class ActivityUtils {

    /**
     * The activity that the view's context wraps.
     */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // Each pass peels off one ContextWrapper layer, so a themed wrapper around an activity
        // resolves to that activity.
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
