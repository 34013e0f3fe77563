/*
 * Shows feature promotions in a horizontal HListView backed by LandingAllPromotionAdapter. setData
 * passes the list to the adapter and refreshes it. On a promotion click, the optional listener
 * receives the url and refId. Two tracking events are then sent through GTMUtils: a labelled
 * all_promotion_box event and an ecommerce promotion-click event.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket;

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
    private List<FeaturePromotion> mPromotions;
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
        // inflate with attach true returns this view, so findViewById searches the freshly
        // inflated children for the list.
        mListView = (HListView) mInflater.inflate(R.layout.element_landing_allpromotionview, this, true)
                .findViewById(R.id.hlvPromotion);

        mAdapter = new LandingAllPromotionAdapter(mContext);
        mAdapter.setListener(new LandingAllPromotionAdapter.Listener() {
            @Override
            public void onPromotionClick(FeaturePromotion featurePromotion, String url, String refId, int position) {
                // The listener is optional; tracking below still runs when none is set.
                if (mListener != null) {
                    mListener.onPromotionClick(url, refId);
                }

                //GA
                GTMUtils.gaEventBuilder("all_promotion_box")
                        .setCategoryId("supermarket")
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(refId, "undefined_BB"),
                                StringUtils.isNullOrEmpty(featurePromotion.mabsRefId) ? "mabs_false" :
                                        "mabs_" + featurePromotion.mabsRefId
                        )
                        .ping(mContext);

                // Sends a second, ecommerce-style event for the same click, after the label event
                // above.
                pingHotKeyWordsMABSClick(featurePromotion, position);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    private void updatePromotions() {
        mAdapter.setData(mPromotions);
        // The adapter is told to redraw after its data is replaced, so the visible list matches
        // the new promotions.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Exposed through its HotCategoryAdapter supertype.
     */
    public HotCategoryAdapter getAdapter() {
        return mAdapter;
    }

    public void pingHotKeyWordsMABSClick(FeaturePromotion featurePromotion, int position) {
        // mContext is set by every constructor before initial() runs.
        if (mContext != null) {
            // Promotion fields fall back in order: the id is clickThroughUrl or undefined_BB, the
            // name is mabsRefId, then name, then NA, and position 2 is sent as "2".
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "all_promotion_box")
                    .setCreativeScreenName("supermarket")
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(featurePromotion.clickThroughUrl, "undefined_BB"),
                            StringUtils.getFirstNonEmptyString(featurePromotion.mabsRefId, featurePromotion.name, "NA"),
                            String.valueOf(position))
                    .ping(mContext);
        }
    }

    public void setData(List<FeaturePromotion> promotions) {
        this.mPromotions = promotions;
        updatePromotions();
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public void setScrollListener(HotCategoryOnScrollListener listener) {
        // A null listener is ignored, so passing null leaves any existing scroll listener in
        // place.
        if (listener != null && mListView != null) {
            mListView.setOnScrollListener(listener);
        }
    }

    public interface Listener {
        void onPromotionClick(String url, String refId);
    }
}
