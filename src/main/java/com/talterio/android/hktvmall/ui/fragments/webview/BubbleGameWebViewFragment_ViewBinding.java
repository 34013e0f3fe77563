/*
 * Binds the fragment's progress bar and background layout from the inflated view after the base
 * bindings, and sets both to null on unbind, so the fragment's null checks on them matter after
 * that. A second unbind throws IllegalStateException.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class BubbleGameWebViewFragment_ViewBinding extends HKTVBaseWebViewFragment_ViewBinding {
  private BubbleGameWebViewFragment target;

  public BubbleGameWebViewFragment_ViewBinding(BubbleGameWebViewFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mGameProgressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'mGameProgressBar'");
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BubbleGameWebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameProgressBar = null;
    target.rlMain = null;

    super.unbind();
  }
}
