/*
 * Shows a horizontally scrolling list of feature promotions and turns each item click into a
 * listener callback plus two analytics events. The adapter is created and attached once during
 * construction. setData replaces its list and refreshes it, and setListener sets the receiver of
 * promotion clicks. Both events always carry the fixed category gadgets_and_electronics, wherever
 * the view is placed.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.gadget;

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

public class AllPromotionView extends  LinearLayout {

    private Context mContext;

    private HListView mListView;
    private LayoutInflater mInflater;
    private LandingAllPromotionAdapter mAdapter;

    private List<FeaturePromotion> mPromotions;
    /**
     * Null until setListener; until then clicks only send analytics.
     */
    private Listener mListener;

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

    public AllPromotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initial();
    }
    
    /**
     * Every constructor calls this after setting mContext, because the inflater, adapter and
     * analytics calls use that context.
     */
    private void  initial() {
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.element_landing_allpromotionview, this, true);
        mListView = view.findViewById(R.id.hlvPromotion);
        mAdapter = new LandingAllPromotionAdapter(mContext);
        mAdapter.setListener(new LandingAllPromotionAdapter.Listener() {
            @Override
            public void onPromotionClick(FeaturePromotion featurePromotion, String name, String url, int i) {
                // Forward the click to the listener
                if (mListener != null) {
                    mListener.onPromotionClick(name, url);
                }
                // Do GA
                GTMUtils.gaEventBuilder("all_promotion_box").setCategoryId("gadgets_and_electronics").setLabelId(StringUtils.getFirstNonEmptyString(url, "undefined_BB"), StringUtils.isNullOrEmpty(featurePromotion.mabsRefId) ? "mabs_false" : "mabs_" + featurePromotion.mabsRefId).ping(mContext);
                // The index i from the adapter becomes the promotion position in the ecommerce
                // event.
                pingHotKeyWordsMABSClick(featurePromotion, i);
            }
        });

        mListView.setAdapter(mAdapter);
    }

    private void updatePromotions() {
        // Update Promotion List Data
        mAdapter.setData(mPromotions);
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * Exposes the adapter under its HotCategoryAdapter type.
     */
    public HotCategoryAdapter getAdapter() {
            return mAdapter;
        }
    
    public interface Listener {
        void onPromotionClick(String title, String url);
    }
    
   public void pingHotKeyWordsMABSClick(FeaturePromotion promotion, int i) {
       Context context = mContext;
       if (context != null) {
           // The promotion id falls back from the click-through URL to undefined_BB, and its name
           // from the MABS reference to the promotion name and then NA; i is sent as a string, so
           // 2 becomes "2".
           GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK,  "all_promotion_box").setCreativeScreenName("gadgets_and_electronics").addPromotion(StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "undefined_BB"), StringUtils.getFirstNonEmptyString(promotion.mabsRefId, promotion.name, "NA"), String.valueOf(i)).ping(context);
       }
       }
    
    //Set Promotion List Data
    public void setData(List<FeaturePromotion> promotionList) {
        // Keeps the list reference and pushes it straight to the adapter, which then redraws.
        mPromotions = promotionList;
        updatePromotions();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setScrollListener(HotCategoryOnScrollListener hotCategoryOnScrollListener) {
        // A null listener is ignored, so an existing scroll listener is not cleared.
        if (hotCategoryOnScrollListener != null && mListView != null) {
            mListView.setOnScrollListener(hotCategoryOnScrollListener);
        }
    }
}
