/*
 * Shows feature promotions in a horizontal list for the housewares landing, backed by
 * LandingAllPromotionAdapter. A promotion click goes three ways: to the optional Listener with
 * title and code, as a GA event under the housewares category, and as an ecommerce promotion click
 * through pingHotKeyWordsMABSClick. setData hands the list to the adapter and notifies it.
 * getAdapter and setScrollListener let outside code reach the adapter and attach a scroll listener
 * to the list.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.housewares;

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

/**
 * Landing - all promotions
 * {@link FeaturePromotion}
 */
public class AllPromotionView extends LinearLayout {

    public interface Listener {
        /**
         * The adapter's title is passed as name and its promotion code as the second argument,
         * even though that parameter is named url.
         */
        void onPromotionClick(String name, String url);
    }

    private Context mContext;
    private LayoutInflater mInflater;

    private List<FeaturePromotion> mPromotions;
    private LandingAllPromotionAdapter mAdapter;

    private HListView mListView;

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

    public AllPromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initial();
    }

    private void initial() {
        mInflater = LayoutInflater.from(mContext);
        View content = mInflater.inflate(R.layout.element_landing_allpromotionview, this, true);

        mListView = content.findViewById(R.id.hlvPromotion);

        mAdapter = new LandingAllPromotionAdapter(mContext);
        mAdapter.setListener(new LandingAllPromotionAdapter.Listener() {
            @Override
            public void onPromotionClick(FeaturePromotion promotion, String title, String code, int position) {
                if (mListener != null) {
                    mListener.onPromotionClick(title, code);
                }
                // The first label is the code, or "undefined_BB" when it is empty. The second is
                // "mabs_false" when mabsRefId is null or empty, otherwise "mabs_" plus the id, for
                // example "mabs_123".
                GTMUtils.gaEventBuilder("all_promotion_box").setCategoryId("housewares")
                        .setLabelId(StringUtils.getFirstNonEmptyString(code, "undefined_BB"),
                                (StringUtils.isNullOrEmpty(promotion.mabsRefId)? "mabs_false" : "mabs_" + promotion.mabsRefId)).ping(mContext);

                // promotion click ping
                pingHotKeyWordsMABSClick(promotion, position);

            }
        });
        mListView.setAdapter(mAdapter);
    }

    /**
     * Returned under the HotCategoryAdapter type, which LandingAllPromotionAdapter is assignable
     * to.
     */
    public HotCategoryAdapter getAdapter() {
      return mAdapter;
    }

    /**
     * A null listener, or a list view that was not found, is ignored, and any listener already set
     * stays attached.
     */
    public void setScrollListener(HotCategoryOnScrollListener listener) {
        if (listener != null && mListView != null) {
            mListView.setOnScrollListener(listener);
        }
    }

    /**
     * Adapter data is set before notifying so the redraw uses the new list.
     */
    private void updatePromotions() {
        mAdapter.setData(mPromotions);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The promotion id is clickThroughUrl, or "undefined_BB" if empty. The name falls back from
     * mabsRefId to name to "NA"; for example, an empty mabsRefId with name "Sale" gives "Sale".
     * The position is sent as a string, and nothing is sent without a context.
     */
    public void pingHotKeyWordsMABSClick(FeaturePromotion promotion, int position){
        if (mContext != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "all_promotion_box")
                    .setCreativeScreenName("housewares")
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "undefined_BB"),
                            StringUtils.getFirstNonEmptyString(promotion.mabsRefId, promotion.name, "NA"),
                            String.valueOf(position)).ping(mContext);
        }
    }

    public void setData(List<FeaturePromotion> list) {
        mPromotions = list;
        updatePromotions();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
