/*
 * Shows a horizontal HListView of FeaturePromotion items through LandingAllPromotionAdapter.
 * setData stores the list and makes the adapter redraw, and taps come back through the adapter
 * listener set in initial. The outer Listener is given the promotion's url as its first argument
 * and its name as its second. getAdapter exposes the adapter as a HotCategoryAdapter, and
 * setScrollListener attaches a HotCategoryOnScrollListener to the list.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.health;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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

/**
 * Horizontal list of feature promotions on the health landing page. A click reaches the listener
 * first, then two analytics pings.
 */
public class AllPromotionView extends LinearLayout {

    private LayoutInflater mInflater;

    private HListView mListView;

    /**
     * Kept from the constructor for inflating and pinging; pingHotKeyWordsMABSClick sends nothing
     * while it is null.
     */
    private Context mContext;

    private List<FeaturePromotion> mPromotions;

    private LandingAllPromotionAdapter mAdapter;

    public AllPromotionView(Context context) {
        super(context);
        mContext = context;
        initial();
    }

    public AllPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initial();
    }

    public AllPromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initial();
    }

    private void initial() {
        mInflater = LayoutInflater.from(mContext);
        // inflate with attach true returns this view, so the lookup searches this view's new
        // children.
        mListView = (HListView) mInflater.inflate(R.layout.element_landing_allpromotionview, this, true)
                .findViewById(R.id.hlvPromotion);

        mAdapter = new LandingAllPromotionAdapter(mContext);
        mAdapter.setListener(new LandingAllPromotionAdapter.Listener() {
            @Override
            public void onPromotionClick(FeaturePromotion promotion, String url, String name, int position) {

                // Without a listener a tap still sends both analytics events.
                if (mListener != null) {
                    mListener.onPromotionClick(url, name);
                }

                // The first label is the name or "undefined_BB"; the second is "mabs_" plus the
                // MABS ref id, e.g. "mabs_123", or "mabs_false" when the id is null or empty.
                GTMUtils.gaEventBuilder("all_promotion_box")
                        .setCategoryId("personalcarenhealth")
                        .setLabelId(StringUtils
                                        .getFirstNonEmptyString(name, "undefined_BB"),
                                StringUtils.isNullOrEmpty(promotion.mabsRefId) ? "mabs_false" : "mabs_" + promotion.mabsRefId)
                        .ping(mContext);
                // The adapter position becomes the promotion's index in the click event.
                pingHotKeyWordsMABSClick(promotion, position);

            }
        });
        mListView.setAdapter(mAdapter);
    }

    private void updatePromotions() {
        mAdapter.setData(mPromotions);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The value returned is the LandingAllPromotionAdapter, typed as HotCategoryAdapter.
     */
    public HotCategoryAdapter getAdapter() {
        return mAdapter;
    }

    // ping promotion click
    public void pingHotKeyWordsMABSClick(FeaturePromotion promotion, int index) {
        if (mContext == null) return;
        // Promotion id is the click-through url or "undefined_BB"; the name is the MABS ref id,
        // else the promotion name, else "NA"; the position is sent as text.
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "all_promotion_box")
                .setCreativeScreenName("personalcarenhealth")
                .addPromotion(
                        StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "undefined_BB"),
                        StringUtils.getFirstNonEmptyString(promotion.mabsRefId, promotion.name, "NA"),
                        String.valueOf(index)
                )
                .ping(mContext);
    }

    /**
     * Stays null until setListener is called.
     */
    private Listener mListener;

    /**
     * The list is passed straight to the adapter and the whole list is redrawn.
     */
    public void setData(List<FeaturePromotion> featurePromotions) {
        mPromotions = featurePromotions;
        updatePromotions();
    }


    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setScrollListener(HotCategoryOnScrollListener listener) {
        // A null listener is ignored, so the previous scroll listener stays attached.
        if (listener != null && mListView != null) {
            mListView.setOnScrollListener(listener);
        }
    }


    public interface Listener {
        public void onPromotionClick(String categoryId, String categoryName);
    }

}
