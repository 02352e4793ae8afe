/*
 * Persists speed-test history as one list under a single cache key through CacheUtils, reached
 * through a lazily created singleton. saveRecord reads the whole stored list with loadRecords,
 * builds a new list with the new record in front and writes it all back, so the stored order is
 * newest first. loadRecords returns null if the read throws.
 */
package com.dalvetix.internetspeedmeter.data;

import com.dalvetix.internetspeedmeter.SpeedApplication;
import com.dalvetix.internetspeedmeter.mvp.model.HistoryRecordItem;
import com.dalvetix.internetspeedmeter.utils.CacheUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HistoryStore {

    private static HistoryStore instance;
    private static String historyKey = "history_key";

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized HistoryStore getInstance() {
        if (instance == null) {
            instance = new HistoryStore();
        }

        return instance;
    }

    /**
     * A null record is ignored. Each save rewrites the entire list, so its cost grows with the
     * length of the history.
     */
    public void saveRecord(HistoryRecordItem record) {
        if (record != null) {
            // The newest record goes first.
            List<HistoryRecordItem> records = new ArrayList<>();
            records.add(record);

            List<HistoryRecordItem> savedRecords = loadRecords();
            if (savedRecords != null) {
                records.addAll(savedRecords);
            }

            try {
                // An IOException here is caught and not reported, so the caller cannot tell
                // whether the record was stored.
                CacheUtils.save(SpeedApplication.getContext(), historyKey, records);
            } catch (IOException e) {
            }
        }
    }

    public List<HistoryRecordItem> loadRecords() {
        List<HistoryRecordItem> result = null;
        try {
            // The cast is unchecked: the stored value is assumed to be a list of
            // HistoryRecordItem.
            result = (List<HistoryRecordItem>) CacheUtils.load(SpeedApplication.getContext(), historyKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
