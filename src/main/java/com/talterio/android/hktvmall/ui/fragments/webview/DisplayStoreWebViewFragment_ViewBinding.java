/*
 * Connects the fragment's view fields to views in the inflated layout after the base class has
 * bound its own fields, and clears them again in unbind. The progress bar is optional and may be
 * null. The other five views are required, so binding fails if one is missing or has the wrong
 * type.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.CashbackWebViewTutorialMessage;

public class DisplayStoreWebViewFragment_ViewBinding extends HKTVBaseWebViewFragment_ViewBinding {
  private DisplayStoreWebViewFragment target;

  public DisplayStoreWebViewFragment_ViewBinding(DisplayStoreWebViewFragment target, View source) {
    super(target, source);

    this.target = target;

    // A plain findViewById lookup, so this field may be null; the fragment checks it before use.
    target.progressBar = source.findViewById(R.id.progress_bar);
    target.mllAction = Utils.findRequiredViewAsType(source, R.id.llAction, "field 'mllAction'", LinearLayout.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mBackButton'", ImageView.class);
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.ivNext, "field 'mNextButton'", ImageView.class);
    target.mRefreshButton = Utils.findRequiredViewAsType(source, R.id.ivRefresh, "field 'mRefreshButton'", ImageView.class);
    target.tutorialMessage = Utils.findRequiredViewAsType(source, R.id.tutorial_message, "field 'tutorialMessage'", CashbackWebViewTutorialMessage.class);
  }

  @Override
  public void unbind() {
    DisplayStoreWebViewFragment target = this.target;
    // Guards against a second unbind, which throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mllAction = null;
    target.mBackButton = null;
    target.mNextButton = null;
    target.mRefreshButton = null;
    target.tutorialMessage = null;

    // The parent's fields are cleared only after this class has released its own.
    super.unbind();
  }
}
