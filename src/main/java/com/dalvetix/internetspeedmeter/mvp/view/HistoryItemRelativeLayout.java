/*
 * Inflates and fills one row of the history list. create inflates item_history under the parent
 * without attaching it, and bind then writes a record's time, ping and both speeds into the row's
 * three text views.
 */
package com.dalvetix.internetspeedmeter.mvp.view;

import android.content.Context;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetix.internetspeedmeter.mvp.model.HistoryRecordItem;
import com.dalvetix.internetspeedmeter.pro.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * One row of the history list.
 */
public class HistoryItemRelativeLayout extends RelativeLayout {

    public HistoryItemRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With attachToRoot false, adding the row is left to the caller, such as a list adapter. The
     * cast fails unless the layout's root element is this class.
     */
    public static HistoryItemRelativeLayout create(ViewGroup parent) {
        return (HistoryItemRelativeLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history, parent, false);
    }

    public void bind(HistoryRecordItem record) {
        // The time uses the default locale's short date and time. Speeds go through
        // Formatter.formatFileSize and the string resources add the labels, so 3000000 and 2000000
        // read "Down 3.00 MB/s, Up 2.00 MB/s".
        Context context = getContext();
        ((TextView) findViewById(R.id.history_time)).setText(
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(record.getTime())));
        ((TextView) findViewById(R.id.history_ping)).setText(context.getString(R.string.history_ping, record.getPing()));
        ((TextView) findViewById(R.id.history_speeds)).setText(context.getString(R.string.history_speeds,
                Formatter.formatFileSize(context, record.getDownload()),
                Formatter.formatFileSize(context, record.getUpload())));
    }
}
