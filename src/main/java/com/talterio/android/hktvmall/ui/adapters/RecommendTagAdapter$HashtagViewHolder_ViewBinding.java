/*
 * Looks up the hashtag holder's card, image and text views by id in the source view and assigns
 * them to the holder's fields, then nulls those fields on unbind.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;

public class RecommendTagAdapter$HashtagViewHolder_ViewBinding implements Unbinder {
  private RecommendTagAdapter.HashtagViewHolder target;

  public RecommendTagAdapter$HashtagViewHolder_ViewBinding(RecommendTagAdapter.HashtagViewHolder target,
      View source) {
    this.target = target;

    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.cvTag, "field 'tagLayout'", CardView.class);
    target.tagImage = Utils.findRequiredViewAsType(source, R.id.ivTagImage, "field 'tagImage'", SimpleDraweeView.class);
    target.tagText = Utils.findRequiredViewAsType(source, R.id.tvTagText, "field 'tagText'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendTagAdapter.HashtagViewHolder target = this.target;
    // Unbind may run only once per binding; a second call finds the target already cleared and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding stops holding the
    // holder.
    this.target = null;

    target.tagLayout = null;
    target.tagImage = null;
    target.tagText = null;
  }
}
