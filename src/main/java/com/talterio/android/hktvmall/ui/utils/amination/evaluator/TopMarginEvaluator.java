/*
 * Interpolates an int as IntEvaluator does and writes it into the view's top margin on each
 * animator step, returning the same value to the animator.
 */
package com.talterio.android.hktvmall.ui.utils.amination.evaluator;

import android.animation.IntEvaluator;
import android.view.View;
import android.view.ViewGroup;

public class TopMarginEvaluator extends IntEvaluator {

    private View mView;

    public TopMarginEvaluator(View view) {
        mView = view;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int result = (int) super.evaluate(fraction, startValue, endValue);
        // The cast requires MarginLayoutParams; reassigning the params makes the view lay itself
        // out with the new margin.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
        layoutParams.topMargin = result;
        mView.setLayoutParams(layoutParams);
        return result;
    }
}
