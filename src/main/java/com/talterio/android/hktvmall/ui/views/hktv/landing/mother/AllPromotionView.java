/*
 * Shows a horizontally scrolling list of featured promotions passed to setData and reports taps on
 * them. Each tap goes to the Listener with the promotion's URL and title. It then fires a GA event
 * and an ecommerce promotion-click event, both under the mother_and_baby category. The list view
 * and its adapter are created once in initial, so setData, setScrollListener and getAdapter all
 * act on those same objects.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.mother;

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

    private LayoutInflater mInflater;

    private List<FeaturePromotion> mPromotions;

    private LandingAllPromotionAdapter mAdapter;

    private HListView mListView;

    private Listener mListener;

    /**
     * Saved before initial runs, because initial inflates the layout and builds the adapter with
     * it.
     */
    private Context mContext;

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
        View root = mInflater.inflate(R.layout.element_landing_allpromotionview, this, true);


        mListView = (HListView) root.findViewById(R.id.hlvPromotion);
        mAdapter = new LandingAllPromotionAdapter(mContext);
        // The adapter reports the promotion, its URL, its title and its position; the view
        // forwards only the URL and then the title to the Listener.
        mAdapter.setListener(new LandingAllPromotionAdapter.Listener() {
            @Override
            public void onPromotionClick(FeaturePromotion promotion, String url, String title, int mPosition) {
                if (mListener != null) {
                    mListener.onPromotionClick(url, title);
                }
                // The label pairs the title, or undefined_BB when empty, with a MABS tag: a
                // mabsRefId of 123 gives mabs_123, while an empty or null one gives mabs_false.
                GTMUtils.gaEventBuilder("all_promotion_box")
                        .setCategoryId("mother_and_baby")
                        .setLabelId(StringUtils.getFirstNonEmptyString(title, "undefined_BB"),
                                StringUtils.isNullOrEmpty(promotion.mabsRefId) ? "mabs_false" : "mabs_" + promotion.mabsRefId)
                        .ping(mContext);

                pingHotKeyWordsMABSClick(promotion, mPosition);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    private void updatePromotions() {
        // Hands the list to the adapter and then forces a full redraw.
        mAdapter.setData(mPromotions);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the click as an ecommerce promotion. The id is the clickThroughUrl or undefined_BB,
     * the name falls back from mabsRefId to name to NA, and the position is sent as text, so 3
     * becomes "3". Nothing is sent when mContext is null.
     */
    public void pingHotKeyWordsMABSClick(FeaturePromotion promotion, int mPosition) {
        if (mContext != null)
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "all_promotion_box")
                    .setCreativeScreenName("mother_and_baby")
                    .addPromotion(StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "undefined_BB"),
                            StringUtils.getFirstNonEmptyString(promotion.mabsRefId, promotion.name, "NA"),
                            String.valueOf(mPosition))
                    .ping(mContext);
    }

    public void setData(List<FeaturePromotion> promotions) {
        mPromotions = promotions;
        updatePromotions();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setScrollListener(HotCategoryOnScrollListener listener) {
        // A null listener or an unset list view is ignored, so any earlier scroll listener stays
        // in place.
        if(listener != null && mListView != null)
            mListView.setOnScrollListener(listener);
    }

    public interface Listener {
        void onPromotionClick(String category, String bannerCode);
    }

    public HotCategoryAdapter getAdapter() {
        // Returns the adapter built in initial, typed as HotCategoryAdapter.
        return mAdapter;
    }
}
