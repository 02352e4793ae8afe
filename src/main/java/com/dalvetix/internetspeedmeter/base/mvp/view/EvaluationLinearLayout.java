package com.dalvetix.internetspeedmeter.base.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of stars, one child each.
 */
public class EvaluationLinearLayout extends LinearLayout implements BaseView {

    public EvaluationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Selects stars 1 to item and clears the rest.
     */
    public void setItem(int item) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i < item);
        }
    }
}
