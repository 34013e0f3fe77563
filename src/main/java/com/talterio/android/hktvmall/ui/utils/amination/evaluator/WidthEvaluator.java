/*
 * Interpolates an int as IntEvaluator does and sets it as the view's layout width in pixels on
 * each step. For example, start 100, end 300 and fraction 0.5 give 200.
 */
package com.talterio.android.hktvmall.ui.utils.amination.evaluator;

import android.animation.IntEvaluator;
import android.view.View;
import android.view.ViewGroup;

public class WidthEvaluator extends IntEvaluator {

    private View mView;

    public WidthEvaluator(View view) {
        mView = view;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int result = (int) super.evaluate(fraction, startValue, endValue);
        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        layoutParams.width = result;
        // Reassigning the params makes the view lay itself out again at the new width.
        mView.setLayoutParams(layoutParams);
        return result;
    }

}
