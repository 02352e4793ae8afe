/*
 * Binding for the speed test layout that finds two views once, in its constructor, and binds
 * nothing else. setVariable rejects every id and hasPendingBindings is always false, so callers
 * use the binding only to reach mainContent and networkName.
 */
package com.dalvetix.internetspeedmeter.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.dalvetix.internetspeedmeter.mvp.view.MainContentlayout;
import com.dalvetix.internetspeedmeter.pro.R;

/**
 * The binding of fragment_speed_test.xml, written as a data binding build would generate it.
 */
public class SpeedTestFragmentBinding extends ViewDataBinding {

    public final MainContentlayout mainContent;
    public final TextView networkName;

    public SpeedTestFragmentBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // Both ids are looked up in the inflated root. If an id is missing from the layout,
        // findViewById returns null, and the final field stays null for the binding's whole life.
        mainContent = root.findViewById(R.id.main_content);
        networkName = root.findViewById(R.id.network_name);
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
