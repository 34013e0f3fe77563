/*
 * Shows feature promotions in a horizontal HListView and reports taps. setData hands the list to
 * LandingAllPromotionAdapter and refreshes it. On a tap, the adapter's callback first forwards the
 * promotion name and ref id to the optional Listener. It then sends a GTM event and an ecommerce
 * promotion-click event, both under the all_promotion_box name and thirteenlandmarks category.
 * setScrollListener lets a caller watch the list's scrolling.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.LandingAllPromotionAdapter;
import com.talterio.android.hktvmall.ui.adapters.hotcategory.support.HotCategoryAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class AllPromotionView extends LinearLayout {

    public interface Listener{
        void onPromotionClick(String promotionName, String promoRefId);
    }

    /**
     * Kept from the constructor because initial() and the click pings use it; each constructor
     * sets it before calling initial().
     */
    private Context mContext;
    private List<FeaturePromotion> mPromotions;
    private LayoutInflater mInflater;
    private HListView mListView;
    private LandingAllPromotionAdapter mAdapter;
    private Listener mListener;

    public AllPromotionView(Context context) {
        super(context);
        this.mContext = context;
        initial();
    }

    public AllPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initial();
    }

    public AllPromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initial();
    }

    private void initial() {
        mInflater = LayoutInflater.from(mContext);

        View rootView = mInflater.inflate(R.layout.element_landing_allpromotionview, this, true);

        mListView = (HListView) rootView.findViewById(R.id.hlvPromotion);

        mAdapter = new LandingAllPromotionAdapter(mContext);
        mAdapter.setListener(new LandingAllPromotionAdapter.Listener() {
            @Override
            public void onPromotionClick(FeaturePromotion promotion, String promotionName, String promoRefId, int position) {
                if(mListener != null){
                    mListener.onPromotionClick(promotionName, promoRefId);
                }

                // The label has two parts: the ref id or its fallback, and a MABS marker. The
                // marker is mabs_false when mabsRefId is null or empty and otherwise mabs_ plus
                // the id, so ref id 123 gives mabs_123.
                GTMUtils.gaEventBuilder("all_promotion_box")
                        .setCategoryId("thirteenlandmarks")
                        .setLabelId(
                                // if promo ref id is empty, override it with "undefined_BB"
                                StringUtils.getFirstNonEmptyString(promoRefId, "undefined_BB"),
                                StringUtils.isNullOrEmpty(promotion.mabsRefId) ? "mabs_false" : "mabs_"+promotion.mabsRefId)
                        .ping(mContext);

                // The position given by the adapter becomes the promotion's position field in the
                // ecommerce event.
                pingHotKeyWordsMABSClick(promotion, position);
            }
        });

        mListView.setAdapter(mAdapter);
    }

    private void updatePromotions() {
        mAdapter.setData(mPromotions);
        // The list is refreshed explicitly after the data is replaced.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returned under the HotCategoryAdapter type, which LandingAllPromotionAdapter therefore
     * extends or implements.
     */
    public HotCategoryAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Sends nothing when mContext is null. The first value falls back from clickThroughUrl to
     * undefined_BB, and the second from mabsRefId to name and then NA. The third is the position
     * as text, so a promotion with no MABS ref, name Sale and position 0 gives Sale and "0".
     */
    public void pingHotKeyWordsMABSClick(FeaturePromotion mabs, int position) {
        Context context = mContext;
        if (context != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "all_promotion_box")
                    .setCreativeScreenName("thirteenlandmarks")
                    .addPromotion(
                            // if clickThroughUrl is empty, override it with "undefined_BB"
                            StringUtils.getFirstNonEmptyString(mabs.clickThroughUrl, "undefined_BB"),
                            StringUtils.getFirstNonEmptyString(mabs.mabsRefId, mabs.name, "NA"),
                            String.valueOf(position)
                    )
                    .ping(context);
        }
    }

    public void setData(List<FeaturePromotion> promotions) {
        this.mPromotions = promotions;
        updatePromotions();
    }

    public void setListener(Listener listener){
        mListener = listener;
    }

    public void setScrollListener(HotCategoryOnScrollListener onScrollListener) {
        // A null listener is ignored, so this cannot clear one that is already set.
        if(onScrollListener != null && mListView != null){
            mListView.setOnScrollListener(onScrollListener);
        }
    }
}
