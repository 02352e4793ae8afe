/*
 * Shows saved speed-test history in a vertical RecyclerView, with an image shown in place of the
 * list when there is none. BaseFragment calls initViews once, when the binding is first inflated.
 * initViews wires the list to a HistoryAdapter and then calls loadHistory. loadHistory reads the
 * records from HistoryStore on a ThreadPool worker and hands them to the adapter on the main
 * thread. The adapter and emptyView fields are shared between initViews and that callback, so
 * loadHistory needs initViews to have set adapter first.
 */
package com.dalvetix.internetspeedmeter.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvetix.internetspeedmeter.data.HistoryStore;
import com.dalvetix.internetspeedmeter.databinding.HistoryFragmentBinding;
import com.dalvetix.internetspeedmeter.fragment.base.BaseFragment;
import com.dalvetix.internetspeedmeter.mvp.model.HistoryRecordItem;
import com.dalvetix.internetspeedmeter.mvp.view.HistoryItemRelativeLayout;
import com.dalvetix.internetspeedmeter.pro.R;
import com.dalvetix.internetspeedmeter.utils.ListUtils;
import com.dalvetix.internetspeedmeter.utils.ThreadPool;
import com.dalvetix.internetspeedmeter.utils.UiUtils;

import java.util.List;

public class HistoryFragment extends BaseFragment<HistoryFragmentBinding> {

    private HistoryAdapter adapter;
    private ImageView emptyView;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_history;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setupListeners();

        RecyclerView list = binding.getRoot().findViewById(R.id.history_activity_list);
        // Kept as a field so the background load can toggle it once the records arrive.
        emptyView = binding.getRoot().findViewById(R.id.history_activity_empty);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new HistoryAdapter();
        list.setAdapter(adapter);

        loadHistory();
    }

    @Override
    protected void postInit() {

    }

    private void setupListeners() {

    }

    /**
     * Keeps the list it is given in setRecords without copying it. Whoever calls setRecords must
     * call notifyDataSetChanged afterwards for the list to redraw.
     */
    public static class HistoryAdapter extends RecyclerView.Adapter {

        private List<HistoryRecordItem> records;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row view is a HistoryItemRelativeLayout. The anonymous subclass is needed
            // because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(HistoryItemRelativeLayout.create(parent)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((HistoryItemRelativeLayout) holder.itemView).bind(records.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so onBindViewHolder is not reached before records
            // have been set.
            return records == null ? 0 : records.size();
        }

        public void setRecords(List<HistoryRecordItem> records) {
            this.records = records;
        }
    }

    /**
     * Public, so it can be called again to refresh the list after new records are saved.
     */
    public void loadHistory() {
        // Records are read off the main thread, the list is updated on it.
        ThreadPool.execute(() -> {
            List<HistoryRecordItem> records = HistoryStore.getInstance().loadRecords();
            UiUtils.runOnMainThread(() -> {
                try {
                    // The if/else is nested inside the emptyView null check, but setRecords and
                    // notifyDataSetChanged run whether or not that check passes.
                    if (emptyView != null)
                        if (ListUtils.isEmpty(records)) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    adapter.setRecords(records);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });
    }
}
