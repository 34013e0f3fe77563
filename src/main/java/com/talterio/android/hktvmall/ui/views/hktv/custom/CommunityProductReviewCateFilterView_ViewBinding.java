/*
 * Binds the filter cell's label as a TextView and its splitter as a plain View, throwing if either
 * id is missing from source. unbind clears both fields and throws if called a second time.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class CommunityProductReviewCateFilterView_ViewBinding implements Unbinder {
  private CommunityProductReviewCateFilterView target;

  public CommunityProductReviewCateFilterView_ViewBinding(
      CommunityProductReviewCateFilterView target) {
    this(target, target);
  }

  public CommunityProductReviewCateFilterView_ViewBinding(
      CommunityProductReviewCateFilterView target, View source) {
    this.target = target;

    target.tvDisplayText = Utils.findRequiredViewAsType(source, R.id.tvNavigationText, "field 'tvDisplayText'", TextView.class);
    // findRequiredView skips the type cast because vSplitter is declared as View, so any view
    // class works for that id.
    target.vSplitter = Utils.findRequiredView(source, R.id.vNavigationSplitter, "field 'vSplitter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityProductReviewCateFilterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDisplayText = null;
    target.vSplitter = null;
  }
}
