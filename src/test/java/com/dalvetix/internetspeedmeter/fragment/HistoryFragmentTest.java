/*
 * Robolectric checks that the history panel lists saved records newest first and shows the empty
 * image when there are none. Records are saved through HistoryStore before the activity starts.
 * The panel fills in later, so the helper keeps running the main looper until either the list has
 * rows or the empty view shows.
 */
package com.dalvetix.internetspeedmeter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvetix.internetspeedmeter.MainActivity;
import com.dalvetix.internetspeedmeter.data.HistoryStore;
import com.dalvetix.internetspeedmeter.mvp.model.HistoryRecordItem;
import com.dalvetix.internetspeedmeter.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    private MainActivity activity;

    private View launchAndAwaitHistory() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View empty = activity.findViewById(R.id.history_activity_empty);
        RecyclerView list = activity.findViewById(R.id.history_activity_list);
        // The loop stops once the empty view is visible or the list has children. 100 tries of 20
        // ms give up after about 2 seconds.
        for (int i = 0; empty.getVisibility() == View.GONE && list.getChildCount() == 0; i++) {
            assertTrue("history not loaded", i < 100);
            Thread.sleep(20);
            // Idling the main looper runs whatever the load posted to the main thread; without it
            // the views would never change.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    private static void save(long ping, long download, long upload) {
        HistoryRecordItem record = new HistoryRecordItem();
        record.setPing(ping);
        record.setDownload(download);
        record.setUpload(upload);
        record.setTime(System.currentTimeMillis());
        HistoryStore.getInstance().saveRecord(record);
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsSavedRecordsNewestFirst() throws Exception {
        save(40, 1_000_000, 500_000);
        // Saved second, this record is expected in the first row. 3000000 and 2000000 bytes per
        // second format as 3.00 MB and 2.00 MB.
        save(25, 3_000_000, 2_000_000);
        RecyclerView list = (RecyclerView) launchAndAwaitHistory();

        assertEquals(2, list.getChildCount());
        assertEquals("Ping 25 ms", text(list.getChildAt(0), R.id.history_ping));
        assertEquals("Down 3.00 MB/s, Up 2.00 MB/s", text(list.getChildAt(0), R.id.history_speeds));
        assertEquals("Ping 40 ms", text(list.getChildAt(1), R.id.history_ping));
        // With rows present, the empty image must stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.history_activity_empty).getVisibility());
    }

    @Test
    public void emptyHistoryShowsTheEmptyImage() throws Exception {
        // Nothing is saved here, so the test relies on the store being empty when the test starts.
        RecyclerView list = (RecyclerView) launchAndAwaitHistory();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_activity_empty).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
