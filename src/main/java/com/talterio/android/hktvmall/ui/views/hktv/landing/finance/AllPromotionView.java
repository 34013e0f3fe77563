/*
 * Hosts a horizontal HListView of finance promotions, backed by a LandingAllPromotionAdapter that
 * is built once at construction. Callers push a list through setData, which hands it to the
 * adapter and refreshes it. Each tap in the adapter goes to the optional Listener as a name and
 * reference id. It is then reported as a GA event and as an ecommerce promotion click, both tagged
 * with the insurance_and_finance category.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.finance;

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

/**
 * A view to show all promotions in a horizontal list.
 *
 */
public class AllPromotionView extends LinearLayout{

    /**
     * Receives the promotion's name and reference id on each tap; the FeaturePromotion object and
     * its position are not passed on.
     */
    public interface Listener{
        void onPromotionClick(String name, String refId);
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private HListView mListView;
    private LandingAllPromotionAdapter mAdapter;
    private List<FeaturePromotion> mPromotions;
    private Listener mListener;

    public AllPromotionView(Context context){
        super(context);
        mContext = context;
        initial();
    }

    public AllPromotionView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        initial();
    }

    public AllPromotionView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        mContext = context;
        initial();
    }

    /**
     * Every constructor runs this. It inflates the layout directly into this view, so hlvPromotion
     * can only be found after the inflate call.
     */
    private void initial(){

        // inflate view
        mInflater = LayoutInflater.from(mContext);
        mInflater.inflate(R.layout.element_landing_allpromotionview, this, true);

        // view references
        mListView = (HListView) findViewById(R.id.hlvPromotion);

        // initialize, attributes...
        mAdapter = new LandingAllPromotionAdapter(mContext);
        mAdapter.setListener(new LandingAllPromotionAdapter.Listener() {
            @Override
            public void onPromotionClick(FeaturePromotion promotion, String name, String refId, int position) {
                // The listener is optional, and the analytics below still fire without one. The GA
                // label pairs refId (falling back to undefined_BB) with a MABS tag: a promotion
                // whose mabsRefId is X1 yields mabs_X1, and a null or empty one yields mabs_false.
                if (mListener != null) {
                    mListener.onPromotionClick(name, refId);
                }
                // GA click on promotion
                GTMUtils.gaEventBuilder("all_promotion_box")
                        .setCategoryId("insurance_and_finance")
                        .setLabelId(StringUtils.getFirstNonEmptyString(refId,
                                "undefined_BB"),
                                StringUtils.isNullOrEmpty(promotion.mabsRefId)? "mabs_false":
                        "mabs_"+promotion.mabsRefId)
                        .ping(mContext);
                // Sends the ecommerce click as a second event that carries the adapter position.
                pingHotKeyWordsMABSClick(promotion, position);
            }
        });

        mListView.setAdapter(mAdapter);
    }

    /**
     * Replaces the adapter's data with mPromotions and forces a full redraw.
     */
    private void updatePromotions() {
        mAdapter.setData(mPromotions);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The return type is HotCategoryAdapter, so LandingAllPromotionAdapter must be a subtype of
     * it; callers get the same adapter instance the list uses.
     */
    public HotCategoryAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Ping promotion click GTM
     *
     * @param keywords the clicked promotion
     * @param position the position of promotion clicked
     */
    public void pingHotKeyWordsMABSClick(FeaturePromotion keywords, int position) {
        // Skips the ping when there is no context. The promotion id is clickThroughUrl, or
        // undefined_BB if that is empty. Its name is mabsRefId, then name, then NA. The position
        // is sent as a string, so 3 becomes "3".
        if (mContext != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "all_promotion_box")
                    .setCreativeScreenName("insurance_and_finance")
                    .addPromotion(StringUtils.getFirstNonEmptyString(keywords.clickThroughUrl,
                            "undefined_BB"),
                            StringUtils.getFirstNonEmptyString(keywords.mabsRefId, keywords.name,
                                    "NA"),
                            String.valueOf(position))
                    .ping(mContext);
        }
    }

    /**
     * Sets the promotions to display.
     *
     * @param promotions The promotions to show
     */
    public void setData(List<FeaturePromotion> promotions){
        mPromotions = promotions;
        updatePromotions();
    }

    public void setListener(Listener listener){
        mListener = listener;
    }

    /**
     * Sets scroll listener for the list view.
     *
     * @param listener the scroll listener
     */
    public void setScrollListener(HotCategoryOnScrollListener listener) {
        // A null listener is ignored, so passing null does not remove a listener that is already
        // set.
        if (listener != null && mListView != null) {
            mListView.setOnScrollListener(listener);
        }
    }
}
