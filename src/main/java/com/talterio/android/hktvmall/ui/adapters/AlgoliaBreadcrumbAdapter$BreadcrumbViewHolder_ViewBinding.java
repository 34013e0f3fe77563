/*
 * Attaches a BreadcrumbViewHolder to its item layout: the arrow as a plain View, the title as a
 * TextView whose debounced click listener calls itemClicked, and the total as a TextView. unbind
 * nulls all three fields and detaches the title listener, throwing IllegalStateException on a
 * second call.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class AlgoliaBreadcrumbAdapter$BreadcrumbViewHolder_ViewBinding implements Unbinder {
  private AlgoliaBreadcrumbAdapter.BreadcrumbViewHolder target;

  /**
   * Title view kept so unbind can remove its click listener.
   */
  private View view7f0a115e;

  public AlgoliaBreadcrumbAdapter$BreadcrumbViewHolder_ViewBinding(
      AlgoliaBreadcrumbAdapter.BreadcrumbViewHolder target, View source) {
    this.target = target;

    View view;
    target.categoryArrowV = Utils.findRequiredView(source, R.id.ivCategoryArrow, "field 'categoryArrowV'");
    view = Utils.findRequiredView(source, R.id.tvItemTitle, "field 'titleTv' and method 'itemClicked'");
    target.titleTv = Utils.castView(view, R.id.tvItemTitle, "field 'titleTv'", TextView.class);
    view7f0a115e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClicked();
      }
    });
    target.totalTv = Utils.findRequiredViewAsType(source, R.id.tvItemTotal, "field 'totalTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlgoliaBreadcrumbAdapter.BreadcrumbViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.categoryArrowV = null;
    target.titleTv = null;
    target.totalTv = null;

    view7f0a115e.setOnClickListener(null);
    view7f0a115e = null;
  }
}
