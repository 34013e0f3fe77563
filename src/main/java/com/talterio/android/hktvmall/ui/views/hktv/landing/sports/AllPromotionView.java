/*
 * Shows a horizontal list of feature promotions and reports a tapped one to a Listener by category
 * name and code. setData hands the promotions to the adapter and refreshes it. Each tap also sends
 * a GA event and a GA ecommerce promotion click, both tagged sports_and_travel. A scroll listener
 * can be attached to the inner HListView from outside.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.sports;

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

    private List<FeaturePromotion> mPromotions;
    private HListView mListView;

    private LayoutInflater mInflater;
    private Listener mListener;
    /**
     * Stored because initial runs inside each constructor and needs it; every constructor sets it
     * before calling initial, otherwise the inflater and adapter would get null.
     */
    private Context mContext;

    private LandingAllPromotionAdapter mAdapter = null;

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
        View contentView = mInflater.inflate(R.layout.element_landing_allpromotionview, this, true);
        mListView = (HListView)contentView.findViewById(R.id.hlvPromotion);

        mAdapter = new LandingAllPromotionAdapter(mContext);
        mAdapter.setListener(new LandingAllPromotionAdapter.Listener() {
            @Override
            public void onPromotionClick(FeaturePromotion promotion, String catName, String catCode, int position) {
                if(mListener != null) {
                    mListener.onPromotionClick(catName, catCode);
                }

                // An empty catCode is reported as undefined_BB in the label.
                String tealiumCatCode = StringUtils.getFirstNonEmptyString(catCode, "undefined_BB");
                String tealiumRefId = promotion.mabsRefId;
                // The reference id label is mabs_false when the id is empty, otherwise the id with
                // a mabs_ prefix; for example, 123 gives mabs_123.
                if (StringUtils.isNullOrEmpty(promotion.mabsRefId))
                    tealiumRefId = "mabs_false";
                else
                    tealiumRefId = String.format("mabs_%s", promotion.mabsRefId);
                GTMUtils.gaEventBuilder("all_promotion_box")
                        .setCategoryId("sports_and_travel")
                        .setLabelId(tealiumCatCode, tealiumRefId)
                        .ping(mContext);
                pingHotKeyWordsMABSClick(promotion, position);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    /**
     * notifyDataSetChanged follows setData so the list redraws with the new promotions.
     */
    private void updatePromotions() {
        mAdapter.setData(mPromotions);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The concrete LandingAllPromotionAdapter is returned under its HotCategoryAdapter type.
     */
    public HotCategoryAdapter getAdapter() {
        return mAdapter;
    }

    public void pingHotKeyWordsMABSClick(FeaturePromotion promotion, int position) {
        final String eventLabel = "all_promotion_box";

        // Nothing is sent without a context.
        if (mContext != null) {

            // The promotion id falls back from clickThroughUrl to undefined_BB, and the name from
            // mabsRefId to name to NA; the position is the adapter position as a string.
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, eventLabel)
                    .setCreativeScreenName("sports_and_travel")
                    .addPromotion(StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "undefined_BB"),
                            StringUtils.getFirstNonEmptyString(promotion.mabsRefId, promotion.name, "NA"),
                            String.valueOf(position))
                    .ping(mContext);
        }
    }

    public void setData(List<FeaturePromotion> list) {
        mPromotions = list;
        updatePromotions();
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * A null listener is ignored rather than clearing one already set.
     */
    public void setScrollListener(HotCategoryOnScrollListener crollListener) {
        if(crollListener != null && mListView != null) {
            mListView.setOnScrollListener(crollListener);
        }
    }

    public interface Listener {
        void onPromotionClick(String catName, String catCode);
    }


}
