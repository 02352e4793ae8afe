/*
 * Posts work to the main looper and shows toasts through the application context, so code on any
 * thread, or without an activity, can use them.
 */
package com.dalvetix.internetspeedmeter.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalvetix.internetspeedmeter.SpeedApplication;

public class UiUtils {

    public static void runOnMainThread(Runnable runnable) {
        // A zero delay still queues the runnable, so it never runs inline, even when called on the
        // main thread.
        runOnMainThreadDelayed(runnable, 0);
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static void showToast(int resId) {
        Toast.makeText(SpeedApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(int resId) {
        Toast.makeText(SpeedApplication.getContext(), resId, Toast.LENGTH_LONG).show();
    }
}
