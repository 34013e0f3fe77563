/*
 * Binds eight child views of a BlogContentView layout into the view's package-visible fields, and
 * clears them again on unbind. The constructor looks up each id under source with Butter Knife's
 * Utils.findRequiredViewAsType, which throws if the id is absent or the view is not of the named
 * class. The quoted field name only feeds that error message. unbind must run at most once after
 * binding, since it nulls the stored target and a second call throws.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class BlogContentView_ViewBinding implements Unbinder {
  private BlogContentView target;

  public BlogContentView_ViewBinding(BlogContentView target) {
    // Uses the view itself as the search root, so every id must exist inside the BlogContentView's
    // own hierarchy.
    this(target, target);
  }

  public BlogContentView_ViewBinding(BlogContentView target, View source) {
    this.target = target;

    target.mRvBlogContent = Utils.findRequiredViewAsType(source, R.id.rvBlogContent, "field 'mRvBlogContent'", RecyclerView.class);
    target.mSdvBlogContentBanner = Utils.findRequiredViewAsType(source, R.id.sdvBlogContentBanner, "field 'mSdvBlogContentBanner'", SimpleDraweeView.class);
    target.mTvBlogContentBannerDesc = Utils.findRequiredViewAsType(source, R.id.tvBlogContentBannerDesc, "field 'mTvBlogContentBannerDesc'", TextView.class);
    target.mMoreButton = Utils.findRequiredViewAsType(source, R.id.more_btn, "field 'mMoreButton'", ConstraintLayout.class);
    target.mMoreButtonText = Utils.findRequiredViewAsType(source, R.id.more_btn_text, "field 'mMoreButtonText'", TextView.class);
    target.clBannerLayout = Utils.findRequiredViewAsType(source, R.id.clBannerLayout, "field 'clBannerLayout'", ConstraintLayout.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.llLayout, "field 'llLayout'", LinearLayout.class);
    target.sdvBlogContentBannerAd = Utils.findRequiredViewAsType(source, R.id.sdvBlogContentBannerAd, "field 'sdvBlogContentBannerAd'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlogContentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail fast with the exception above
    // instead of nulling the fields twice.
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added there needs a matching
    // line here.
    target.mRvBlogContent = null;
    target.mSdvBlogContentBanner = null;
    target.mTvBlogContentBannerDesc = null;
    target.mMoreButton = null;
    target.mMoreButtonText = null;
    target.clBannerLayout = null;
    target.llLayout = null;
    target.sdvBlogContentBannerAd = null;
  }
}
