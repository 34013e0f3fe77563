/*
 * Shows feature promotions in a horizontal list and turns each tap into a callback plus two
 * analytics events. Each constructor stores the context before calling initial, which inflates the
 * layout and wires the adapter's click handler. setData stores the list, hands it to the adapter
 * and refreshes it. A tap goes from the adapter to the outer Listener, which gets only the title
 * and code, then to a GA event and to pingHotKeyWordsMABSClick for the ecommerce click.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.deals;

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
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class AllPromotionView extends LinearLayout {
    private Context mContext;
    private HListView mListView;
    private LayoutInflater mInflater;

    private LandingAllPromotionAdapter mAdapter;
    private Listener mListener;

    /**
     * Last list passed to setData, handed on to the adapter on each update.
     */
    private List<FeaturePromotion> mPromotions;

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

        // Because attachToRoot is true, inflate returns this view with the layout added as its
        // child, so the lookup below searches the inflated tree.
        View contentView = mInflater.inflate(R.layout.element_landing_allpromotionview, this, true);

        mListView = contentView.findViewById(R.id.hlvPromotion);

        mAdapter = new LandingAllPromotionAdapter(mContext);
        // Both analytics events are sent whether or not an outer listener is set. promotion is
        // dereferenced for mabsRefId, so the adapter must pass a non-null one. The GA label pairs
        // the code, or "undefined_BB" when it is empty, with "mabs_" plus mabsRefId: mabsRefId
        // "123" gives "mabs_123", and an empty one gives "mabs_false".
        mAdapter.setListener(new LandingAllPromotionAdapter.Listener() {
            @Override
            public void onPromotionClick(FeaturePromotion promotion, String title, String code, int position) {
                if (mListener != null) {
                    mListener.onPromotionClick(title, code);
                }

                // GA
                GTMUtils.gaEventBuilder("all_promotion_box")
                        .setCategoryId("deals")
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(code, "undefined_BB"),
                                StringUtils.isNullOrEmpty(promotion.mabsRefId) ? "mabs_false" : "mabs_" + promotion.mabsRefId)
                        .ping(mContext);

                // GTM with ecommerce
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
     * Returns the promotion adapter typed as its HotCategoryAdapter supertype.
     */
    public HotCategoryAdapter getAdapter() {
        return mAdapter;
    }

    // Click event for MABS promotions
    public void pingHotKeyWordsMABSClick(FeaturePromotion promotion, int position) {
        // The promotion id is clickThroughUrl or "undefined_BB". The name falls back from
        // mabsRefId to name to "NA". The position is sent as text, so position 2 becomes "2".
        if(mContext != null) {
            EcommPromoEventBuilder promoBuilder = GTMUtils.ecommPromoEventBuilder(
                    GTMUtils.PromoAction.CLICK,
                    "all_promotion_box"
            );
            promoBuilder.setCreativeScreenName("deals");
            promoBuilder.addPromotion(
                    StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "undefined_BB"),
                    StringUtils.getFirstNonEmptyString(promotion.mabsRefId,promotion.name,"NA"),
                    String.valueOf(position)
            );
            promoBuilder.ping(mContext);
        }
    }

    /**
     * Replacing the data always triggers notifyDataSetChanged, so callers need no separate
     * refresh.
     */
    public void setData(List<FeaturePromotion> promotions) {
        mPromotions = promotions;
        updatePromotions();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * A null listener is ignored rather than clearing one already set.
     */
    public void setScrollListener(HotCategoryOnScrollListener scrollListener) {
        if (scrollListener != null) {
            if (mListView != null) {
                mListView.setOnScrollListener(scrollListener);
            }
        }
    }

    /**
     * The tapped promotion's code arrives as promoId.
     */
    public interface Listener {
        void onPromotionClick(String
        title, String promoId);
    }
}
