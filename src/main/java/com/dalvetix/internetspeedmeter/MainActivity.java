package com.dalvetix.internetspeedmeter;

import android.os.Bundle;

import com.dalvetix.internetspeedmeter.base.activity.BaseSlidingActivity;
import com.dalvetix.internetspeedmeter.pro.R;

/**
 * The launcher: the speed test as content, the history in a panel that slides in from the side.
 */
public class MainActivity extends BaseSlidingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
