/*
 * End-to-end Robolectric tests of a speed test against a local stub server whose rate and latency
 * each test chooses. Each test points the speedtest.server property at the stub, launches
 * MainActivity and taps Start. It then polls the main looper until the result shows and compares
 * the result views with the newest record in HistoryStore. The tests cover the slow, fast and
 * under-1-KiB formats, the wait for a slow ping, a single opening of the rating screen, and Retest
 * restoring the starting layout.
 */
package com.dalvetix.internetspeedmeter.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import com.dalvetix.internetspeedmeter.MainActivity;
import com.dalvetix.internetspeedmeter.data.HistoryStore;
import com.dalvetix.internetspeedmeter.mvp.model.HistoryRecordItem;
import com.dalvetix.internetspeedmeter.mvp.view.MainContentlayout;
import com.dalvetix.internetspeedmeter.pro.R;
import com.dalvetix.internetspeedmeter.rating.RatingActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import speedserver.SpeedServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestPresenterTest {

    private HttpServer server;
    private MainActivity activity;

    /**
     * Runs the main looper until the Retest label shows and at least minMillis have passed.
     */
    public static void awaitResult(MainContentlayout main, long minMillis) throws InterruptedException {
        // The wait ends only when both hold: the Retest label is visible and minMillis have
        // passed. The 20 s limit fails the test instead of hanging it.
        long start = System.currentTimeMillis();
        while (main.retestButton.getVisibility() != View.VISIBLE || System.currentTimeMillis() - start < minMillis) {
            assertTrue("no result", System.currentTimeMillis() - start < 20000);
            Thread.sleep(50);
            // The sleep lets background threads run in real time. idleFor advances the looper's
            // clock by 50 ms and runs the tasks that are due by then, including delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private MainContentlayout launch(long rate, long latency) throws Exception {
        // Port 0 picks a free port. The property is set before the activity is built so the speed
        // test reads the stub's address.
        server = SpeedServer.start(0, rate, latency);
        System.setProperty("speedtest.server", "http://localhost:" + server.getAddress().getPort());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity.findViewById(R.id.main_content);
    }

    @After
    public void stopServer() {
        // Runs after each test and relies on launch having set server.
        server.stop(0);
    }

    private String suggestion(int resId) {
        // The suggestion strings hold HTML, so the expected value is the plain text that
        // Html.fromHtml renders, not the raw resource.
        return Html.fromHtml(activity.getString(resId)).toString();
    }

    private static HistoryRecordItem newestRecord() {
        // Index 0 is taken as the newest record, the same newest-first order the history list
        // shows.
        return HistoryStore.getInstance().loadRecords().get(0);
    }

    @Test
    public void slowServerShowsSlowResultAndSavesOneRecordWhenThePingEndsLast() throws Exception {
        // Four pings of 1 s each end after the speed test.
        MainContentlayout main = launch(100 * 1024, 1000);
        // 100 * 1024 is 102400 bytes per second, under one MiB per second, so the results use K/s.
        // The 1000 ms latency makes each ping take at least a second.
        main.startButton.performClick();
        // A minMillis of 5000 keeps the looper running past the first visible Retest, so a second
        // record from a late ping would show up in the count check below.
        awaitResult(main, 5000);

        HistoryRecordItem record = newestRecord();
        // K/s figures are whole KiB followed by a space: a record of 102400 would show as "100 ".
        assertEquals(record.getDownload() / 1024 + " ", main.resultDown.getText().toString());
        assertEquals("K/s", main.resultDownUnit.getText().toString());
        assertEquals(record.getUpload() / 1024 + " ", main.resultUp.getText().toString());
        assertEquals("K/s", main.resultUpUnit.getText().toString());
        // The result waits for the ping.
        assertTrue(record.getPing() >= 1000);
        assertEquals(record.getPing() + "", main.pingText.getText().toString());
        assertEquals(suggestion(R.string.textview_suggestion_after_test_slow), main.suggestionText.getText().toString());
        assertEquals(View.VISIBLE, main.speedPanel.getVisibility());
        assertEquals(activity.getString(R.string.retest), main.retestButton.getText().toString());
        // Exactly one record shows that the late ping did not save a second result.
        assertEquals(1, HistoryStore.getInstance().loadRecords().size());
        // The host was told, and its history shows the record.
        RecyclerView list = activity.findViewById(R.id.history_activity_list);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void fastServerShowsFastResultAndRetestRunsAgainFromTheFirstLayout() throws Exception {
        // 20 << 20 is 20971520 bytes per second, fast enough for the M/s unit and the fast
        // suggestion.
        MainContentlayout main = launch(20 << 20, 30);
        int dialWidth = main.dial.getLayoutParams().width;
        main.startButton.performClick();
        awaitResult(main, 0);

        HistoryRecordItem record = newestRecord();
        // M/s figures are MiB with two decimals, formatted in the default locale: 20971520 bytes
        // per second would read "20.00 ".
        assertEquals(String.format("%.2f ", record.getDownload() / 1024f / 1024f), main.resultDown.getText().toString());
        assertEquals("M/s", main.resultDownUnit.getText().toString());
        assertEquals(String.format("%.2f ", record.getUpload() / 1024f / 1024f), main.resultUp.getText().toString());
        assertEquals(suggestion(R.string.textview_suggestion_after_test_fast), main.suggestionText.getText().toString());
        assertTrue(record.getPing() >= 30);
        assertEquals(record.getPing() + "", main.pingText.getText().toString());
        // The result layout shrinks the dial to 80% of its starting width using integer math, so
        // 500 becomes 400.
        assertEquals(dialWidth * 8 / 10, main.dial.getLayoutParams().width);
        // A fast result opens the rating screen.
        assertEquals(RatingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Retest restores the starting layout at once, before the new test has produced anything.
        main.retestButton.performClick();
        assertEquals(dialWidth, main.dial.getLayoutParams().width);
        assertEquals(View.GONE, main.speedPanel.getVisibility());
        awaitResult(main, 0);
        assertEquals(2, HistoryStore.getInstance().loadRecords().size());
        // The rating screen is asked for once only.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void speedsUnder1KibShowInBytes() throws Exception {
        // 500 bytes per second stays under 1024, so the figure shows raw bytes with the B/s unit.
        MainContentlayout main = launch(500, 0);
        main.startButton.performClick();
        awaitResult(main, 0);

        assertEquals(newestRecord().getDownload() + " ", main.resultDown.getText().toString());
        assertEquals("B/s", main.resultDownUnit.getText().toString());
    }
}
