/*
 * Shows a horizontal HListView of FeaturePromotion items through a LandingAllPromotionAdapter, and
 * setData replaces and refreshes the adapter's data. A promotion click goes to the optional
 * Listener with its unique and MABS ids. It is then tracked twice: first as a GA event on
 * all_promotion_box under category fashion, then as an ecommerce promotion click built by
 * pingHotKeyWordsMABSClick.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.fashion;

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

    /*****************************************************************************************************
     * Private properties
     */
    // Layout
    private LayoutInflater mInflater;

    private HListView mListView;

    private LandingAllPromotionAdapter mAdapter;

    /**
     * Set before initial in every constructor, because initial inflates the layout and builds the
     * adapter with it.
     */
    private Context mContext;

    private List<FeaturePromotion> mPromotions;

    private Listener mListener;

    /*****************************************************************************************************
     * Constructor
     */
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

    /*****************************************************************************************************
     * Init
     */
    private void initial() {
        mInflater = LayoutInflater.from(mContext);

        // The layout is attached to this view, and hlvPromotion must be an HListView inside it.
        mListView = mInflater.inflate(R.layout.element_landing_allpromotionview, this, true)
                .findViewById(R.id.hlvPromotion);

        mAdapter = new LandingAllPromotionAdapter(mContext);
        mAdapter.setListener(new LandingAllPromotionAdapter.Listener() {
            @Override
            public void onPromotionClick(FeaturePromotion promotion, String uniqueID, String mabsRefId, int position) {
                if (AllPromotionView.this.mListener != null) {
                    AllPromotionView.this.mListener.onPromotionClick(uniqueID, mabsRefId);
                }

                // The first label is the callback's mabsRefId, with "undefined_BB" as the
                // fallback. The second comes from the promotion's own mabsRefId: "X1" gives
                // "mabs_X1", while null or "" gives "mabs_false".
                GTMUtils.gaEventBuilder("all_promotion_box")
                        .setCategoryId("fashion")
                        .setLabelId(StringUtils.getFirstNonEmptyString(mabsRefId, "undefined_BB"),
                                StringUtils.isNullOrEmpty(promotion.mabsRefId) ? "mabs_false" : "mabs_" + promotion.mabsRefId
                        ).ping(mContext);

                // Runs after the listener call, whether or not a listener is set.
                pingHotKeyWordsMABSClick(promotion, position);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    /*****************************************************************************************************
     * Updating
     */
    private void updatePromotions() {
        mAdapter.setData(this.mPromotions);
        mAdapter.notifyDataSetChanged();
    }

    /*****************************************************************************************************
     * Getter
     */
    public HotCategoryAdapter getAdapter() {
        // Exposes the adapter as its HotCategoryAdapter supertype.
        return mAdapter;
    }

    /*****************************************************************************************************
     * Setter
     */
    public void setData(List<FeaturePromotion> data) {
        this.mPromotions = data;

        // Update
        updatePromotions();
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public void setScrollListener(HotCategoryOnScrollListener listener) {
        // A null listener is ignored, so any scroll listener already set stays in place.
        if (listener != null && mListView != null) {
            mListView.setOnScrollListener(listener);
        }
    }

    /**
     * GTM Tracking
     */
    public void pingHotKeyWordsMABSClick(FeaturePromotion model, int position) {
        // Tracking is skipped when mContext is null.
        if (this.mContext != null) {
            // The promotion entry is built from three parts: the click-through URL or
            // "undefined_BB"; then mabsRefId, else name, else "NA"; then the position as text, so
            // position 3 becomes "3".
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "all_promotion_box")
                    .setCreativeScreenName("fashion")
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(model.clickThroughUrl, "undefined_BB"),
                            StringUtils.getFirstNonEmptyString(model.mabsRefId, model.name, "NA"),
                            String.valueOf(position)
                    )
                    .ping(mContext);
        }
    }


    /*****************************************************************************************************
     * Listener
     */
    public interface Listener {
        /**
         * mabsID receives the mabsRefId from the adapter callback, not the promotion object's
         * field.
         */
        void onPromotionClick(String uniqueID, String mabsID);
    }
}
