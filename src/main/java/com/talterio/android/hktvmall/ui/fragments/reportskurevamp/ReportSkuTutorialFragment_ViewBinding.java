/*
 * Binds the five views of ReportSkuTutorialFragment by id and routes taps on the close button to
 * onCloseClicked. A missing or wrongly typed id makes ButterKnife's Utils throw during
 * construction. unbind nulls the fields and detaches the close listener, and may run only once.
 */
package com.talterio.android.hktvmall.ui.fragments.reportskurevamp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuTutorialFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks cleared bindings.
   */
  private ReportSkuTutorialFragment target;

  /**
   * Kept so unbind can remove the close listener after the fragment field is nulled.
   */
  private View mCloseButtonView;

  public ReportSkuTutorialFragment_ViewBinding(final ReportSkuTutorialFragment target,
      View source) {
    this.target = target;

    View view;
    target.mIvTutorialImage = Utils.findRequiredViewAsType(source, R.id.ivTutorialImage, "field 'mIvTutorialImage'", ImageView.class);
    target.mTvTutorialHeader = Utils.findRequiredViewAsType(source, R.id.tvTutorialHeader, "field 'mTvTutorialHeader'", TextView.class);
    target.mTvTutorialMessage = Utils.findRequiredViewAsType(source, R.id.tvTutorialMessage, "field 'mTvTutorialMessage'", TextView.class);
    // Bound without a listener; the fragment attaches its own upload click handler in
    // onCreateView.
    target.mLLGoToUploadImage = Utils.findRequiredViewAsType(source, R.id.llGoToUploadImage, "field 'mLLGoToUploadImage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'mOverlayCloseButton' and method 'onCloseClicked'");
    target.mOverlayCloseButton = Utils.castView(view, R.id.btnClose, "field 'mOverlayCloseButton'", ImageView.class);
    mCloseButtonView = view;
    // The debouncing listener suppresses rapid repeat taps on the close button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReportSkuTutorialFragment target = this.target;
    // A second call throws IllegalStateException, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTutorialImage = null;
    target.mTvTutorialHeader = null;
    target.mTvTutorialMessage = null;
    target.mLLGoToUploadImage = null;
    target.mOverlayCloseButton = null;

    // Removing the listener releases its captured reference to the fragment.
    mCloseButtonView.setOnClickListener(null);
    mCloseButtonView = null;
  }
}
