/*
 * Links a promo banner cell's image and title views to a
 * FashionLandingPromoBannerAdapter.ViewHolder and sends debounced taps on the cell container to
 * the holder's clickItem. The container is kept only here, not on the holder, so unbind can remove
 * its listener. unbind clears the holder's fields and the listener and may run only once.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class FashionLandingPromoBannerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FashionLandingPromoBannerAdapter.ViewHolder target;

  /**
   * Only reference to the tappable container, kept so unbind can detach its listener.
   */
  private View viewItemCell;

  @UiThread
  public FashionLandingPromoBannerAdapter$ViewHolder_ViewBinding(final FashionLandingPromoBannerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", HKTVTextView.class);
    view = Utils.findRequiredView(source, R.id.llItemCell, "method 'clickItem'");
    viewItemCell = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickItem(v);
      }
    });
  }

  /**
   * Throws IllegalStateException if the bindings were already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    FashionLandingPromoBannerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.image = null;
    target.title = null;

    viewItemCell.setOnClickListener(null);
    viewItemCell = null;
  }
}
