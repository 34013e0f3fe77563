/*
 * Butter Knife view binding for an e-wallet payment fragment. The constructor looks up each
 * required view under the given root, casts it and assigns it to the fragment's field. It also
 * attaches debounced click listeners that call the fragment's pay and amend-payment methods. The
 * two clickable views are also kept here so that unbind can detach their listeners. unbind nulls
 * every bound field and may run only once per binding, after the constructor has completed.
 */
package com.talterio.android.hktvmall.Proguard.ui.fragments.ewallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.NumberPadView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class EWalletTransactionFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a null value marks this binding as already released.
     */
    private EWalletTransactionFragment mTarget;
    private View mConfirmPayView;
    private View mModifyActionView;

    /**
     * Every lookup uses a required-view helper that throws if the id is absent under source or the
     * view has the wrong type; the quoted field names appear only in that error message.
     */
    public EWalletTransactionFragment_ViewBinding(final EWalletTransactionFragment target, View source) {
        mTarget = target;

        target.mIvStoreLogo = Utils.findRequiredViewAsType(source, R.id.ivStoreLogo, "field 'mIvStoreLogo'", ImageView.class);

        target.mTvStoreName = Utils.findRequiredViewAsType(source, R.id.tvStoreName, "field 'mTvStoreName'", TextView.class);

        target.mTvTransactionAmountPrefix = Utils.findRequiredViewAsType(source, R.id.tvTransactionAmountPrefix, "field 'mTvTransactionAmountPrefix'", TextView.class);

        target.mTvTransactionAmount = Utils.findRequiredViewAsType(source, R.id.tvTransactionAmount, "field 'mTvTransactionAmount'", TextView.class);

        // Fetched once as a plain View because it is both a field and a click target, then cast
        // for the field and kept uncast for listener removal.
        View view = Utils.findRequiredView(source, R.id.tvBtnConfirmPay, "field 'mTvBtnConfirmPay' and method 'onPayTrigger'");
        target.mTvBtnConfirmPay = Utils.castView(view, R.id.tvBtnConfirmPay, "field 'mTvBtnConfirmPay'", TextView.class);
        mConfirmPayView = view;
        // The debouncing listener ignores clicks that arrive in quick succession, so a rapid
        // double tap calls onPayTrigger only once.
        mConfirmPayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.onPayTrigger();
            }
        });

        target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);

        target.mIvCardTypeIcon = Utils.findRequiredViewAsType(source, R.id.ivCardType, "field 'mIvCardTypeIcon'", ImageView.class);

        target.mTvMaskedCardHolder = Utils.findRequiredViewAsType(source, R.id.tvMaskedCardHolder, "field 'mTvMaskedCardHolder'", TextView.class);

        target.mTvMaskedCardNumber = Utils.findRequiredViewAsType(source, R.id.tvMaskedCardNumber, "field 'mTvMaskedCardNumber'", TextView.class);

        target.mNumberPadView = Utils.findRequiredViewAsType(source, R.id.llNumberKeyboard, "field 'mNumberPadView'", NumberPadView.class);

        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.llMainLayout, "field 'mMainLayout'", LinearLayout.class);

        // This view has no field on the fragment; only its click handler is bound, so this class
        // alone holds the reference.
        mModifyActionView = Utils.findRequiredView(source, R.id.tvModifyAction, "method 'onAmendPaymentMethod'");
        mModifyActionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.onAmendPaymentMethod();
            }
        });
    }

    @Override
    public void unbind() {
        EWalletTransactionFragment target = this.mTarget;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so any later call reaches the exception above.
        this.mTarget = null;

        target.mIvStoreLogo = null;

        target.mTvStoreName = null;

        target.mTvTransactionAmountPrefix = null;

        target.mTvTransactionAmount = null;

        target.mTvBtnConfirmPay = null;

        target.mOverlayCloseButton = null;

        target.mIvCardTypeIcon = null;

        target.mTvMaskedCardHolder = null;

        target.mTvMaskedCardNumber = null;

        target.mNumberPadView = null;

        target.mMainLayout = null;

        // The listeners capture the fragment and are detached before their views are dropped, so
        // the views no longer reference the fragment.
        this.mConfirmPayView.setOnClickListener(null);

        this.mConfirmPayView = null;

        this.mModifyActionView.setOnClickListener(null);

        this.mModifyActionView = null;
    }
}
