/*
 * Shows featured promotions in a horizontal list and reports each tap. initial inflates the
 * layout, builds the adapter and wires its click callback. setData later hands the promotion list
 * to that adapter and refreshes it. A tap goes first to this view's Listener with the promotion's
 * name and code, then a GA event and a GTM ecommerce click are sent, both tagged with the same
 * fixed screen name.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.macau;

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

public class AllPromotionView extends LinearLayout {

    private Context mContext;
    private LayoutInflater mInflater;

    private HListView mListView;

    private LandingAllPromotionAdapter mAdapter;
    private Listener mListener;

    private List<FeaturePromotion> mPromotions;

    public AllPromotionView(Context context) {
        super(context);
        mContext = context;
        initial();
    }

    public AllPromotionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        initial();
    }

    public AllPromotionView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        mContext = context;
        initial();
    }

    private void initial() {

        mInflater = LayoutInflater.from(mContext);
        // The layout is attached to this view and the list is found by id; the cast requires that
        // id to be an HListView in the layout.
        mListView = (HListView) mInflater.inflate(R.layout.element_landing_allpromotionview, this, true).findViewById(R.id.hlvPromotion);

        mAdapter = new LandingAllPromotionAdapter(mContext);
        mAdapter.setListener(new LandingAllPromotionAdapter.Listener() {
            // Order per tap: listener, then GA event, then GTM click. The GA label pairs the promo
            // code, or "undefined_BB" when it is empty, with a reference tag: mabsRefId "123"
            // gives "mabs_123", and a null or empty one gives "mabs_false".
            @Override
            public void onPromotionClick(FeaturePromotion promotion, String promotionName, String promotionCode, int position) {

                // call listener
                if (mListener != null) {
                    // Only navigation depends on a listener being set; the analytics below are
                    // sent even when none is.
                    mListener.onPromotionClick(promotionName, promotionCode);
                }

                // ping GTM
                GTMUtils.gaEventBuilder("all_promotion_box")
                        .setCategoryId("macau_shipping")
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(promotionCode, "undefined_BB"),
                                StringUtils.isNullOrEmpty(promotion.mabsRefId) ? "mabs_false" : "mabs_" + promotion.mabsRefId
                        )
                        .ping(mContext);

                // Adds the GTM ecommerce click, which carries the item's list position, on top of
                // the GA event above.
                pingHotKeyWordsMABSClick(promotion, position);
            }
        });
        // Data arrives later through setData; attaching the adapter now means later updates only
        // need a notify.
        mListView.setAdapter(mAdapter);
    }

    private void updatePromotions() {
        // Passes the stored list straight to the adapter and forces a full redraw, so every
        // setData redraws all items.
        mAdapter.setData(mPromotions);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Exposes the adapter as its HotCategoryAdapter supertype, so callers see only that type's
     * methods.
     */
    public HotCategoryAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Public so it can be called on its own, and skipped when no context is held. The promotion id
     * falls back to "undefined_BB", and the name falls back from mabsRefId to name to "NA". The
     * position is sent as text, so 2 becomes "2".
     */
    public void pingHotKeyWordsMABSClick(FeaturePromotion promotion, int position) {
        if (mContext != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "all_promotion_box")
                    .setCreativeScreenName("macau_shipping")
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "undefined_BB"),
                            StringUtils.getFirstNonEmptyString(promotion.mabsRefId, promotion.name, "NA"),
                            String.valueOf(position)
                    )
                    .ping(mContext);
        }
    }

    // ============================================================================================
    // Data
    // ============================================================================================

    public void setData(List<FeaturePromotion> promotions) {
        mPromotions = promotions;
        updatePromotions();
    }

    // ============================================================================================
    // Scroll Listener
    // ============================================================================================
    public void setScrollListener(HotCategoryOnScrollListener scrollListener) {
        // A null listener is ignored rather than clearing one that is already set.
        if (scrollListener != null && mListView != null) {
            mListView.setOnScrollListener(scrollListener);
        }
    }

    // ============================================================================================
    // Interface
    // ============================================================================================

    public interface Listener {
        void onPromotionClick(String promotionName, String promotionCode);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

}
