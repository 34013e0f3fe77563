/*
 * Connects a ThankfulTopTenView to its layout. The constructor finds the banner image, the bottom
 * row, the two-item and three-item rows and the all-button by id, and stores them in the view's
 * fields. It also sends button clicks to topTenAllOnClick and loads three default colors from
 * resources into int fields. unbind reverses this by nulling the view fields and detaching the
 * click listener; it works once, and a second call throws.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

import androidx.core.content.ContextCompat;

public class ThankfulTopTenView_ViewBinding implements Unbinder {
  private ThankfulTopTenView target;

  private View btnTopTenAllView;

  /**
   * Searches the view's own children, so its layout must already be inflated when this runs.
   */
  public ThankfulTopTenView_ViewBinding(ThankfulTopTenView target) {
    this(target, target);
  }

  public ThankfulTopTenView_ViewBinding(ThankfulTopTenView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.sdvTopBanner = Utils.findRequiredViewAsType(source, R.id.sdvTopTenBanner, "field 'sdvTopBanner'", SimpleDraweeView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llTopTenBottom, "field 'llBottom'", LinearLayout.class);
    target.llTwoView = Utils.findRequiredViewAsType(source, R.id.llTopTenTwo, "field 'llTwoView'", LinearLayout.class);
    target.llThreeView = Utils.findRequiredViewAsType(source, R.id.llTopTenThree, "field 'llThreeView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnTopTenAll, "field 'btnTopTen' and method 'topTenAllOnClick'");
    target.btnTopTen = Utils.castView(view, R.id.btnTopTenAll, "field 'btnTopTen'", Button.class);
    // Kept so unbind can still detach the listener after the target's field has been nulled.
    btnTopTenAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.topTenAllOnClick();
      }
    });

    Context context = source.getContext();
    target.mBgColor = ContextCompat.getColor(context, R.color.thankful_top_ten_default_view_bg);
    target.mBtnTextColor = ContextCompat.getColor(context, R.color.thankful_top_ten_default_btn_text);
    target.mItemCellColor = ContextCompat.getColor(context, R.color.thankful_top_ten_cell_default_bg);
  }

  @Override
  public void unbind() {
    ThankfulTopTenView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvTopBanner = null;
    target.llBottom = null;
    target.llTwoView = null;
    target.llThreeView = null;
    target.btnTopTen = null;

    // The color fields are plain ints, so only the view references and this listener need
    // clearing.
    btnTopTenAllView.setOnClickListener(null);
    btnTopTenAllView = null;
  }
}
