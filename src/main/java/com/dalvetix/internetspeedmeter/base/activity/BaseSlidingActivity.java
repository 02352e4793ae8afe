package com.dalvetix.internetspeedmeter.base.activity;

import com.dalvetix.internetspeedmeter.fragment.HistoryFragment;
import com.dalvetix.internetspeedmeter.pro.R;

/**
 * A host whose layout holds the history fragment (id history) in a sliding panel.
 */
public abstract class BaseSlidingActivity extends BaseActivity {

    public void onTestFinished() {
        ((HistoryFragment) getSupportFragmentManager().findFragmentById(R.id.history)).loadHistory();
    }
}
