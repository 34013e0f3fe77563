/*
 * Assigns the progress_bar view to mGameProgressBar on construction and fails if the view is
 * absent. unbind clears the field and then delegates to the parent binding.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import android.view.View;

import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class TransparentGameWebViewFragment_ViewBinding extends HKTVBaseWebViewFragment_ViewBinding {
  private TransparentGameWebViewFragment target;

  public TransparentGameWebViewFragment_ViewBinding(TransparentGameWebViewFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.mGameProgressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'mGameProgressBar'");
  }

  @Override
  public void unbind() {
    TransparentGameWebViewFragment target = this.target;
    // Because the target is nulled, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameProgressBar = null;

    super.unbind();
  }
}
