/*
 * Binding for the history layout with no variables and no observed fields. Every override does
 * nothing or returns false, so the binding does no more than wrap the root view that
 * DataBinderMapper hands it.
 */
package com.dalvetix.internetspeedmeter.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * The binding of fragment_history.xml, written as a data binding build would generate it.
 */
public class HistoryFragmentBinding extends ViewDataBinding {

    public HistoryFragmentBinding(DataBindingComponent component, View root) {
        // The third argument is the number of local observable fields, and zero matches a layout
        // with no bound expressions.
        super(component, root, 0);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
