/*
 * Connects EWalletSettingFragment's annotated fields and click handlers to its inflated view. The
 * constructor looks up each required view and assigns it to the target's field. On three of those
 * views it installs a debouncing listener that calls the matching fragment method, and it keeps
 * those views so unbind can detach the listeners. unbind clears the target reference, every bound
 * field and those listeners, and may run only once.
 */
package com.talterio.android.hktvmall.ui.fragments.ewallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class EWalletSettingFragment_ViewBinding implements Unbinder {
  private EWalletSettingFragment target;

  private View manageWalletDeviceClickView;
  private View amendPasscodeClickView;
  private View bioAuthClickView;

  @UiThread
  public EWalletSettingFragment_ViewBinding(final EWalletSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing, so every id used
    // here must exist in the view passed as source.
    view = Utils.findRequiredView(source, R.id.llManageWalletDevice, "field 'mLLManageWalletDevice' and method 'onManageWalletDeviceClick'");
    target.mLLManageWalletDevice = Utils.castView(view, R.id.llManageWalletDevice, "field 'mLLManageWalletDevice'", LinearLayout.class);
    manageWalletDeviceClickView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one
    // is released. The fragment methods add their own click event detector check on top of that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManageWalletDeviceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llAmendTranPassCode, "field 'mAmendTranPasscode' and method 'onAmendPassCode'");
    target.mAmendTranPasscode = Utils.castView(view, R.id.llAmendTranPassCode, "field 'mAmendTranPasscode'", LinearLayout.class);
    amendPasscodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAmendPassCode();
      }
    });
    // The close button gets no listener here, because the fragment sets its own in onCreateView.
    target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
    view = Utils.findRequiredView(source, R.id.ivBioAuthenticate, "field 'mIvBioAuthSelector' and method 'onBioAuthentcateChange'");
    target.mIvBioAuthSelector = Utils.castView(view, R.id.ivBioAuthenticate, "field 'mIvBioAuthSelector'", ImageView.class);
    bioAuthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBioAuthentcateChange();
      }
    });
    target.mEnableBioAuth = Utils.findRequiredViewAsType(source, R.id.llEnableBioOuath, "field 'mEnableBioAuth'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EWalletSettingFragment target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLManageWalletDevice = null;
    target.mAmendTranPasscode = null;
    target.mOverlayCloseButton = null;
    target.mIvBioAuthSelector = null;
    target.mEnableBioAuth = null;

    // Removing the listeners stops these views from calling back into a fragment whose bound
    // fields are now null.
    manageWalletDeviceClickView.setOnClickListener(null);
    manageWalletDeviceClickView = null;
    amendPasscodeClickView.setOnClickListener(null);
    amendPasscodeClickView = null;
    bioAuthClickView.setOnClickListener(null);
    bioAuthClickView = null;
  }
}
