/*
 * Shows a horizontal list of feature promotions for the toys and books landing page and reports
 * taps on them. setData stores the list and pushes it into the adapter at once. A tap on an item
 * goes first to the optional Listener as name and URL, then to a GA event, then to an ecommerce
 * promotion-click event that carries the item's position. The adapter and the list's scroll
 * listener are exposed so a host can hook into the list.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.toys;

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
    private Context mContext;
    private LayoutInflater mInflater;
    private HListView mListView;
    private LandingAllPromotionAdapter mAdapter;
    private List<FeaturePromotion> mPromotions;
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

    /**
     * Every constructor calls this, so the list and adapter exist before setData can run. The
     * layout is inflated into this view with attachToRoot true, so the returned view is this
     * LinearLayout itself, and the list is looked up among its children.
     */
    private void initial() {
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.element_landing_allpromotionview, this, true);
        mListView = (HListView) view.findViewById(R.id.hlvPromotion);

        mAdapter = new LandingAllPromotionAdapter(mContext);
        mAdapter.setListener(new LandingAllPromotionAdapter.Listener() {
            @Override
            public void onPromotionClick(FeaturePromotion featurePromotion,
                                         String promotionName, String url, int position) {
                if (mListener != null) {
                    mListener.onPromotionClick(promotionName, url);
                }
                // The label carries the URL, or undefined_BB, plus a mabs marker: a mabsRefId of
                // 42 gives mabs_42, and a null or empty one gives mabs_false.
                GTMUtils.gaEventBuilder("all_promotion_box")
                        .setCategoryId("toys_and_books")
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(url, "undefined_BB"),
                                StringUtils.isNullOrEmpty(featurePromotion.mabsRefId) ? "mabs_false" :
                                        "mabs_" + featurePromotion.mabsRefId)
                        .ping(mContext);
                // The position is the adapter's item index, sent as the third promotion field.
                pingHotKeyWordsMABSClick(featurePromotion, position);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    private void updatePromotions() {
        mAdapter.setData(mPromotions);
        mAdapter.notifyDataSetChanged();
    }

    public HotCategoryAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Does nothing when no Context was kept. The promotion id falls back from the click-through
     * URL to undefined_BB, and the name falls back from mabsRefId to the promotion name and then
     * to NA.
     */
    public void pingHotKeyWordsMABSClick(FeaturePromotion featurePromotion, int position) {
        if (mContext != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "all_promotion_box")
                    .setCreativeScreenName("toys_and_books")
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(featurePromotion.clickThroughUrl, "undefined_BB"),
                            StringUtils.getFirstNonEmptyString(featurePromotion.mabsRefId,
                                    featurePromotion.name, "NA"),
                            String.valueOf(position))
                    .ping(mContext);
        }
    }

    public void setData(List<FeaturePromotion> promotions) {
        mPromotions = promotions;
        updatePromotions();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onPromotionClick(String promotionName, String url);
    }

    /**
     * A null listener, or a list that has not been looked up yet, is ignored, so passing null
     * cannot remove a listener already set.
     */
    public void setScrollListener(HotCategoryOnScrollListener listener) {
        if (listener != null && mListView != null) {
            mListView.setOnScrollListener(listener);
        }
    }
}
