/*
 * Wires a PetCareHotCategoryAdapter.ViewHolder to its row views. The constructor looks up each
 * required view by id, casts it into the holder's field and installs a debounced click listener on
 * llLayout that calls categoryClicked. unbind undoes this by nulling the fields and removing that
 * listener. It may run only once: a second call throws IllegalStateException because target has
 * already been cleared.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class PetCareHotCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PetCareHotCategoryAdapter.ViewHolder target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View view7f0a08f9;

  public PetCareHotCategoryAdapter$ViewHolder_ViewBinding(final PetCareHotCategoryAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.llLayout, "field 'mReviewViewCell' and method 'categoryClicked'");
    target.mReviewViewCell = Utils.castView(view, R.id.llLayout, "field 'mReviewViewCell'", RelativeLayout.class);
    view7f0a08f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.categoryClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", HKTVTextView.class);
    target.titleTvBottom = Utils.findRequiredViewAsType(source, R.id.tvTitleBottom, "field 'titleTvBottom'", HKTVTextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'iconIv'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    PetCareHotCategoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReviewViewCell = null;
    target.titleTv = null;
    target.titleTvBottom = null;
    target.iconIv = null;

    view7f0a08f9.setOnClickListener(null);
    view7f0a08f9 = null;
  }
}
