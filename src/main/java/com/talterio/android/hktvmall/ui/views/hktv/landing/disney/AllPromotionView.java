/*
 * Shows a horizontal list of feature promotions inside a LinearLayout. Every constructor inflates
 * the layout and wires an adapter whose item clicks go to an optional host listener and are also
 * logged as two analytics events, a general event and a promotion click. Hosts push data through
 * setData, which replaces the adapter's list and redraws it.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.disney;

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
    private HListView mListView;
    private LandingAllPromotionAdapter mAdapter;
    private Listener mListener;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<FeaturePromotion> mPromotions;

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
     * Each constructor calls this only after storing mContext, because the inflater and adapter
     * are built from it.
     */
    private void initial() {
        mInflater = LayoutInflater.from(mContext);

        // Inflated with attachToRoot true, so the layout's children become children of this view
        // and the list is found among them.
        final View mRootView = mInflater.inflate(R.layout.element_landing_allpromotionview, this, true);
        mListView = (HListView) mRootView.findViewById(R.id.hlvPromotion);
        mAdapter = new LandingAllPromotionAdapter(mContext);
        mAdapter.setListener(new LandingAllPromotionAdapter.Listener() {
            @Override
            public void onPromotionClick(FeaturePromotion featurePromotion, String refId, String clickThroughUrl, int position) {
                // The host listener is optional, and the analytics pings below are sent whether or
                // not one is set.
                if (mListener != null) {
                    mListener.onPromotionClick(refId, clickThroughUrl);
                }
                // The label pairs the click-through URL, or "undefined_BB" when it is empty, with
                // "mabs_" plus the promotion's ref id, or "mabs_false" when that id is null or
                // empty; a ref id of "A1" gives "mabs_A1".
                GTMUtils.gaEventBuilder("all_promotion_box")
                        .setCategoryId("disney")
                        .setLabelId(StringUtils.getFirstNonEmptyString(clickThroughUrl, "undefined_BB"),
                                StringUtils.isNullOrEmpty(featurePromotion.mabsRefId) ? "mabs_false" : "mabs_" + featurePromotion.mabsRefId)
                        .ping(mContext);
                pingHotKeyWordsMABSClick(featurePromotion, position);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    private void updatePromotions() {
        mAdapter.setData(mPromotions);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The return type compiles only because LandingAllPromotionAdapter is assignable to
     * HotCategoryAdapter.
     */
    public HotCategoryAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The promotion id falls back to "undefined_BB", and the name tries mabsRefId, then name, then
     * "NA"; the list position is sent as text.
     */
    public void pingHotKeyWordsMABSClick(FeaturePromotion featurePromotion, int position){
        if(mContext != null){
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "all_promotion_box")
                    .setCreativeScreenName("disney")
                    .addPromotion(StringUtils.getFirstNonEmptyString(featurePromotion.clickThroughUrl, "undefined_BB"), StringUtils.getFirstNonEmptyString(featurePromotion.mabsRefId, featurePromotion.name, "NA"), String.valueOf(position))
                    .ping(mContext);
        }
    }

    /**
     * Keeps the caller's list reference and refreshes the adapter at once, so the list is redrawn
     * on every call.
     */
    public void setData(List<FeaturePromotion> promotions) {
        this.mPromotions = promotions;

        updatePromotions();
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * A null listener is ignored rather than clearing an existing one.
     */
    public void setScrollListener(HotCategoryOnScrollListener mScrollListener) {
        if (mScrollListener != null && mListView != null) {
            mListView.setOnScrollListener(mScrollListener);
        }
    }

    /**
     * Hosts receive only the ref id and URL, not the promotion object or its position.
     */
    public interface Listener {
        void onPromotionClick(String refId, String clickThroughUrl);
    }
}
