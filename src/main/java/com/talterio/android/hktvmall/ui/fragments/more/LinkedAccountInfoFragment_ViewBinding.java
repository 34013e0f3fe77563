/*
 * Binds a linked-account information fragment to its layout. Eleven views are looked up by id and
 * stored in the fragment's fields: the overlay close and back buttons, the title, the scroll
 * container, the content layouts, the banner image, the tutorial and FAQ text views, and the
 * empty-linkage layout. Only the FAQ view gets a click handler, which calls onFAQClick on the
 * fragment; the overlay buttons are bound as fields with no listener here. Unbind nulls all eleven
 * fields, detaches the FAQ listener, and throws if called a second time.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class LinkedAccountInfoFragment_ViewBinding implements Unbinder {
  private LinkedAccountInfoFragment target;

  /**
   * Held so unbind can remove the FAQ listener, which captures the fragment.
   */
  private View faqClickView;

  public LinkedAccountInfoFragment_ViewBinding(final LinkedAccountInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has a different class, so the layout
    // must supply all eleven ids with matching types.
    target.mOverlayCloseButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayClose, "field 'mOverlayCloseButton'", OverlayCloseButton.class);
    target.mOverlayBackButton = Utils.findRequiredViewAsType(source, R.id.btnOverlayBack, "field 'mOverlayBackButton'", OverlayBackButton.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", HKTVTextView.class);
    target.mLLmain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'mLLmain'", LinearLayout.class);
    target.mScMain = Utils.findRequiredViewAsType(source, R.id.scMain, "field 'mScMain'", ScrollView.class);
    target.mLLContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'mLLContent'", LinearLayout.class);
    target.mTvLinkageAction = Utils.findRequiredViewAsType(source, R.id.tvLinkage, "field 'mTvLinkageAction'", TextView.class);
    target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.ivLinkageBanner, "field 'mIvBanner'", ImageView.class);
    target.mTvGotoTutorial = Utils.findRequiredViewAsType(source, R.id.tvGotoTutorial, "field 'mTvGotoTutorial'", TextView.class);
    // Looked up once as a View, then cast for the field and reused for the listener, so both share
    // the same instance.
    view = Utils.findRequiredView(source, R.id.tvFAQ, "field 'mBtnFAQ' and method 'onFAQClick'");
    target.mBtnFAQ = Utils.castView(view, R.id.tvFAQ, "field 'mBtnFAQ'", TextView.class);
    faqClickView = view;
    // The debouncing listener drops rapid repeat taps rather than calling onFAQClick several
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFAQClick();
      }
    });
    // Each lookup stands alone, so this one can follow the listener setup without depending on it.
    target.mEmptyLinkageLayout = Utils.findRequiredViewAsType(source, R.id.llEmptyLinkage, "field 'mEmptyLinkageLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LinkedAccountInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOverlayCloseButton = null;
    target.mOverlayBackButton = null;
    target.mTvTitle = null;
    target.mLLmain = null;
    target.mScMain = null;
    target.mLLContent = null;
    target.mTvLinkageAction = null;
    target.mIvBanner = null;
    target.mTvGotoTutorial = null;
    target.mBtnFAQ = null;
    target.mEmptyLinkageLayout = null;

    // The listener is cleared after the fields, and faqClickView is non-null because the
    // constructor always sets it.
    faqClickView.setOnClickListener(null);
    faqClickView = null;
  }
}
