package com.dalvetix.internetspeedmeter.base.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Host of every BaseFragment.
 */
public abstract class BaseActivity extends FragmentActivity {
}
