package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautyLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautyMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautySkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.occ.GetBeautyLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetBeautyMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetBeautySkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.BeautyLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.LiveShowView;

import java.util.ArrayList;
import java.util.List;

/**
 * Beauty zone landing page. Loads landing content, mix-and-match promotions, SKU promotions,
 * top-product search and Pi landing products through separate callers, and drives the hero show,
 * live show card slider and advance promotion box.
 */
public class BeautyLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
  PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener
{
  @BindView(R.id.rvMain)
  protected LandingRecyclerView mMainRv;

  private Bundle mBundle;

  private GetBeautyLandingCaller mGetBeautyLandingCaller;
  private GetBeautyLandingParser mGetBeautyLandingParser;

  private GetBeautyMixAndMatchPromotionCaller mGetBeautyMixAndMatchPromotionCaller;
  private GetBeautyMixAndMatchPromotionParser mGetBeautyMixAndMatchPromotionParser;

  private GetBeautySkuPromotionCaller mGetBeautySkuPromotionCaller;
  private GetBeautySkuPromotionParser mGetBeautySkuPromotionParser;

  private SearchProductCaller mSearchProductCaller;
  private SearchProductParser mSearchProductParser;

  private PiGetLandingProductCaller mPiGetLandingProductCaller;
  private PiGetLandingProductParser mPiGetLandingProductParser;

  private VideoDeeplinkModel mVideoDeeplinkModel;

  private boolean mCalling = false;

  private int mLazyLoadMixAndMatchCurrentIndex = -1;
  private int mLazyLoadSkuCurrentIndex = -1;

  private boolean mLazyLoadMixAndMatchEnded = false;
  private boolean mLazyLoadSkuEnded = false;

  private boolean mEnlargeOnClick = false;

  private boolean mIsMerchanicViewShow = false;

  private boolean mIsCountdownViewShow = false;

  private boolean mIsMechanicBannerShow = false;

  private boolean mIsFlashSaleViewShow = false;

  private boolean mFamousBrandShow = false;

  private boolean mBestDealsBannerShow = false;

  private boolean mAllPromotionShow = false;

  private boolean mIsHeaderAdvancePromotionBoxShow = false;

  private boolean mBlogContentShow = false;

  private boolean mHotCategoryShow = false;

  private String mTopProductsSearchQuery = "";

  private FlashSaleRepository mFlashSaleRepository;

  private LandingHeader mLandingHeader;
  private BeautyLandingRecyclerAdapter mLandingRecyclerAdapter;
  private HeroShowViewModel mHeroShowViewModel;

  private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
  private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
  private ImageComponent mBestDealsBannerObj;

  /**
   * Callers whose responses are still outstanding. Once this list empties, every request of the
   * current load has answered.
   */
  private List<HKTVCaller> mPendingCallers = new ArrayList<>();

  private boolean isHeroShowViewNotNull() {
    return mLandingHeader == null ? false : mLandingHeader.heroShowView != null;
  }

  /**
   * Layout modes 2, 3 and 4 of the container's live show view all count as the small-screen
   * player. Any other mode, or no live show view, returns false.
   */
  private boolean isLiveShowViewSmallScreenNow() {
    if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
      if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 2) {
        return true;
      }

      if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 3) {
        return true;
      }

      if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 4) {
        return true;
      }
    }

    return false;
  }

  /**
   * Counts the slider as visible only when the helper reports its live show list visible at the
   * 0.25 threshold passed here.
   */
  private boolean isVideoCardSliderVisible() {
    if (mLandingHeader != null && mLandingHeader.lscsView != null) {
      return ScreenUtils.isRecyclerViewItemVisible(mLandingHeader.lscsView.getLiveShowListRecyclerView(), 0.25f);
    }

    return false;
  }

  /**
   * Fills the rectangle with the main list's hit rect, then asks whether the view is visible
   * within that rectangle. A null view is treated as off screen.
   */
  private boolean isViewOnWindow(View view) {
    if (view == null) {
      return false;
    }
    Rect r = new Rect();
    mMainRv.getHitRect(r);

    return view.getLocalVisibleRect(r);
  }

  /**
   * Consumes the pending video deeplink exactly once: it is cleared after being handed to the
   * slider. If the header or slider is not ready yet, the model is kept for a later call.
   */
  private void openLiveHubForDeeplink() {
    if (mVideoDeeplinkModel != null && mLandingHeader != null && mLandingHeader.lscsView != null) {
      mLandingHeader.lscsView.setZoneNameForDeeplink("beautynhealth", mVideoDeeplinkModel);
      mVideoDeeplinkModel = null;
    }
  }

  /**
   * Event codes this fragment listens to. Any event handled elsewhere in the class must also be
   * listed here, or it will not be delivered.
   */
  private void registerHKTVMallListener() {
    HKTVmallEvent.getInstance().addListener(this,
      new int[] {915, 919, 918, 301, 302, 920, 921, 922});
  }

  /**
   * Drops the given caller, if any, from the pending list and reports whether none remain. Passing
   * null only checks; removing a caller that is not listed leaves the list unchanged.
   */
  private boolean missingAllData(HKTVCaller removeFromPendingCaller) {
    if (removeFromPendingCaller != null) {
      mPendingCallers.remove(removeFromPendingCaller);
    }
    return mPendingCallers.isEmpty();
  }

  /**
   * A null caller is ignored, so it can never keep the pending list from emptying.
   */
  private void registerPendingCaller(HKTVCaller newCaller) {
    if (newCaller != null) {
      mPendingCallers.add(newCaller);
    }
  }

  private void refreshLiveShowCardSlider() {
    if (mLandingHeader != null && mLandingHeader.lscsView != null) {
      // mLandingHeader is already non-null inside this branch, so this expression is always false
      // here.
      boolean pauseIfOffScreen = isViewOnWindow(mLandingHeader.lscsView) && mLandingHeader == null;
      mLandingHeader.lscsView.refreshStreamingLiveShowList(true, false, pauseIfOffScreen);
    }
  }

  private void setupAdvancePromotionBoxView(Context context, int position) {
    if (context == null || mLandingHeader == null) {
      return;
    }

    // 8000 is passed to the header together with the box position.
    mLandingHeader.setupAdvancePromotionBoxView(position, 8000);

    mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
      @Override
      public void onProductAddToCart(OCCProduct product, int position) {
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
          .addProduct(product, position)
          .setProductListNameScreenName(getNewGaScreenName()).overrideBrand("").overrideName("")
          .setCustomDimension57("recently_viewed_local").ping(getActivity());
        KafkaUtils.pingAddToCart(getActivity(), product, position, "recently_viewed_local", 1,
          StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
      }

      @Override
      public void onSliderEnlargeImageClick(int dataListSize, int enlargePageIndex, ArrayList<String> promotionList) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", promotionList);
        bundle.putInt("PromoEnlargeActivity.POSITION", enlargePageIndex);

        Intent i = new Intent(getActivity(), PromoEnlargeActivity.class);
        i.putExtra("PromoEnlargeActivity.BUNDLE", bundle);

        // getActivity() is not null-checked here, unlike the other callbacks.
        getActivity().startActivityForResult(i, 202);
      }

      @Override
      public void onSliderItemClick(MallSliderAdapter.Data data, int position) {
        Activity activity = getActivity();

        if (activity == null || data == null) {
          return;
        }

        String deeplink = data.clickThroughUrl;

        if (StringUtils.isNullOrEmpty(deeplink)) {
          return;
        }
        DeeplinkParser parser = DeeplinkParser.Parse(deeplink);

        DeeplinkExecutor.Create(activity, parser)
          .setAllowExternalBrowser(true)
          .execute();

        GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
          .setCategoryId(getNewGaScreenName())
          .setLabelId(
            StringUtils.getFirstNonEmptyString(data.name, "NA"),
            StringUtils.getFirstNonEmptyString(deeplink, "NA"),
            StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" : "mabs_" + data.mMabsRefId)
          .ping(getActivity());

        AdvancePromotionBox.deliverSliderPromotionClickEvent(getContext(), getNewGaScreenName(), position, data.name, data.mMabsRefId, deeplink);
      }

      @Override
      public void onSliderItemSelected(View view, MallSliderAdapter.Data data, int position) {
        // An impression is sent at most once per slider item. It needs the fragment on top, the
        // item on screen and a click-through URL. The pinged set is what deduplicates it.
        if (!isOnTopmost() || !isViewOnWindow(view) || data == null || StringUtils.isNullOrEmpty(data.clickThroughUrl) || getPingedSliderData().contains(data)) {
          return;
        }

        getPingedSliderData().add(data);
        AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, position);
      }
    };

    mLandingRecyclerAdapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);
    mLandingHeader.setAdvancePromotionBoxViewListener(mAdvancePromotionBoxListener, mLandingCommonAdapterListener, new MarketingLabelCallback() {
      @Override
      public void onAction(OCCProduct product, ProductPromoDetail productPromoDetail) {
        // The shared click detector can swallow this click, for example a repeated tap, and then
        // nothing runs.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
          return;
        }
        if ((productPromoDetail != null) && !TextUtils.isEmpty(productPromoDetail.getClickThroughUrl())) {
          String deeplink = productPromoDetail.getClickThroughUrl();
          Activity activity = getActivity();
          if (activity == null) {
            return;
          }
          DeeplinkParser parser = DeeplinkParser.Parse(deeplink);

          DeeplinkExecutor.Create(getActivity(), parser)
            .setAllowExternalBrowser(true)
            .execute();

          GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
            .setCategoryId(getNewGaScreenName())
            .setLabelId(
              StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
              StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
              StringUtils.getFirstNonEmptyString(productPromoDetail.getCode(), "NA"))
            .ping(getActivity());
        }
      }
    });
  }

  private void setupAllPromotionView() {
    if (mLandingHeader == null) {
      return;
    }

    mLandingHeader.mAllPromotionView.setListener(new AllPromotionView.Listener() {
      @Override
      public void onPromotionClick(String url, String title) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
          return;
        }

        Activity activity = getActivity();

        if (activity == null) {
          return;
        }

        // The deeplink is parsed from the second callback argument, named title, not from url.
        DeeplinkParser parser = DeeplinkParser.Parse(title);
        DeeplinkExecutor.Create(activity, parser)
          .setAllowExternalBrowser(true)
          .execute();
      }
    });
  }

  /**
   * Only replays when this fragment's zone is the current zone, and only if a streaming URL is
   * already loaded and the player is idle.
   */
  private void replayHeroShow() {
    if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
      return;
    }
    if (isHeroShowViewNotNull() && mHeroShowViewModel != null && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null
      && !mLandingHeader.heroShowView.isPlayerPlaying()) {
      mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
    }
  }

  /**
   * When the hero player is idle, the floating live show view is closed first if the two players
   * cross-check as conflicting or the caller forces it. This avoids two streams at once. Playback
   * then restarts and auto-scroll resumes.
   */
  private void resumeHeroShow(boolean canResume) {
    if (mLandingHeader != null && mLandingHeader.heroShowView != null) {
      mLandingHeader.heroShowView.show();
      if (!mLandingHeader.heroShowView.isPlayerPlaying()) {
        mLandingHeader.heroShowView.setClosedView(false);
        if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || canResume) {
          LiveShowView itemLiveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
          if (itemLiveShowView != null) {
            itemLiveShowView.closeView();
          }
        }

        replayHeroShow();
        mLandingHeader.heroShowView.startAutoScroll();
      }
    }
  }

  /**
   * Keeps the fragment flag and the adapter's loading indicator in step. The adapter is skipped
   * while it does not exist yet.
   */
  private void setCallingNext(boolean calling) {
    mCalling = calling;
    if (mLandingRecyclerAdapter != null) {
      mLandingRecyclerAdapter.setCallingNext(calling);
    }
  }

  /**
   * Inserts ads into occProducts in place and returns the same list. Ads with a negative position
   * or no MABS ref id are skipped. A position past the end appends instead of throwing. Ads are
   * inserted in list order, so each insert shifts the later positions. For example, ads at 0 and 0
   * into [a,b] give [ad2,ad1,a,b].
   */
  private List<OCCProduct> insertAdProduct(List<OCCProduct> occProducts, List<AdvertisingProduct> list) {
    if (list.size() > 0) {
      for (AdvertisingProduct product : list) {
        if (product != null && product.getPosition() >= 0) {
          OCCProduct occProduct = product.getOccProductWithAds();
          if (!StringUtils.isNullOrEmpty(product.getMabsRefId())) {
            occProduct.setMabsid(product.getMabsRefId());
            occProduct.setMabsRefId(product.getMabsRefId());
            if (product.getPosition() < occProducts.size()) {
              occProducts.add(product.getPosition(), occProduct);
            } else {
              occProducts.add(occProduct);
            }
          }
        }
      }
    }

    return occProducts;
  }

  /**
   * Reads lazy-load cursors and the search query from mBundle, then lets each parser restore its
   * own data. Only sources that fail to restore are fetched again. mBundle and all parsers and
   * callers must already exist.
   */
  private void restoreState() {
    mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
    mLazyLoadSkuCurrentIndex = mBundle.getInt("B", mLazyLoadSkuCurrentIndex);

    mLazyLoadMixAndMatchEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchEnded);
    mLazyLoadSkuEnded = mBundle.getBoolean("D", mLazyLoadSkuEnded);

    mTopProductsSearchQuery = mBundle.getString("E", "");

    boolean isGetBeautyLandingParserRestored = mGetBeautyLandingParser.parseAll(mBundle);
    boolean isGetBeautyMixAndMatchPromotionParserRestored = mGetBeautyMixAndMatchPromotionParser.parseAll(mBundle);
    boolean isGetBeautySkuPromotionParserRestored = mGetBeautySkuPromotionParser.parseAll(mBundle);
    boolean isSearchProductParserRestored = mSearchProductParser.parseAll(mBundle);
    boolean isPiGetLandingProductParserRestored = mPiGetLandingProductParser.parseAll(mBundle);

    if (!isGetBeautyLandingParserRestored) {
      mGetBeautyLandingCaller.fetch();
    }

    // A failed restore restarts paging from index 0 and clears the ended flag, so saved cursors
    // never pair with fresh data.
    if (!isGetBeautyMixAndMatchPromotionParserRestored) {
      mLazyLoadMixAndMatchCurrentIndex = 0;
      mLazyLoadMixAndMatchEnded = false;
      mGetBeautyMixAndMatchPromotionCaller.fetch(mLazyLoadMixAndMatchCurrentIndex);
    }

    if (!isGetBeautySkuPromotionParserRestored) {
      mLazyLoadSkuCurrentIndex = 0;
      mLazyLoadSkuEnded = false;
      mGetBeautySkuPromotionCaller.fetch(mLazyLoadSkuCurrentIndex);
    }

    // Top products are only searched when a query was saved. The fetch passes 0 and 3 with the
    // query.
    if (!isSearchProductParserRestored && !mTopProductsSearchQuery.equals("")) {
      mSearchProductCaller.fetch(mTopProductsSearchQuery, 0, 3);
    }

    if (!isPiGetLandingProductParserRestored) {
      mPiGetLandingProductCaller.fetch(OCCSystemConfig.SALESFORCE_PI_ORG_ID, "beautynhealth");
    }
  }
}
