/*
 * Shows a horizontal list of feature promotions for the beauty and health landing page and reports
 * taps on them. Each constructor stores the context and calls initial, which inflates the layout,
 * finds the HListView and attaches a LandingAllPromotionAdapter. That adapter's click callback
 * forwards to the outer Listener and sends two analytics pings. setData replaces the list and
 * refreshes the adapter; setListener and setScrollListener can be called at any time after
 * construction.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.beauty;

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

  private Context mContext;
  private List<FeaturePromotion> mPromotions;
  private LayoutInflater mInflater;
  private HListView mListView;
  private LandingAllPromotionAdapter mAdapter;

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
    View view = mInflater.inflate(R.layout.element_landing_allpromotionview, this, true);
    mListView = (HListView) view.findViewById(R.id.hlvPromotion);
    mAdapter = new LandingAllPromotionAdapter(mContext);
    mAdapter.setListener(new LandingAllPromotionAdapter.Listener() {
      @Override
      public void onPromotionClick(FeaturePromotion promotion, String label, String code, int position) {
        if (mListener != null) {
          mListener.onPromotionClick(label, code);
        }
        // The label id is the code, or undefined_BB when it is empty, plus mabs_ followed by the
        // ref id, or mabs_false when mabsRefId is empty; for example a ref id of 42 gives mabs_42.
        GTMUtils.gaEventBuilder("all_promotion_box")
            .setCategoryId("beauty_and_health")
            .setLabelId(StringUtils.getFirstNonEmptyString(code, "undefined_BB"),
                StringUtils.isNullOrEmpty(promotion.mabsRefId) ? "mabs_false" : "mabs_" + promotion.mabsRefId)
            .ping(mContext);
        // This runs whether or not a Listener is set, so a click is still tracked with no listener
        // attached.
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
   * Returns the promotion adapter through its HotCategoryAdapter type, so callers see only that
   * type's methods.
   */
  public HotCategoryAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * Sends an ecommerce promotion click built from three values: the click-through URL (or
   * undefined_BB), an id taken from mabsRefId, then name, then NA, and the list position as text.
   */
  public void pingHotKeyWordsMABSClick(FeaturePromotion promotion, int position) {
    if (mContext != null) {
      GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "all_promotion_box")
          .setCreativeScreenName("beauty_and_health")
          .addPromotion(
              StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "undefined_BB"),
              StringUtils.getFirstNonEmptyString(promotion.mabsRefId, promotion.name, "NA"),
              String.valueOf(position)).ping(mContext);
    }
  }

  /**
   * Stores the list and pushes it straight to the adapter with a full refresh.
   */
  public void setData(List<FeaturePromotion> promotions) {
    mPromotions = promotions;
    updatePromotions();
  }

  public void setListener(Listener listener) {
    mListener = listener;
  }

  /**
   * A null listener is ignored, so this cannot remove a scroll listener that is already set.
   */
  public void setScrollListener(HotCategoryOnScrollListener listener) {
    if (listener != null && mListView != null) {
      mListView.setOnScrollListener(listener);
    }
  }

  public interface Listener {
    void onPromotionClick(String label, String code);
  }
}
