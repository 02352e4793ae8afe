/*
 * Base for fragments that inflate a data-binding layout once and keep it. onCreateView caches the
 * host activity and the binding. On the first call only, it runs preInit, initViews and postInit
 * in that order. Later calls return the same root view.
 */
package com.dalvetix.internetspeedmeter.fragment.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetix.internetspeedmeter.base.activity.BaseActivity;

public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment {

    /**
     * Null until the first onCreateView, and kept after that, so subclasses may use it from
     * initViews onward.
     */
    protected T binding;

    protected BaseActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null) {
            // The host must be a BaseActivity, or this cast throws.
            activity = (BaseActivity) getActivity();
        }

        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false);
            preInit();
            initViews(savedInstanceState);
            postInit();
        }

        // The cached root view is reused, so detach it from its previous parent first.
        ViewGroup currentParent = (ViewGroup) binding.getRoot().getParent();
        if (currentParent != null) {
            currentParent.removeView(binding.getRoot());
        }
        return binding.getRoot();
    }

    protected abstract int getLayoutRes();

    protected abstract void preInit();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void postInit();
}
