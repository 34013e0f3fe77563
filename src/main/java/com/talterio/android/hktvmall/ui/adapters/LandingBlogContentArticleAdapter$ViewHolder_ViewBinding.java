/*
 * Binds a LandingBlogContentArticleAdapter.ViewHolder to its row. The constructor finds the
 * article image, the text, the article layout and the ad badge by id and stores them on the
 * holder, casting the layout to LinearLayout. It then puts a debounced click listener on that
 * layout, which calls the holder's onItemCick. unbind clears all four fields and the listener, and
 * throws if the bindings were already cleared.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class LandingBlogContentArticleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LandingBlogContentArticleAdapter.ViewHolder target;

  /**
   * This is the same view as the holder's llArticleLayout, kept here so that unbind can still
   * detach the listener after the holder's field is nulled.
   */
  private View llArticleLayoutView;

  public LandingBlogContentArticleAdapter$ViewHolder_ViewBinding(
      final LandingBlogContentArticleAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.sdvArticleImg = Utils.findRequiredViewAsType(source, R.id.sdvArticleImg, "field 'sdvArticleImg'", SimpleDraweeView.class);
    target.tvArticlesText = Utils.findRequiredViewAsType(source, R.id.tvArticlesText, "field 'tvArticlesText'", TextView.class);
    // One lookup serves both the field and the click, so the description names both for the error
    // raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.llArticleLayout, "field 'llArticleLayout' and method 'onItemCick'");
    target.llArticleLayout = Utils.castView(view, R.id.llArticleLayout, "field 'llArticleLayout'", LinearLayout.class);
    llArticleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemCick(p0);
      }
    });
    target.sdvArticleAd = Utils.findRequiredViewAsType(source, R.id.sdvArticleAd, "field 'sdvArticleAd'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    LandingBlogContentArticleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails the check above.
    this.target = null;

    target.sdvArticleImg = null;
    target.tvArticlesText = null;
    target.llArticleLayout = null;
    target.sdvArticleAd = null;

    llArticleLayoutView.setOnClickListener(null);
    llArticleLayoutView = null;
  }
}
