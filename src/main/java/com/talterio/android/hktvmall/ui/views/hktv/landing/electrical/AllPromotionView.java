/*
 * Shows a horizontal HListView of feature promotions and reports taps on them. setData keeps the
 * list and pushes it into the adapter with a full refresh. Each tap goes first to the optional
 * Listener with the slot's position name and URL. It is then logged as a GA event and an ecommerce
 * promotion click.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.electrical;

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
    private HListView mListView;
    private List<FeaturePromotion> mPromotions;
    private LandingAllPromotionAdapter mAdapter;
    private LayoutInflater mInflater;
    /**
     * Stored by each constructor before initial runs, since initial and the click pings read it.
     */
    private Context mContext;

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
        // The inflated root is cast to LinearLayout, so the layout's root must be one, and
        // hlvPromotion must be an HListView.
        LinearLayout elementView = (LinearLayout) mInflater.inflate(R.layout.element_landing_allpromotionview, this, true);
        mListView = (HListView) elementView.findViewById(R.id.hlvPromotion);

        mAdapter = new LandingAllPromotionAdapter(mContext);
        mAdapter.setListener(new LandingAllPromotionAdapter.Listener() {
            @Override
            public void onPromotionClick(FeaturePromotion promotion, String positionName, String url, int position) {
                // The listener is called before any analytics ping, and the pings are sent whether
                // or not a listener is set.
                if (mListener != null) {
                    mListener.onPromotionClick(positionName, url);
                }

                // GTM
                GTMUtils.gaEventBuilder("all_promotion_box")
                        .setCategoryId("home_and_family")
                        .setLabelId(StringUtils.getFirstNonEmptyString(url, "undefined_BB"),
                                StringUtils.isNullOrEmpty(promotion.mabsRefId) ? "mabs_false" : "mabs_" + promotion.mabsRefId)
                        .ping(mContext);

                // The GA label above pairs the URL or undefined_BB with a MABS tag. For example,
                // mabsRefId 123 gives mabs_123, and a null or empty one gives mabs_false. The
                // ecommerce click then reports the adapter position.
                pingHotKeyWordsMABSClick(promotion, position);
            }
        });

        mListView.setAdapter(mAdapter);
    }

    public HotCategoryAdapter getAdapter() {
        return mAdapter;
    }

    private Listener mListener;
    public interface Listener {
        void onPromotionClick(String title, String url);
    }

    /**
     * notifyDataSetChanged redraws every row, so each setData call refreshes the whole list.
     */
    private void updatePromotions() {
        mAdapter.setData(mPromotions);
        mAdapter.notifyDataSetChanged();
    }

    public void setData(List<FeaturePromotion> list) {
        mPromotions = list;
        updatePromotions();
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * A null listener is ignored, leaving any scroll listener set earlier in place.
     */
    public void setScrollListener(HotCategoryOnScrollListener hotCategoryOnScrollListener) {
        if (hotCategoryOnScrollListener != null && mListView != null) {
            mListView.setOnScrollListener(hotCategoryOnScrollListener);
        }
    }

    /**
     * Does nothing if mContext is null. The promotion id comes from clickThroughUrl with
     * undefined_BB as fallback. The name comes from mabsRefId, then name, then NA. The position is
     * sent as its decimal string.
     */
    public void pingHotKeyWordsMABSClick(FeaturePromotion promotion, int position) {
        if (mContext != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "all_promotion_box")
                    .setCreativeScreenName("home_and_family")
                    .addPromotion(StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "undefined_BB"),
                            StringUtils.getFirstNonEmptyString(promotion.mabsRefId, promotion.name, "NA"),
                            String.valueOf(position))
                    .ping(mContext);
        }
    }
}
