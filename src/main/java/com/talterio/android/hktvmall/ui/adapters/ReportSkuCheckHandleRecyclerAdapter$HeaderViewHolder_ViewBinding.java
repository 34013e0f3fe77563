/*
 * Binds a ReportSkuCheckHandleRecyclerAdapter.HeaderViewHolder to the views of its inflated
 * layout. The constructor looks up each id under source and stores it in the matching holder
 * field. It also attaches click listeners to the two selector TextViews, which call
 * onMethodOneClick and onMethodTwoClick on the holder. unbind reverses all of this: it nulls every
 * field and detaches both listeners, and it may run only once per binding.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuCheckHandleRecyclerAdapter$HeaderViewHolder_ViewBinding implements Unbinder{
    /**
     * Holder being filled in; unbind sets it to null, which marks the binding as spent.
     */
    private ReportSkuCheckHandleRecyclerAdapter.HeaderViewHolder target;

    /**
     * Same view object as mSelectorOne, kept here so unbind can still detach its listener after
     * the holder field has been nulled.
     */
    private View viewTvSelectorOne;

    private View viewTvSelectorTwo;

    public ReportSkuCheckHandleRecyclerAdapter$HeaderViewHolder_ViewBinding(
            final ReportSkuCheckHandleRecyclerAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent under source or the view is not of the
        // given class, and the exception message names the quoted field. A layout change that
        // drops or retypes one of these views therefore fails at construction instead of leaving a
        // null field.
        target.mLLRefundBlock = Utils.findRequiredViewAsType(source, R.id.llRefundBlock, "field 'mLLRefundBlock'", LinearLayout.class);
        target.mTvHeaderText = Utils.findRequiredViewAsType(source, R.id.tvHeaderText, "field 'mTvHeaderText'", TextView.class);
        target.mTvHeaderLineText = Utils.findRequiredViewAsType(source, R.id.tvHeaderLineText, "field 'mTvHeaderLineText'", TextView.class);
        target.mLLMethodOneBlock = Utils.findRequiredViewAsType(source, R.id.llMethodOne, "field 'mLLMethodOneBlock'", LinearLayout.class);
        target.mIvMethodOne = Utils.findRequiredViewAsType(source, R.id.ivMethodOne, "field 'mIvMethodOne'", ImageView.class);
        target.mTvMethodOne = Utils.findRequiredViewAsType(source, R.id.tvMethodOne, "field 'mTvMethodOne'", TextView.class);

        // The selector is fetched as a plain View so one lookup serves both the typed field and
        // the click listener; the description names both because a missing view breaks both
        // bindings.
        view =  Utils.findRequiredView(source, R.id.tvSelectorOne, "field 'mSelectorOne' and method 'onMethodOneClick'");
        target.mSelectorOne = Utils.castView(view, R.id.tvSelectorOne, "field 'mSelectorOne'", TextView.class);
        viewTvSelectorOne = view;
        // The debouncing listener ignores taps that follow one another before the next frame. The
        // anonymous class captures target, which is why unbind must remove it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMethodOneClick();
            }
        });
        target.mLLMethodTwoBlock = Utils.findRequiredViewAsType(source, R.id.llMethodTwo, "field 'mLLMethodTwoBlock'", LinearLayout.class);
        target.mIvMethodTwo = Utils.findRequiredViewAsType(source, R.id.ivMethodTwo, "field 'mIvMethodTwo'", ImageView.class);
        target.mTvMethodTwo = Utils.findRequiredViewAsType(source, R.id.tvMethodTwo, "field 'mTvMethodTwo'", TextView.class);

        view =  Utils.findRequiredView(source, R.id.tvSelectorTwo, "field 'mSelectorTwo' and method 'onMethodTwoClick'");
        target.mSelectorTwo = Utils.castView(view, R.id.tvSelectorTwo, "field 'mSelectorTwo'", TextView.class);
        viewTvSelectorTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMethodTwoClick();
            }
        });
        target.mTvRefundRemark = Utils.findRequiredViewAsType(source, R.id.tvRefundMessage, "field 'mTvRefundRemark'", TextView.class);
        target.mRefundDetailBlock = Utils.findRequiredViewAsType(source, R.id.llRefundDetailBlock, "field 'mRefundDetailBlock'", LinearLayout.class);
        // mDivider is looked up without a type check, so any kind of view is accepted at this id.
        target.mDivider = Utils.findRequiredView(source, R.id.vDivider, "field 'mDivider'");
        target.mDetaiLHeader = Utils.findRequiredViewAsType(source, R.id.tvDetailHeader, "field 'mDetaiLHeader'", TextView.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.tvErrorText, "field 'mTvError'", TextView.class);
        target.mRefundMethodText = Utils.findRequiredViewAsType(source, R.id.tvRefundMethodText, "field 'mRefundMethodText'", TextView.class);
        target.mTvErrorPhoneText = Utils.findRequiredViewAsType(source, R.id.tvErrorPhoneText, "field 'mTvErrorPhoneText'", TextView.class);
        target.mTvErrorNameText = Utils.findRequiredViewAsType(source, R.id.tvErrorNameText, "field 'mTvErrorNameText'", TextView.class);
    }

    @Override
    public void unbind() {
        ReportSkuCheckHandleRecyclerAdapter.HeaderViewHolder target = this.target;
        // A second call throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLLRefundBlock = null;
        target.mTvHeaderText = null;
        target.mTvHeaderLineText = null;
        target.mLLMethodOneBlock = null;
        target.mIvMethodOne = null;
        target.mTvMethodOne = null;
        target.mSelectorOne = null;
        target.mLLMethodTwoBlock = null;
        target.mIvMethodTwo = null;
        target.mTvMethodTwo = null;
        target.mSelectorTwo = null;
        target.mTvRefundRemark = null;
        target.mRefundDetailBlock = null;
        target.mDivider = null;
        target.mDetaiLHeader = null;
        target.mTvError = null;
        target.mRefundMethodText = null;
        target.mTvErrorPhoneText = null;
        target.mTvErrorNameText = null;

        // The anonymous listeners hold target, so they are detached as well; otherwise the views
        // would keep the holder reachable.
        viewTvSelectorOne.setOnClickListener(null);
        viewTvSelectorOne = null;
        viewTvSelectorTwo.setOnClickListener(null);
        viewTvSelectorTwo = null;
    }
}
