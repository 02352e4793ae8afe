package android.databinding;

import android.view.View;

import com.dalvetix.internetspeedmeter.databinding.HistoryFragmentBinding;
import com.dalvetix.internetspeedmeter.databinding.SpeedTestFragmentBinding;
import com.dalvetix.internetspeedmeter.pro.R;

/**
 * Maps each layout to its binding class, as a data binding build would generate it;
 * DataBindingUtil asks it for the binding.
 */
class DataBinderMapper {

    static final int TARGET_MIN_SDK = 21;

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.fragment_speed_test) {
            return new SpeedTestFragmentBinding(component, view);
        }
        if (layoutId == R.layout.fragment_history) {
            return new HistoryFragmentBinding(component, view);
        }
        return null;
    }
}
