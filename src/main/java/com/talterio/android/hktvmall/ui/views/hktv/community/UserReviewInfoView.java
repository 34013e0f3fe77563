/*
 * Header for a review in a user's own review list, built on BaseReviewInfoView, which supplies the
 * fields and helpers used here. updateViews clears the VIP tags, sets the date, hides the username
 * row, turns on stars up to the rating, and sets up the report button. The date gets an anonymous
 * marker only when the list is the viewer's own and the review is hidden. setMySelf must be called
 * before updateViews because the flag is read during binding, while the listener is read only at
 * click time.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.CommunityReviewAdapter;
import com.talterio.android.hktvmall.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserReviewInfoView extends BaseReviewInfoView<CommunityBaseData.Datum>{

    private CommunityReviewAdapter.Listener mListener;
    private boolean mMySelf;

    public UserReviewInfoView(Context context) {
        super(context);
    }

    public UserReviewInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserReviewInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.element_review_wall_review_info;
    }

    @Override
    public void updateViews(CommunityBaseData.Datum item) {
        // The VIP tags are hidden before the null check, so even a null item clears them.
        vipTag.setVisibility(GONE);
        goldVipTag.setVisibility(GONE);
        diamondVipTag.setVisibility(GONE);
        if (item == null) {
            return;
        }
        String date = getDate(item.getDate());
        if (mMySelf) {
            // A hidden review on the viewer's own list shows the date followed by a space and the
            // anonymous label.
            String dateWithAnonymous = item.getHidden() ? String.format("%s %s", date, getContext().getString(R.string.comprehensivereview_user_listview_anonymous)) : date;
            dateText.setText(dateWithAnonymous);
        }
        else {
            dateText.setText(date);
        }
        usernameLayout.setVisibility(GONE);
        dateText.setGravity(Gravity.LEFT);
        // The username click handler is installed only when a non-empty user key exists.
        if (item.getCommunityUserStruct() != null && !StringUtils.isNullOrEmpty(item.getCommunityUserStruct().getUserPk())) {
            usernameText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onUserClick(item.getCommunityUserStruct().getUserPk());
                    }
                }
            });
        }

        renderReviewRatingStarAndRelatedReview(item);

        List<ImageView> starList = new ArrayList();
        starList.add(starImage1);
        starList.add(starImage2);
        starList.add(starImage3);
        starList.add(starImage4);
        starList.add(starImage5);

        // Every star is disabled first, and then the first getRating() stars are enabled. A rating
        // of 3 enables stars 1 to 3 and leaves 4 and 5 disabled.
        for (int i = 0; i < starList.size(); i++) {
            starList.get(i).setEnabled(false);
        }

        for (int i = 0; i < item.getRating(); i++) {
            starList.get(i).setEnabled(true);
        }

        // The report button is set up only when the review has a user struct. It receives the
        // review id, the user key and the hidden-content flag.
        if (item.getCommunityUserStruct() != null) {
            updateReportButton(item.getId(), item.getCommunityUserStruct().getUserPk(), reportImageButton, false, item.isHiddenUGC());
        }
    }

    public void setListener(CommunityReviewAdapter.Listener listener) {
        mListener = listener;
    }

    public void setMySelf(boolean mySelf) {
        mMySelf = mySelf;
    }
}
