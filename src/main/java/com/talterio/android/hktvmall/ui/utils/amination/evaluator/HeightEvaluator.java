/*
 * Interpolates an int as IntEvaluator does and sets it as the view's layout height in pixels on
 * each step. For example, start 0, end 200 and fraction 0.5 give 100.
 */
package com.talterio.android.hktvmall.ui.utils.amination.evaluator;

import android.animation.IntEvaluator;
import android.view.View;
import android.view.ViewGroup;

public class HeightEvaluator extends IntEvaluator {

    private View mView;

    public HeightEvaluator(View view) {
        mView = view;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int result = (int) super.evaluate(fraction, startValue, endValue);
        ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
        layoutParams.height = result;
        // Reassigning the params makes the view lay itself out again at the new height.
        mView.setLayoutParams(layoutParams);
        return result;
    }
}
