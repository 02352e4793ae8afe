/*
 * Empty marker type that BasePresenter requires of every attached view.
 */
package com.dalvetix.internetspeedmeter.base.mvp.view;

public interface BaseView {
}
