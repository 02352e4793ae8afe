/*
 * Manual run that starts a stub HTTP server, points the app at it through a system property, and
 * launches MainActivity under Robolectric. It prints the visible texts of the speed test screen,
 * taps Start, waits for the result and prints them again, then prints the history panel and the
 * class of the activity the run started. It asserts nothing beyond the timeout inside awaitResult.
 */
package com.dalvetix.internetspeedmeter;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetix.internetspeedmeter.mvp.view.MainContentlayout;
import com.dalvetix.internetspeedmeter.mvp.presenter.SpeedTestPresenterTest;
import com.dalvetix.internetspeedmeter.pro.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import speedserver.SpeedServer;

/**
 * The README's start: the launcher activity under Robolectric, against a stub speed test server
 * (3 MiB/s, 20 ms). Prints the screen's texts, taps Start and prints them again after the result,
 * with the history and the screen that the result opened.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        // Port 0 lets the system pick a free port. 3 << 20 is 3145728 bytes per second, and 20 is
        // the latency in ms.
        HttpServer server = SpeedServer.start(0, 3 << 20, 20);
        // The property is set before the activity is built, so the speed test reads the stub's
        // address.
        System.setProperty("speedtest.server", "http://localhost:" + server.getAddress().getPort());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print("Start", activity.findViewById(R.id.speed_test));
        MainContentlayout main = activity.findViewById(R.id.main_content);
        main.startButton.performClick();
        SpeedTestPresenterTest.awaitResult(main, 0);
        print("Result", activity.findViewById(R.id.speed_test));
        print("History", activity.findViewById(R.id.history));
        System.out.println("== Opened " + shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        server.stop(0);
    }

    private static void print(String title, View view) {
        System.out.println("== " + title);
        printTexts(view);
    }

    private static void printTexts(View view) {
        // Gone views and all their children are skipped, so hidden panels print nothing; invisible
        // views still print.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // TextView subclasses such as buttons print their text; other leaf views print nothing.
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
