/*
 * Shows the date, author, membership badge, rating and report button of one product review in a
 * view built on BaseReviewInfoView, which takes its layout from getLayoutResId. updateViews writes
 * a review into the inherited views. Taps on the author name go to the callback set through
 * setReviewClickEventCallback, which is read only when the name is tapped.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.community.CommunityUserStruct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.CommunityProductReviewWallRecyclerAdapter;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

public class ProductReviewInfoView extends BaseReviewInfoView<CommunityBaseData.Datum> {

  private CommunityProductReviewWallRecyclerAdapter.ReviewClickEventCallback mReviewClickEventCallback;

  public ProductReviewInfoView(Context context) {
    super(context);
  }

  public ProductReviewInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ProductReviewInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.element_product_review_wall_review_info;
  }

  public void setReviewClickEventCallback(CommunityProductReviewWallRecyclerAdapter.ReviewClickEventCallback reviewClickEventCallback) {
    mReviewClickEventCallback = reviewClickEventCallback;
  }

  @Override
  public void updateViews(CommunityBaseData.Datum data) {

    // date
    String date = getDate(data.getDate());
    // An empty result hides the date view without clearing its old text.
    if (TextUtils.isEmpty(date)) {
      dateText.setVisibility(View.GONE);
    } else {
      dateText.setText(date);
      dateText.setVisibility(View.VISIBLE);
    }

    // user name
    final CommunityUserStruct userStruct = data.getCommunityUserStruct();
    if (userStruct != null) {
      usernameText.setText(userStruct.getName());

      // Badges are reset before matching, so an unrecognised level, compared without case, leaves
      // all three hidden.
      vipTag.setVisibility(GONE);
      goldVipTag.setVisibility(GONE);
      diamondVipTag.setVisibility(GONE);

      if (!StringUtils.isNullOrEmpty(userStruct.getMemberShipLevel())) {
        if (userStruct.getMemberShipLevel().equalsIgnoreCase("vip")) {
          vipTag.setVisibility(VISIBLE);
          goldVipTag.setVisibility(GONE);
          diamondVipTag.setVisibility(GONE);
        } else if (userStruct.getMemberShipLevel().equalsIgnoreCase("goldvip")) {
          vipTag.setVisibility(GONE);
          goldVipTag.setVisibility(VISIBLE);
          diamondVipTag.setVisibility(GONE);
        } else if (userStruct.getMemberShipLevel().equalsIgnoreCase("diamondvip")) {
          vipTag.setVisibility(GONE);
          goldVipTag.setVisibility(GONE);
          diamondVipTag.setVisibility(VISIBLE);
        }
      }

      // Without braces this condition guards only the listener assignment; with an empty user key
      // no new listener is set.
      if (!StringUtils.isNullOrEmpty(userStruct.getUserPk()))
        usernameText.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            if (mReviewClickEventCallback != null) {
              mReviewClickEventCallback.onUserClick(userStruct.getUserPk());
            }
          }
        });
    }

    // rating & review
    renderReviewRatingStarAndRelatedReview(data);

    boolean hiddenUGC = data.isHiddenUGC();
    // The lock flag holds only when the review is private and its private message is not a match;
    // a review that is not private always passes false.
    boolean showUGCReviewLockIcon = data.getPrivateReview() && !data.getIsPrivateMessageMatching();
    // The report button is updated only when a user struct is present, because its user key is
    // passed along.
    if (data.getCommunityUserStruct() != null) {
      updateReportButton(data.getId(), data.getCommunityUserStruct().getUserPk(), reportImageButton, showUGCReviewLockIcon, hiddenUGC);
    }
  }
}
