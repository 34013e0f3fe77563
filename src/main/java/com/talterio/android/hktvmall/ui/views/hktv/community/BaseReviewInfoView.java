/*
 * Binds the shared header of a review cell: author name, VIP tags, date, the five rating stars or
 * a "not related" label, and a report button. Each constructor inflates the subclass's layout and
 * binds the common child views, then calls onInit so subclasses can finish their own setup.
 * Subclasses fill the views in updateViews and can call the protected helpers, which read
 * per-review flags and the current login token to decide what is shown.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import resources.ViewIds;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * T is the review data type that subclasses accept in updateViews.
 */
public abstract class BaseReviewInfoView<T> extends FrameLayout {

    private static final String TAG = "BaseReviewInfoView";

    /**
     * Read only when the report button is tapped, so it can be set after updateReportButton has
     * run.
     */
    private OnReportReviewClickListener mOnReportReviewClickListener;

    protected HKTVTextView usernameText;

    protected HKTVTextView dateText;

    protected ImageButton reportImageButton;

    protected View usernameLayout;

    protected View vipTag;

    protected ImageView goldVipTag;

    protected ImageView diamondVipTag;

    protected TextView notRelatedText;

    protected LinearLayout ratingLayoutWrapper;

    protected ImageView starImage1;

    protected ImageView starImage2;

    protected ImageView starImage3;

    protected ImageView starImage4;

    protected ImageView starImage5;

    public BaseReviewInfoView(Context context) {
        super(context);
        init();
    }

    public BaseReviewInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseReviewInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from the superclass constructor path, before subclass field initializers run, so
     * implementations must not depend on their own instance fields.
     */
    protected abstract int getLayoutResId();
    /**
     * Runs after every common child view has been looked up, so overrides can use those fields.
     */
    protected void onInit() {}
    public abstract void updateViews(T reviewData);

    private void init() {
        // Inflating with this as root attaches the layout's children here; every lookup below
        // searches inside it, and an id absent from the subclass layout leaves its field null.
        inflate(getContext(), getLayoutResId(), this);

        usernameLayout = findViewById(R.id.llUsername);
        usernameText = (HKTVTextView) findViewById(R.id.tvUsername);
        vipTag = findViewById(R.id.tvVipTag);
        goldVipTag = findViewById(R.id.ivGoldVipTag);
        diamondVipTag = findViewById((R.id.ivDiamondVipTag));
        dateText = (HKTVTextView) findViewById(R.id.tvDate);
        starImage1 = (ImageView) findViewById(R.id.ivStar1);
        starImage2 = (ImageView) findViewById(R.id.ivStar2);
        starImage3 = (ImageView) findViewById(R.id.ivStar3);
        starImage4 = (ImageView) findViewById(R.id.ivStar4);
        starImage5 = (ImageView) findViewById(R.id.ivStar5);
        reportImageButton = (ImageButton) findViewById(R.id.ibReport);
        ratingLayoutWrapper = (LinearLayout) findViewById(R.id.llReviewRatingWrapper);

        notRelatedText = findViewById(R.id.tvReviewArgument);
        onInit();
    }

    /**
     * Returns the first yyyy-MM-dd shaped run of digits found anywhere in the text, dropping any
     * time part around it; empty, null or non-matching input gives an empty string.
     */
    protected String getDate(String publishDate) {

        if (TextUtils.isEmpty(publishDate)) {
            return "";
        }

        Pattern datePattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
        Matcher m = datePattern.matcher(publishDate);

        if (m.find()) {
            return m.group(0);
        } else {
            return "";
        }
    }

    /**
     * A not-related review hides the star row and shows its label instead, unless the content is
     * hidden; otherwise all five stars are disabled and the first rating of them re-enabled, so
     * the enabled state carries the filled look.
     */
    protected void renderReviewRatingStarAndRelatedReview(CommunityBaseData.Datum reviewData){
        if(reviewData != null){
            ratingLayoutWrapper.setVisibility(reviewData.isNotRelated()?View.GONE:View.VISIBLE);
            notRelatedText.setVisibility((reviewData.isNotRelated()&&!reviewData.isHiddenUGC())?View.VISIBLE:View.GONE);
            if(reviewData.isNotRelated()){
                if(notRelatedText!=null&&!TextUtils.isEmpty(reviewData.getNotRelatedLabel())){
                    notRelatedText.setText(reviewData.getNotRelatedLabel());
                }
            } else {
                starImage1.setEnabled(false);
                starImage2.setEnabled(false);
                starImage3.setEnabled(false);
                starImage4.setEnabled(false);
                starImage5.setEnabled(false);

                List<ImageView> list = new ArrayList<>();
                list.add(starImage1);
                list.add(starImage2);
                list.add(starImage3);
                list.add(starImage4);
                list.add(starImage5);

                // The rating must stay between zero and five because it indexes the five-entry
                // list; a rating of 3 enables stars one to three and leaves four and five
                // disabled.
                for (int i = 0; i < reviewData.getRating(); i++) {
                    list.get(i).setEnabled(true);
                }
            }
        }
    }

    public void setOnReportReviewClickListener(OnReportReviewClickListener listener) {
        mOnReportReviewClickListener = listener;
    }

    /**
     * Hides the report button when nobody is logged in, the author id is empty, no token exists,
     * the author is the current user (case-insensitive id match), or the review is blocked;
     * otherwise it is shown and wired to the listener.
     */
    protected void updateReportButton(String reviewId, String mallUId, View v, boolean isBlocked, boolean isHiddenUGC) {

        TokenUtils.OCCTokenPackage tokenPackage = TokenUtils.getInstance().getOCCTokenPackage();

        if (!HKTVLib.isLoggedIn() || StringUtils.isNullOrEmpty(mallUId) || tokenPackage == null ||
                mallUId.equalsIgnoreCase(String.valueOf(tokenPackage.getOCCMallUId())) || isBlocked) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
            // The click handler captures reviewId and isHiddenUGC from this call, so each rebind
            // must call this again to report the right review.
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnReportReviewClickListener != null) {
                        mOnReportReviewClickListener.onReportReviewClick(reviewId, isHiddenUGC);
                    }
                }
            });
        }
    }
}
