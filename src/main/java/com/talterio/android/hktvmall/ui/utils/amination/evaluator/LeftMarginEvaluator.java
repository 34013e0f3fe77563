/*
 * Interpolates an int as IntEvaluator does and writes it into the view's left margin on every
 * animator step, so the margin changes as a side effect of evaluation.
 */
package com.talterio.android.hktvmall.ui.utils.amination.evaluator;

import android.animation.IntEvaluator;
import android.view.View;
import android.view.ViewGroup;

public class LeftMarginEvaluator extends IntEvaluator {

    private View mView;

    public LeftMarginEvaluator(View view) {
        mView = view;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int result = (int) super.evaluate(fraction, startValue, endValue);
        // The cast requires MarginLayoutParams, and setLayoutParams is needed for the changed
        // margin to be laid out.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
        layoutParams.leftMargin = result;
        mView.setLayoutParams(layoutParams);
        return result;
    }
}
