/*
 * Binds the four views of ReportSkuSpecialQuestionInfoFragment by id and routes taps on the close
 * button to the fragment's onCloseClicked. A missing or wrongly typed id makes ButterKnife's Utils
 * throw during construction. unbind nulls the fields, removes the close listener and may run only
 * once.
 */
package com.talterio.android.hktvmall.ui.fragments.reportskurevamp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class ReportSkuSpecialQuestionInfoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks cleared bindings.
   */
  private ReportSkuSpecialQuestionInfoFragment target;

  /**
   * Kept so unbind can detach the close listener after the fragment field is nulled.
   */
  private View mCloseButtonView;

  public ReportSkuSpecialQuestionInfoFragment_ViewBinding(
      final ReportSkuSpecialQuestionInfoFragment target, View source) {
    this.target = target;

    View view;
    target.mTvInfoHeader = Utils.findRequiredViewAsType(source, R.id.tvInfoHeader, "field 'mTvInfoHeader'", TextView.class);
    target.mIvInfoImage = Utils.findRequiredViewAsType(source, R.id.ivInfoImage, "field 'mIvInfoImage'", ImageView.class);
    target.mTvInfoMessage = Utils.findRequiredViewAsType(source, R.id.tvInfoMessage, "field 'mTvInfoMessage'", TextView.class);
    // The view is fetched untyped, then cast into the field and given the listener. Both uses
    // share the one reference.
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'mOverlayCloseButton' and method 'onCloseClicked'");
    target.mOverlayCloseButton = Utils.castView(view, R.id.btnClose, "field 'mOverlayCloseButton'", ImageView.class);
    mCloseButtonView = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double-tap does not trigger
    // two back presses.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReportSkuSpecialQuestionInfoFragment target = this.target;
    // A second call throws IllegalStateException, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInfoHeader = null;
    target.mIvInfoImage = null;
    target.mTvInfoMessage = null;
    target.mOverlayCloseButton = null;

    // Removing the listener drops its captured reference to the fragment.
    mCloseButtonView.setOnClickListener(null);
    mCloseButtonView = null;
  }
}
