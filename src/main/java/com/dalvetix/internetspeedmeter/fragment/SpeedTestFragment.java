/*
 * Hosts the speed test screen. initViews builds a SpeedTestPresenter, attaches it to the binding's
 * main content layout and routes taps on both Start and Retest to startTest. The presenter's
 * testing flag guards those taps. onResume shows the current network name when connected and hides
 * the label otherwise, so the label is refreshed each time the fragment comes back.
 */
package com.dalvetix.internetspeedmeter.fragment;

import android.os.Bundle;
import android.view.View;

import com.dalvetix.internetspeedmeter.databinding.SpeedTestFragmentBinding;
import com.dalvetix.internetspeedmeter.fragment.base.BaseFragment;
import com.dalvetix.internetspeedmeter.mvp.presenter.SpeedTestPresenter;
import com.dalvetix.internetspeedmeter.pro.R;
import com.dalvetix.internetspeedmeter.utils.NetworkUtils;

public class SpeedTestFragment extends BaseFragment<SpeedTestFragmentBinding> {

    private SpeedTestPresenter presenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_speed_test;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The presenter is created only once, because BaseFragment runs initViews only on the
        // first inflation.
        presenter = new SpeedTestPresenter();
        // attachView reads the dial sizes from this layout, so it has to run before any test
        // starts.
        presenter.attachView(binding.mainContent);
        // Start and Retest run a test, unless one is running.
        View.OnClickListener start = v -> {
            // testing becomes true in startTest and false only when results are shown, so taps
            // while a test is running do nothing.
            if (!presenter.testing) presenter.startTest();
        };
        binding.mainContent.startButton.setOnClickListener(start);
        binding.mainContent.retestButton.setOnClickListener(start);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, not only at creation, so a network change made while the screen
        // was away is picked up.
        if (NetworkUtils.isConnected(activity)) {
            binding.networkName.setText(NetworkUtils.getNetworkName(activity));
            binding.networkName.setVisibility(View.VISIBLE);
        } else {
            binding.networkName.setVisibility(View.GONE);
        }
    }

    @Override
    protected void postInit() {

    }
}
