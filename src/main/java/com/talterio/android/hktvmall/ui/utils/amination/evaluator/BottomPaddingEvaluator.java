/*
 * Interpolates an int as IntEvaluator does and applies it as the view's bottom padding on each
 * animation step, returning the same value to the animator.
 */
package com.talterio.android.hktvmall.ui.utils.amination.evaluator;

import android.animation.IntEvaluator;
import android.view.View;

public class BottomPaddingEvaluator extends IntEvaluator {

    private View mView;

    public BottomPaddingEvaluator(View view) {
        mView = view;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int result = (int) super.evaluate(fraction, startValue, endValue);
        // The other three sides are read from the view at each step, so changes made to them
        // elsewhere during the animation are kept.
        mView.setPadding(
                mView.getPaddingLeft(),
                mView.getPaddingTop(),
                mView.getPaddingRight(),
                result
        );
        return result;
    }
}
