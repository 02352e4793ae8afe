/*
 * Root view of the speed test screen. Once inflation ends it caches its children in public fields,
 * and other code reads and changes them directly. Every field is null until onFinishInflate has
 * run.
 */
package com.dalvetix.internetspeedmeter.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetix.internetspeedmeter.base.mvp.view.BaseView;
import com.dalvetix.internetspeedmeter.pro.R;

/**
 * The speed test screen: gauge, live figures, suggestion, result panel and buttons.
 */
public class MainContentlayout extends RelativeLayout implements BaseView {

    public View dial, innerDial, progressView, speedPanel, startButton;
    /**
     * retestButton is typed as a TextView because its label is read as text; the tests compare it
     * with the retest string and wait for it to become visible.
     */
    public TextView retestButton, liveDown, liveDownUnit, liveUp, liveUpUnit, suggestionText;
    /**
     * Each result figure is split into a number view and a unit view: a fast download shows "20.00
     * " in resultDown and "M/s" in resultDownUnit.
     */
    public TextView resultDown, resultDownUnit, resultUp, resultUpUnit, pingText;

    public MainContentlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lookups happen here and not in the constructor because the children from the layout are
     * added only after construction. Any id missing from the layout leaves its field null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dial = findViewById(R.id.dial);
        innerDial = findViewById(R.id.inner_dial);
        progressView = findViewById(R.id.progress_view);
        speedPanel = findViewById(R.id.speed_panel);
        startButton = findViewById(R.id.start_button);
        retestButton = findViewById(R.id.retest_button);
        liveDown = findViewById(R.id.live_down);
        liveDownUnit = findViewById(R.id.live_down_unit);
        liveUp = findViewById(R.id.live_up);
        liveUpUnit = findViewById(R.id.live_up_unit);
        suggestionText = findViewById(R.id.suggestion_text);
        resultDown = findViewById(R.id.result_down);
        resultDownUnit = findViewById(R.id.result_down_unit);
        resultUp = findViewById(R.id.result_up);
        resultUpUnit = findViewById(R.id.result_up_unit);
        pingText = findViewById(R.id.ping_text);
    }
}
