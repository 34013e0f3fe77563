/*
 * Fills a review header from one community review: the author name, one membership tag, the date,
 * the rating and the report button. It uses the views and helpers that BaseReviewInfoView
 * provides. setListener supplies the target for taps on the author name. The listener field is
 * read only at click time, so it can be set before or after updateViews.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.CommunityReviewAdapter;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

public class EditorPickReviewInfoView extends BaseReviewInfoView<CommunityBaseData.Datum> {

    public EditorPickReviewInfoView(Context context) {
        super(context);
    }

    public EditorPickReviewInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditorPickReviewInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.element_review_wall_review_info;
    }

    @Override
    public void updateViews(CommunityBaseData.Datum review) {
        // All three tags start hidden, so a null review or a missing user leaves no tag shown.
        vipTag.setVisibility(GONE);
        goldVipTag.setVisibility(GONE);
        diamondVipTag.setVisibility(GONE);
        if (review != null) {
            String date = getDate(review.getDate());

            usernameLayout.setVisibility(VISIBLE);
            // getCommunityUserStruct() is checked for null before the user fields are read.
            if (review.getCommunityUserStruct() != null) {
                usernameText.setText(review.getCommunityUserStruct().getName());
                vipTag.setVisibility(GONE);
                goldVipTag.setVisibility(GONE);
                diamondVipTag.setVisibility(GONE);

                // At most one tag is shown, checked from the highest level down and ignoring case.
                // Any other level string, such as "normal", leaves all three hidden.
                if(review.getCommunityUserStruct().getMemberShipLevel().equalsIgnoreCase("diamondvip")){
                    vipTag.setVisibility(GONE);
                    goldVipTag.setVisibility(GONE);
                    diamondVipTag.setVisibility(VISIBLE);
                }else  if(review.getCommunityUserStruct().getMemberShipLevel().equalsIgnoreCase("goldvip")){
                    vipTag.setVisibility(GONE);
                    goldVipTag.setVisibility(VISIBLE);
                    diamondVipTag.setVisibility(GONE);
                }else if(review.getCommunityUserStruct().getMemberShipLevel().equalsIgnoreCase("vip")){
                    vipTag.setVisibility(VISIBLE);
                    goldVipTag.setVisibility(GONE);
                    diamondVipTag.setVisibility(GONE);
                }
            }


            // The date is set even when the user struct is missing.
            dateText.setText(date);
            dateText.setGravity(Gravity.RIGHT);

            // The name becomes tappable only when the user has a non-empty pk. Otherwise this
            // method neither sets nor clears a click listener on it.
            if (review.getCommunityUserStruct() != null && !StringUtils.isNullOrEmpty(review.getCommunityUserStruct().getUserPk())) {
                usernameText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onUserClick(review.getCommunityUserStruct().getUserPk());
                        }
                    }
                });
            }

            renderReviewRatingStarAndRelatedReview(review);

            if (review.getCommunityUserStruct() != null) {
                // The report button needs the author's pk, so it is updated only when the user
                // struct exists. The hidden flag comes from the review, which
                // setUserReactions-style merges may have set.
                updateReportButton(review.getId(), review.getCommunityUserStruct().getUserPk(), reportImageButton, false, review.isHiddenUGC());
            }
        }

    }

    private CommunityReviewAdapter.Listener mListener;

    public void setListener(CommunityReviewAdapter.Listener mListener) {
        this.mListener = mListener;
    }
}
