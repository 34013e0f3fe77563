/*
 * Extends the base web-view binding with a clickable icon, a title TextView and a title bar for
 * TakeawayWebFragment. The superclass binds its own fields first from the same source. unbind
 * clears this class's fields and icon listener, then hands off to the superclass's unbind.
 */
package com.talterio.android.hktvmall.ui.fragments.takeaway;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewFragment_ViewBinding;

public class TakeawayWebFragment_ViewBinding extends HKTVBaseWebViewFragment_ViewBinding {
  /**
   * Typed as TakeawayWebFragment so the fields declared by that class can be set and cleared here.
   */
  private TakeawayWebFragment target;

  private View viewTakeawayIcon;

  public TakeawayWebFragment_ViewBinding(final TakeawayWebFragment target, View source) {
    // super runs first, so the base fields are set before these; an exception thrown there stops
    // this constructor before any lookup below.
    super(target, source);
    this.target = target;

    View view;
    // The icon view is both stored in mTakeawayIcon and given the debounced click handler that
    // calls iconClicked.
    view = Utils.findRequiredView(source, R.id.ibImage, "field 'mTakeawayIcon' and method 'iconClicked'");
    target.mTakeawayIcon = Utils.castView(view, R.id.ibImage, "field 'mTakeawayIcon'", ImageButton.class);
    viewTakeawayIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iconClicked();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitle'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.rlTitlebar, "field 'mTitleBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TakeawayWebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTakeawayIcon = null;
    target.mTitle = null;
    target.mTitleBar = null;

    viewTakeawayIcon.setOnClickListener(null);
    viewTakeawayIcon = null;

    // Called last, after this class's own cleanup. A second unbind throws at the check above and
    // never reaches it.
    super.unbind();
  }
}
