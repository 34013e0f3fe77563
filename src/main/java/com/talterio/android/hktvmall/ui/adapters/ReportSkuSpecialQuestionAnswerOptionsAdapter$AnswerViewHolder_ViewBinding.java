/*
 * Binds an answer-option holder's two TextView fields by resource id when ButterKnife.bind runs in
 * the holder's constructor. It attaches no click handling, and unbind nulls both fields once,
 * throwing on a second call.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuSpecialQuestionAnswerOptionsAdapter$AnswerViewHolder_ViewBinding implements Unbinder {
    private ReportSkuSpecialQuestionAnswerOptionsAdapter.AnswerViewHolder target;

    @UiThread
    public ReportSkuSpecialQuestionAnswerOptionsAdapter$AnswerViewHolder_ViewBinding(
            ReportSkuSpecialQuestionAnswerOptionsAdapter.AnswerViewHolder target, View source) {
        this.target = target;

        // Throws if the answer cell layout lacks either id or the view is not a TextView.
        target.mTvAnswerOption = Utils.findRequiredViewAsType(source, R.id.tvAnswerOption, "field 'mTvAnswerOption'", TextView.class);
        target.mTvAnswerTitle = Utils.findRequiredViewAsType(source, R.id.tvAnswerTitle, "field 'mTvAnswerTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportSkuSpecialQuestionAnswerOptionsAdapter.AnswerViewHolder target = this.target;
        // Marks the binding as cleared so a repeated unbind fails.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvAnswerOption = null;
        target.mTvAnswerTitle = null;
    }
}
