/*
 * Presenters hold their view only through a weak reference made by attachView; until that call the
 * field is null.
 */
package com.dalvetix.internetspeedmeter.base.mvp.presenter;

import com.dalvetix.internetspeedmeter.base.mvp.view.BaseView;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends BaseView> {

    protected WeakReference<V> view;

    public void attachView(V baseView) {
        view = new WeakReference<>(baseView);
    }
}
