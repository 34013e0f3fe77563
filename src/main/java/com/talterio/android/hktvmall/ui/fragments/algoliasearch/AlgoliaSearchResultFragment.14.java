package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.p_2;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BannerCountDownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.UnlimitedAddOnCountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.SearchResultPersonalPriceView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlgoliaSearchResultFragment extends LifecycleAwareHKTVFragment implements AlgoliaSearchFilterPanelFragment.OnFilterChangeListener, AlgoliaSearchSortPanelFragment.OnIndexChangeListener, HKTVCaller.CallerCallback, p_2 {

  /**
   * Holds the header views bound by ButterKnife and the click actions for the category promotion
   * banner.
   */
  public static class HeaderBreadcrumb {
    @BindView
    protected RecyclerView mBreadcrumbRv;

    @BindView
    RelativeLayout ll3PL;
    @BindView
    TextView m3PLBannerUnlimitedAddOnFirstSlogan;
    @BindView
    TextView m3PLBannerUnlimitedAddOnSecondSlogan;
    @BindView
    SimpleDraweeView m3PLBanner;
    @BindView
    UnlimitedAddOnCountdownView unlimitedAddOnBannerCDV;
    @BindView
    ImageView m3PLBannerUnlimitedAddOnLogo;
    @BindView
    LinearLayout m3PLBannerUnlimitedAddOn;
    @BindView
    View ViewOverlap3PLBanner;

    // Personal Price banner
    @BindView
    SearchResultPersonalPriceView searchResultPPView;

    // Category promotion
    @BindView
    ImageView mCategoryPromotionBanner;
    @BindView
    HKTVTextView mCategoryPromotionTitle;

    @BindView
    HKTVTextView mCategoryPromotionDescription;

    @BindView
    HKTVTextView mCategoryPromotionTC;

    @BindView
    View mCategoryPromotionContentLayout;

    @BindView
    ConstraintLayout tvcVideoContainer;

    @BindView
    TvcSearchVideoOverlay tvcSearchVideoOverlay;

    @BindView
    CenterCropVideoView tvcVideoView;

    @BindView
    View algoliaBannerView;

    @BindView
    View vTopDividerBelowBanner;

    @BindView
    BannerCountDownView bannerCDV;

    @OnClick
    public void algoliaBannerContentOnClick() {
      // The click does nothing until a handler is set, so a click that comes before setup is
      // simply ignored.
      if (mCategoryPromotionTCClickHandler != null) mCategoryPromotionTCClickHandler.run();
    }

    @OnClick
    public void algoliaBannerOnClick() {
      // Same rule as the content click: without a handler the banner click is a no-op.
      if (mCategoryPromotionBannerClickHandler != null)
        mCategoryPromotionBannerClickHandler.run();
    }

    private Runnable mCategoryPromotionBannerClickHandler;

    /**
     * Static setter so the fragment can attach the banner click action to a holder it created;
     * passing null turns the click off again.
     */
    static void setCategoryPromotionBannerClickHandler(HeaderBreadcrumb headerBreadcrumb, Runnable runnable) {
      headerBreadcrumb.mCategoryPromotionBannerClickHandler = runnable;
    }

    private Runnable mCategoryPromotionTCClickHandler;

    /**
     * Sets the action for the promotion content click, which runs algoliaBannerContentOnClick;
     * null disables it.
     */
    static void setCategoryPromotionTCClickHandler(HeaderBreadcrumb headerBreadcrumb, Runnable runnable) {
      headerBreadcrumb.mCategoryPromotionTCClickHandler = runnable;
    }

  }

  /**
   * Inner class, so each instance keeps a reference to its enclosing fragment. It pairs a zone ID
   * with a display name for ZoneUtils.
   */
  private class AlgoliaZoneData implements ZoneUtils.BaseZone {

    int zoneID;
    String zoneName;

    public AlgoliaZoneData(int zoneID, String zoneName) {
      this.zoneID = zoneID;
      this.zoneName = zoneName;
    }

    @Override
    public int getBaseZoneID() {
      return zoneID;
    }

    public String getZoneName() {
      return zoneName;
    }
  }

  /**
   * Pairs a search result with the filter selection used for it; the result itself is stored by
   * reference.
   */
  public static class SearchResultMap {

    public SearchResultMap(MultiProductResult multiProductResult, Map<String, List<String>> queryFilterMap) {
      this.multiProductResult = multiProductResult;
      // putAll copies the entries into this object's own map, so later changes to the caller's map
      // do not reach it; the lists inside are still shared. A null map here throws
      // NullPointerException.
      this.queryFilterMap.putAll(queryFilterMap);
    }

    public MultiProductResult multiProductResult;
    public Map<String, List<String>> queryFilterMap = new HashMap<>();
  }

}
