/*
 * Interpolates an int the way IntEvaluator does and writes it into the view's bottom margin on
 * every animator step, so the margin changes as a side effect of evaluation.
 */
package com.talterio.android.hktvmall.ui.utils.amination.evaluator;

import android.animation.IntEvaluator;
import android.view.View;
import android.view.ViewGroup;

public class BottomMarginEvaluator extends IntEvaluator {

    private View mView;

    public BottomMarginEvaluator(View view) {
        mView = view;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int result = (int) super.evaluate(fraction, startValue, endValue);
        // The view's params must be MarginLayoutParams or this cast throws; setLayoutParams is
        // called so the edited margin is laid out again.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
        layoutParams.bottomMargin = result;
        mView.setLayoutParams(layoutParams);
        return result;
    }
}
