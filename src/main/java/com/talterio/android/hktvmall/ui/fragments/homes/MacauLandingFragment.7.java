package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.MacauLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.StoreContentView;

public class MacauLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {

    private MacauLandingRecyclerAdapter mLandingRecyclerAdapter;
    private LandingHeader mLandingHeader;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private MallSliderAdapter mHeaderMallSliderBAdapter;
    private boolean mIsCountdownViewShow = false;
    private boolean mO2OBannerShow = false ;
    private boolean mMechanicDividerShow = false;


    /**
     * Each setup method returns early when the header has not been inflated yet. Setup can
     * therefore run before the views exist without failing.
     */
    private void setupReviewView(){
        LandingHeader header = this.mLandingHeader;
        if(header == null)
            return ;
        header.mReviewView.setListener(new ReviewView.Listener() {
            @Override
            public void onMoreClick() {
                // Every click handler first asks the shared click detector. A false result drops
                // the click, which stops rapid repeated taps from pushing the same fragment twice.
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return ;

                HKTVInternetFragment fragment;

                // The host config flag chooses which review wall the "more" link opens.
                // onReviewClick checks the same flag, so both entry points always land on the same
                // kind of review page.
                if(HKTVLibHostConfig.isAllowedAccessStreetReviewWall())
                    fragment = new CommunityReviewFragment();
                else
                    fragment = new ComprehensiveReviewFragment();

                FragmentUtils.transaction(MacauLandingFragment.this.getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId("NA")
                        .ping(getActivity());
            }

            @Override
            public void onProductClick(OCCProduct product, int reviewIndex) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return ;

                if(product == null)
                    return ;

                // The activity is read once and reused for the GA ping, so the product is opened
                // only while the fragment is still attached.
                FragmentActivity activity_final = getFragmentActivity();

                if(activity_final == null)
                    return ;

                callGotoProduct(MacauLandingFragment.this, product);

                // Each missing label part gets its own fallback: "undefined_AA" for the category
                // and "undefined_S_" for the id. Mabsid becomes "mabs_false" when empty, or
                // "mabs_<id>" otherwise. For example, category "AA11", id "S123" and mabsid "77"
                // give the labels AA11, S123 and mabs_77.
                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(),
                                        "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(),
                                        "undefined_S_"),
                                (StringUtils.isNullOrEmpty(product.getMabsid())) ?
                                        "mabs_false" : "mabs_" + product.getMabsid()
                        )
                        .ping(activity_final);

            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int index) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return ;

                // Both branches pass the tapped review's pk, so the chosen review wall can open at
                // that review.
                if(HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    CommunityReviewFragment fragment = new CommunityReviewFragment();
                    fragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(MacauLandingFragment.this.getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else {
                    ComprehensiveReviewFragment fragment = new ComprehensiveReviewFragment();
                    fragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(MacauLandingFragment.this.getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }



                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(),
                                        "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(),
                                        "undefined_S_"),
                                (StringUtils.isNullOrEmpty(product.getMabsid())) ?
                                        "mabs_false" : "mabs_" + product.getMabsid()
                        )
                        .ping(getActivity());


                // For GA Ecommerce
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(product, index)
                        .ping(getActivity());



                // The empty string and the 1 are passed as they stand. The source tag "comment"
                // matches the GA ecommerce event above.
                KafkaUtils.pingSelectItem(getActivity(), product, index, "", 1, "comment", getNewGaScreenName());

            }


        });
    }

    private void setupStoreContentView(){

        LandingHeader header = this.mLandingHeader;
        if(header == null)
            return ;

        header.mStoreContent.setListener(new StoreContentView.Listener() {
            @Override
            public void onItemClick(String storeContentName, int index, StoreContent.PromotionSlot slot, View view) {
                if(!HKTVmall.getClickEventDetector().onEvent(null))
                    return ;

                Activity activity = getActivity();

                // A slot can be null for an empty position in the store content, and such a click
                // is ignored.
                if(activity == null || slot == null)
                    return ;

                // All banner and slot links go through the deeplink parser. Links the app cannot
                // route itself may open in an external browser.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(slot.clickThroughUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        // The header views send their GA impression pings through this fragment.
        header.mStoreContent.setRequestGaPingListener(this);
    }

    private void setupStoreOfTheDayView(){
        Activity activity = getActivity();

        LandingHeader header = this.mLandingHeader;
        if(header == null || activity == null)
            return ;


        // The daily store view may be missing from the header layout, so its listener and GA ping
        // hookup are set only when it exists.
        if(header.mDailyStore != null) {
            header.mDailyStore.setListener(new StoreOfTheDayView.Listener() {
                @Override
                public void onBannerClick(String bannerId, String clickThroughUrl, String promotionName) {

                    // The URL is checked before the click detector is asked, so an empty banner
                    // does not use up the click guard.
                    if(TextUtils.isEmpty(clickThroughUrl))
                        return ;

                    if(!HKTVmall.getClickEventDetector().onEvent(null))
                        return ;

                    Activity activity = getActivity();

                    if(activity == null)
                        return ;


                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }

                @Override
                public void onItemClick(String storeContentName, int index, String clickThroughUrl, View view) {

                    if(!HKTVmall.getClickEventDetector().onEvent(null))
                        return ;

                    Activity activity = getActivity();

                    if(activity == null )
                        return ;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });

            header.mDailyStore.setRequestGaPingListener(this);
        }
    }

    private void setupTopTenView(){
        Activity activity = getActivity();

        LandingHeader header = this.mLandingHeader;
        if(header == null || activity == null)
            return ;


        // The top products list starts collapsed to 3 entries.
        header.mTopProductsQuery.setCollapse(3);
        // Add-to-cart events from this list are named after the screen with the "_top100" suffix,
        // which keeps them apart from other lists on the page.
        header.mTopProductsQuery.setAddToCartListName(this.getNewGaScreenName() + "_top100");
        header.mTopProductsQuery.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
        header.mTopProductsQuery.setProductClickHandler(new DefaultShowProductHandler(activity));
        header.mTopProductsQuery.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail promotion) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;
                Activity activity_final = getActivity();

                if (activity_final == null) {
                    return;
                }
                // Marketing labels open the promotion's own click-through URL rather than the
                // product page.
                DeeplinkExecutor.Create(activity_final, DeeplinkParser.Parse(promotion.getClickThroughUrl()))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });


        header.mTopProductsQuery.setListener(new TopView.Listener() {

            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                SearchResultFragment fragment = new SearchResultFragment();

                // "More" runs the top-products query as a link-type search in a new search result
                // fragment.
                fragment.searchQuery(getTopProductsSearchQuery(MacauLandingFragment.this), OCCSearchTypeEnum.LINK);

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });

        header.mTopProductsQuery.setRequestGaPingListener(this);
    }

    private void showHybrisErrorMessage(Exception error) {
        ErrorHybrisMaintenanceFragment errorFragment = new ErrorHybrisMaintenanceFragment();

        // Only a HybrisMaintenanceException carries server-supplied maintenance content. Any other
        // exception leaves the error fragment with its own default content, and the retry button
        // still reloads the landing data.
        if (error != null && error instanceof HybrisMaintenanceException) {
            HybrisMaintenanceException hme = (HybrisMaintenanceException) error;
            errorFragment.setHybrisErrorContent(hme.getOnError());
        }
        errorFragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                callInitialData(MacauLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);

        // The error screen is pushed only while this fragment is the topmost one, so a failed load
        // in a background tab does not cover the page the user is on. Both analytics pings sit
        // inside the same check, so they fire only when the screen is actually shown.
        if (isOnTopmost()) {
            errorFragment.pingPiwik(getGAScreenName());
            errorFragment.pingGAUnderMaintenance(getGAScreenName(), error.getMessage());

            // The no-animation transition is used here, unlike the slide animations used for
            // normal navigation from this page.
            FragmentUtils.transaction(getFragmentManager(),
                    ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    errorFragment, true, true, R.anim.no_ani_in, R.anim.no_ani_out);

        }
    }

    // Static accessors for the fragment's private state
    static AutoGalleryHelper getHeaderMallSliderAutoGalleryHelper(MacauLandingFragment fragment) {
        return fragment.mHeaderMallSliderAutoGalleryHelper;
    }

    static void setMechanicDividerShow(MacauLandingFragment fragment, boolean mMechanicDividerShow) {
        fragment.mMechanicDividerShow = mMechanicDividerShow;
    }


    private boolean mCalling = false;

    /**
     * This sets mCalling and turns off the adapter's next-page indicator. The adapter may still be
     * null before the list is built, and the flag is set either way.
     */
    private void terminalLazyLoad(){
        mCalling = true;

        if(mLandingRecyclerAdapter != null)
            mLandingRecyclerAdapter.setCallingNext(false);
    }

    static MallSliderAdapter getHeaderMallSliderBAdapter(MacauLandingFragment fragment) {
        return fragment.mHeaderMallSliderBAdapter;
    }

    static void setO2OBannerShow(MacauLandingFragment fragment, boolean mO2OBannerShow) {
        fragment.mO2OBannerShow = mO2OBannerShow;
    }


    private void updateCountdownTimer(CountdownTimerObject countdownTimerObject) {
        if (countdownTimerObject != null) {
            // The zone name is taken from the screen name, so the countdown view reports under the
            // same name as this page.
            mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());
            mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener() {
                @Override
                public void onViewClick(String clickThroughUrl) {
                    Activity activity = getActivity();

                    if(activity == null)
                        return ;

                    // A countdown click with no URL is ignored, so tapping a timer that has no
                    // link does nothing.
                    if(StringUtils.isNullOrEmpty(clickThroughUrl))
                        return ;


                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });
            // The countdown starts only when setData accepts the object. A rejected object or a
            // null object both hide the view and set mIsCountdownViewShow.
            if (mLandingHeader.cdvCountDownView.setData(countdownTimerObject)) {
                mLandingHeader.cdvCountDownView.startCountDown();
            } else {
                mIsCountdownViewShow = true;
                mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
            }
        } else {
            mIsCountdownViewShow = true;
            mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
        }
    }


}
