package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.SportsLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import java.util.Map;

public class SportsLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private boolean mCalling = false;

    private FlashSaleRepository mFlashSaleRepository;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private HeroShowViewModel mHeroShowViewModel;
    private LandingHeader mLandingHeader;
    private SportsLandingRecyclerAdapter mLandingRecyclerAdapter;

    private void setupTopPiView() {
        if (mLandingHeader == null) {
            return;
        }
        // Taps on the "you may also like" strip. Each handler first asks the shared click
        // detector, and returns without doing anything when it refuses the event.
        mLandingHeader.mYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void productClicked(PiProduct product, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (product == null) {
                    return;
                }
                // A product with no code cannot open a PDP, so the click is dropped before
                // anything runs or any tracking is sent.
                String code = product.code;
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                FragmentActivity fragmentActivity = getFragmentActivity();
                if (fragmentActivity == null) {
                    return;
                }
                DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(getFragmentActivity(), code, product.getPrimaryCatCode());
                // This list name is reused for both the GTM click ping and its product entry, for
                // example "<screen>_youmayalsolike".
                String listName = getGAScreenName() + "_youmayalsolike";
                Map<String, Object> dataLayerMap = DataLayer.mapOf("list", listName);
                GTMUtils.pingEcommPdp(fragmentActivity, GTMUtils.EcommAction.ProductClick, dataLayerMap,
                        GTMUtils.ecommRecommendProduct(listName, position, product));
                // The Kafka ping needs an OCCProduct. Products without price data still open the
                // PDP and send the GTM ping, and return only here.
                OCCProduct occProductPrice = product.getOccProductPrice();
                if (occProductPrice == null) {
                    return;
                }
                // The identity fields are copied from the PiProduct onto the price object so the
                // select-item event carries the product's code, name, brand and category.
                occProductPrice.setId(product.getCode());
                occProductPrice.setName(product.getName());
                occProductPrice.setBrandName(product.getBrandName());
                occProductPrice.setPrimaryCatCode(product.getPrimaryCatCode());
                KafkaUtils.pingSelectItem(fragmentActivity, occProductPrice, position, "", 1, "youmayalsolike", getGAScreenName());
            }

            @Override
            public void urlClicked(PiProduct product) {
                // The click is acted on only when it passes the detector and has a non-empty promo
                // link. Otherwise it is silently ignored.
                if (HKTVmall.getClickEventDetector().onEvent(null) && product != null
                        && !TextUtils.isEmpty(product.getPromoLink())) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink()))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            }
        });
    }

    private void setupTopTenView() {
        Activity activity = getActivity();
        if (mLandingHeader != null && activity != null) {
            // The top-ten list starts collapsed to 3 items.
            mLandingHeader.mTopTenView.setCollapse(3);
            mLandingHeader.mTopTenView.setAddToCartListName(getNewGaScreenName() + "_top100");
            mLandingHeader.mTopTenView.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
            mLandingHeader.mTopTenView.setProductClickHandler(new DefaultShowProductHandler(activity));
            mLandingHeader.mTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct product, ProductPromoDetail detail) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // The detail is dereferenced without a check, so the TopView must supply a
                    // non-null ProductPromoDetail.
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(detail.getClickThroughUrl()))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });
            mLandingHeader.mTopTenView.setListener(new TopView.Listener() {
                @Override
                public void onMoreClick() {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    SearchResultFragment fragment = new SearchResultFragment();
                    fragment.searchQuery(getTopTenMoreLink(), OCCSearchTypeEnum.LINK);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }
            });
            mLandingHeader.mTopTenView.setRequestGaPingListener(this);
        }
    }

    /**
     * Shows the maintenance screen. Retry reloads the initial data.
     */
    private void showHybrisErrorMessage(final Exception iException) {
        final ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
        // Error content is set only for a HybrisMaintenanceException. Any other exception gets the
        // fragment's default content.
        if (iException != null && (iException instanceof HybrisMaintenanceException)) {
            HybrisMaintenanceException exception = (HybrisMaintenanceException) iException;
            fragment.setHybrisErrorContent(exception.getOnError());
        }
        fragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                invokeInitialData();
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);
        // The maintenance screen is pushed, and the ping is sent, only while this fragment is
        // topmost. Otherwise the error is dropped without being shown.
        if(isOnTopmost()) {
            fragment.pingPiwik(getGAScreenName());
            // The message is read here even though the earlier null check allows a null exception.
            // A null argument that reaches this line throws.
            fragment.pingGAUnderMaintenance(getGAScreenName(), iException.getMessage());
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

////////////////////////////////// Hero Show functions //////////////////////////////////
    private void startHeroShowTimer(boolean immediate) {
        if (mHeroShowViewModel == null) {
            return;
        }
        // This flag records that hero-show polling should be running. stopHeroShowTimer clears it.
        isKeepToHeroShowAPI = true;
        // The API params are set from the current zone before the timer starts, so the first poll
        // uses this zone.
        mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
        mHeroShowViewModel.startHeroTimer(immediate);
    }

    private void stopHeroShowTimer() {
        if (mHeroShowViewModel == null) {
            return;
        }
        isKeepToHeroShowAPI = false;
        // Stopping also ends the view-count timer, which start does not touch.
        mHeroShowViewModel.stopHeroTimer();
        mHeroShowViewModel.stopViewCountTimer();
    }


////////////////////////////////// End Hero Show functions //////////////////////////////////


    // Stops further lazy loading of the landing list
    private void terminalLazyLoad() {
        // Marking a call as in progress, and telling the adapter no next page is coming, blocks
        // further page requests.
        mCalling = true;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(false);
        }
    }


    /**
     * A null timer object, or one that setData rejects, hides the countdown view. This assumes
     * mLandingHeader is already set, since the method does not check it.
     */
    private void updateCountdownTimer(CountdownTimerObject timerObject) {
        if (timerObject != null) {
            mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());
            mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener() {
                @Override
                public void onViewClick(String link) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // Empty links are ignored, so tapping a countdown without a target does
                    // nothing.
                    if (StringUtils.isNullOrEmpty(link)) {
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });
            if (mLandingHeader.cdvCountDownView.setData(timerObject)) {
                mLandingHeader.cdvCountDownView.startCountDown();
            } else {
                mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
                // The flag is set only on the hide paths. Going by the code, true here follows the
                // countdown being hidden, despite the field name.
                mIsCountdownViewShow = true;
            }
        } else {
            mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
            mIsCountdownViewShow = true;
        }
    }


    private boolean mIsCountdownViewShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mBlogContentShow = false;


    private boolean isKeepToHeroShowAPI = false;

}
