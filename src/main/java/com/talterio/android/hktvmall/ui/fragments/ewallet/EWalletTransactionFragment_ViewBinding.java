/*
 * Wires an EWalletTransactionFragment to its layout: the constructor looks up each required view
 * in source, stores it in the fragment's fields, and attaches debounced click listeners for the
 * pay and modify actions. The two clickable views are also kept here so unbind can detach their
 * listeners, and target is nulled first so a second unbind fails instead of running twice.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.NumberPadView;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class EWalletTransactionFragment_ViewBinding implements Unbinder {
   /**
    * Null after unbind, which marks the bindings as cleared.
    */
   private EWalletTransactionFragment target;
   /**
    * Keeps the confirm-pay view so unbind can remove its click listener.
    */
   private View view7f0a0ad3;
   private View view7f0a0c01;

   @UiThread
   public EWalletTransactionFragment_ViewBinding(final EWalletTransactionFragment target, View source) {
      this.target = target;
      // Each lookup throws if the id is absent from source or the view has another type, so a
      // layout that drops one fails at binding time.
      target.mIvStoreLogo = Utils.findRequiredViewAsType(source, R.id.ivStoreLogo, "field 'mIvStoreLogo'", ImageView.class);
      target.mTvStoreName = Utils.findRequiredViewAsType(source, R.id.tvStoreName, "field 'mTvStoreName'", TextView.class);
      target.mTvTransactionAmountPrefix = Utils.findRequiredViewAsType(source, R.id.tvTransactionAmountPrefix, "field 'mTvTransactionAmountPrefix'", TextView.class);
      target.mTvTransactionAmount = Utils.findRequiredViewAsType(source, R.id.tvTransactionAmount, "field 'mTvTransactionAmount'", TextView.class);
      // Looked up once and used for both the field and the click listener; the description names
      // both uses for the error message.
      View view = Utils.findRequiredView(source, R.id.tvBtnConfirmPay, "field 'mTvBtnConfirmPay' and method 'onPayTrigger'");
      target.mTvBtnConfirmPay = Utils.castView(view, R.id.tvBtnConfirmPay, "field 'mTvBtnConfirmPay'", TextView.class);
      this.view7f0a0ad3 = view;
      // The debouncing listener ignores repeat clicks in quick succession, so a double tap does
      // not call onPayTrigger twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onPayTrigger();
         }
      });
      target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
      target.mIvCardTypeIcon = Utils.findRequiredViewAsType(source, R.id.ivCardType, "field 'mIvCardTypeIcon'", ImageView.class);
      target.mTvMaskedCardHolder = Utils.findRequiredViewAsType(source, R.id.tvMaskedCardHolder, "field 'mTvMaskedCardHolder'", TextView.class);
      target.mTvMaskedCardNumber = Utils.findRequiredViewAsType(source, R.id.tvMaskedCardNumber, "field 'mTvMaskedCardNumber'", TextView.class);
      target.mNumberPadView = Utils.findRequiredViewAsType(source, R.id.llNumberKeyboard, "field 'mNumberPadView'", NumberPadView.class);
      target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.llMainLayout, "field 'mMainLayout'", LinearLayout.class);
      // Bound only for its click handler; no fragment field receives this view.
      view = Utils.findRequiredView(source, R.id.tvModifyAction, "method 'onAmendPaymentMethod'");
      this.view7f0a0c01 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onAmendPaymentMethod();
         }
      });
   }

   @CallSuper
   @Override
   public void unbind() {
      EWalletTransactionFragment target = this.target;
      if(target == null) {
         // Calling unbind twice is an error, not a no-op.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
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
         // Clearing the listeners stops the views from holding the fragment through the anonymous
         // classes.
         this.view7f0a0ad3.setOnClickListener(null);
         this.view7f0a0ad3 = null;
         this.view7f0a0c01.setOnClickListener(null);
         this.view7f0a0c01 = null;
      }
   }
}
