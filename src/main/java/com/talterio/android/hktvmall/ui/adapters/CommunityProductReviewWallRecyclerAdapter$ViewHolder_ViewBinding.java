package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductCommentRecommendView;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductReviewInfoView;
import com.talterio.android.hktvmall.ui.views.hktv.community.ProductReviewRatingView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

/**
 * Binds the review wall row's views (element_community_product_review_recycler_item_cell) to its holder.
 */
public class CommunityProductReviewWallRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommunityProductReviewWallRecyclerAdapter.ViewHolder target;

  public CommunityProductReviewWallRecyclerAdapter$ViewHolder_ViewBinding(
      CommunityProductReviewWallRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.commentText = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'commentText'", HKTVTextView.class);
    target.mPrivateMessageIcon = Utils.findRequiredViewAsType(source, R.id.ivPrivateMessageLockIcon, "field 'mPrivateMessageIcon'", ImageView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.ivReview1, "field 'image1'", RoundedImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.ivReview2, "field 'image2'", RoundedImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.ivReview3, "field 'image3'", RoundedImageView.class);
    target.image4 = Utils.findRequiredViewAsType(source, R.id.ivReview4, "field 'image4'", RoundedImageView.class);
    target.image5 = Utils.findRequiredViewAsType(source, R.id.ivReview5, "field 'image5'", RoundedImageView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.llReviewPhoto, "field 'imageLayout'", View.class);
    target.mllRepliesContainer = Utils.findRequiredViewAsType(source, R.id.llRepliesContainer, "field 'mllRepliesContainer'", LinearLayout.class);
    target.mViewMoreArea = Utils.findRequiredViewAsType(source, R.id.llViewMoreBtn, "field 'mViewMoreArea'", LinearLayout.class);
    target.mViewMore = Utils.findRequiredViewAsType(source, R.id.tvViewMore, "field 'mViewMore'", TextView.class);
    target.mCountOfReplies = Utils.findRequiredViewAsType(source, R.id.tvCountOfReplies, "field 'mCountOfReplies'", TextView.class);
    target.replyLayout = Utils.findRequiredViewAsType(source, R.id.llReplyWrapper, "field 'replyLayout'", View.class);
    target.mReplyButtonDividerView = Utils.findRequiredViewAsType(source, R.id.vReplyButtonDivider, "field 'mReplyButtonDividerView'", View.class);
    target.mReplyButton = Utils.findRequiredViewAsType(source, R.id.llReplyButton, "field 'mReplyButton'", LinearLayout.class);
    target.mReviewInfoView = Utils.findRequiredViewAsType(source, R.id.reviewInfoView, "field 'mReviewInfoView'", ProductReviewInfoView.class);
    target.mProductReviewRatingView = Utils.findRequiredViewAsType(source, R.id.cvProductReviewRatingView, "field 'mProductReviewRatingView'", ProductReviewRatingView.class);
    target.mProductCommentRecommendView = Utils.findRequiredViewAsType(source, R.id.cvProductCommentRecommendView, "field 'mProductCommentRecommendView'", ProductCommentRecommendView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityProductReviewWallRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentText = null;
    target.mPrivateMessageIcon = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.image4 = null;
    target.image5 = null;
    target.imageLayout = null;
    target.mllRepliesContainer = null;
    target.mViewMoreArea = null;
    target.mViewMore = null;
    target.mCountOfReplies = null;
    target.replyLayout = null;
    target.mReplyButtonDividerView = null;
    target.mReplyButton = null;
    target.mReviewInfoView = null;
    target.mProductReviewRatingView = null;
    target.mProductCommentRecommendView = null;
  }
}
