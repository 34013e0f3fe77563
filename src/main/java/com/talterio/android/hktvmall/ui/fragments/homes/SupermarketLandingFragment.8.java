package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingBannerCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.hss.LiveData;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketLanding;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.CommonLiveDataAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import it.sephiroth.android.library.widget.HListView;
import java.util.ArrayList;
import java.util.List;

/**
 * Landing screen for the supermarket zone. It acts as the caller callback for the landing banner
 * request, as the listener for header promo banner clicks from PromoEnlargeActivity, and as an
 * HKTVmall event listener.
 */
public class SupermarketLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LandingCommonAdapter mAdapter;
    private LazySyncListView mListView;
    private PiGetLandingBannerCaller mPiGetLandingBannerCaller;

    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;

    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;

    private AllPromotionView mAllPromotionView;


    private LiveDataScrollHelper liveDataScrollHelper;
    private PersonalBannerAd pbaView;

    /**
     * Despite the "Show" names, the update methods below set these flags to true when a section
     * ends up hidden because it has no usable data. A true value therefore means the section has
     * been dealt with, not that it is on screen.
     */
    private boolean mIsCountdownViewShow = false;
    private boolean mIsLiveDataShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mAllPromotionShow = false;

    private SupermarketLanding mSupermarketLanding;
    private View mLinearFamousBrand;
    private LiveDataRecyclerView mRVLiveData;

    private boolean isKeepToHeroShowAPI = false;
    private HeroShowViewModel mHeroShowViewModel;

    public MechanicBannerView mbvMechanicBannerView;
    public HListView mMechanicReview;
    public CountdownView cdvCountDownView;
    public StoreOfTheDayView sdvStoreOfTheDayView;

    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    /**
     * Fills the live data strip and the visitor count in the menu bar. This returns at once when
     * the fragment is detached, because the adapter and the scroll helper both need the activity.
     */
    private void setupLiveData(LiveData liveData) {
        if (getActivity() == null) return;

        //输入liveData json 更新LiveDataRecyclerView

        if (liveData != null && liveData.getData() != null) {
            LiveData.Data data = liveData.getData();
            // If the current visitor text is missing or not numeric, the parse throws and the
            // count stays 0. The menu bar then shows zero instead of failing.
            int visitorCount = 0;
            try {
                visitorCount = Integer.parseInt(data.getCurrentVisitor());
            } catch (Exception e) {
            }

            ContentContainer container = ContainerUtils.S_CONTENT_CONTAINER;
            // The visitor count only goes to the 2018 menu bar, since the base ContentMenuBar type
            // has no visitor layout.
            if (container != null && container.getContentMenuBar() != null) {
                ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                if (contentMenuBar instanceof ContentMenuBar2018) {
                    ((ContentMenuBar2018)contentMenuBar).getVisitorLayout().setPeople(visitorCount);
                }
            }

            ArrayList<LiveData.Data.DataString> livedata_dataString1 = data.getgaDataString();
            ArrayList<LiveData.Data.DataString> livedata_dataString2 = data.getDataString();
            // The size counts both lists and treats a null list as empty. For example, 3 GA
            // strings and 2 plain strings give 5.
            int liveDataSize = 0;
            if (livedata_dataString1 != null && livedata_dataString2 != null) {
                liveDataSize = livedata_dataString1.size() + livedata_dataString2.size();
            } else if (livedata_dataString1 != null) {
                liveDataSize = livedata_dataString1.size();
            } else if (livedata_dataString2 != null) {
                liveDataSize = livedata_dataString2.size();
            }

            // The strip is shown only when there are at least 5 entries in total. With fewer
            // entries it is hidden and marked as handled, as in the null-data branch below.
            if(liveDataSize >= 5){
                String mBgColor = data.getBgColor();
                String mFontColor = data.getDataFontColor();
                String mBbBgColor = data.getDataBgColor();

                final CommonLiveDataAdapter livedataAdapter = new CommonLiveDataAdapter(getActivity());
                livedataAdapter.setData(liveData, mFontColor, mBbBgColor);
                // A new scroll helper is built on each call and replaces the previous reference.
                // start() is called only after the adapter and the click listener are attached.
                liveDataScrollHelper = new LiveDataScrollHelper(getActivity(),getGAScreenName(),mRVLiveData,livedataAdapter,mBgColor);
                mRVLiveData.setLayoutManager(liveDataScrollHelper.getLinearLayoutManager(getActivity()));
                mRVLiveData.setAdapter(livedataAdapter);

                livedataAdapter.setOnItemClickListener(new CommonLiveDataAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, ArrayList<LiveData.Data.DataString> dataString) {
                        Activity activity = getActivity();
                        if (activity == null) return;
                        if (dataString == null) return;
                        // The modulo maps the clicked position back into the list. For example,
                        // with 4 entries, position 9 maps to entry 1. This suggests the adapter
                        // repeats its items for continuous scrolling. An empty list would make the
                        // modulo throw.
                        int newPosition = position % dataString.size();
                        String url = dataString.get(newPosition).getClickThroughUrl();
                        String liveDataText = dataString.get(newPosition).getText();
                        dataString.get(newPosition).getPositionInArr();
                        // Items without a link do nothing and are not tracked. Items with a link
                        // open through the deeplink executor, which may use an external browser,
                        // and are then logged with the text and url, using "NA" when a value is
                        // empty.
                        if (!StringUtils.isNullOrEmpty(url)) {
                            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                            GTMUtils.gaEventBuilder("live_data")
                                    .setCategoryId(getNewGaScreenName())
                                    .setLabelId(StringUtils.getFirstNonEmptyString(liveDataText, "NA"),
                                            StringUtils.getFirstNonEmptyString("mabs_false"),
                                            StringUtils.getFirstNonEmptyString(url, "NA"))
                                    .ping(getActivity());
                        }
                    }
                });
                liveDataScrollHelper.start();
                mRVLiveData.setVisibility(View.VISIBLE);
            }else {
                mIsLiveDataShow = true;
                mRVLiveData.setVisibility(View.GONE);
            }

        } else {
            mIsLiveDataShow = true;
            mRVLiveData.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up click handling for the mechanic banner. This does nothing if the view was never
     * bound.
     */
    private void setupMechanicBannerView() {
        if (mbvMechanicBannerView != null) {
            mbvMechanicBannerView.setZoneName(getNewGaScreenName());
            mbvMechanicBannerView.setListener(new MechanicBannerView.Listener() {
                @Override
                public void onClick(String imgUrl, String link, String altText, View v) {
                    Activity activity = getActivity();
                    if (activity == null) return;
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();

                    //gtm ping
                    String refId = altText;
                    GTMUtils.gaEventBuilder("mechanics_banner")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(imgUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(link, "NA"),
                                    StringUtils.isNullOrEmpty(altText) ? "mabs_false" : ("mabs_" + altText))
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_banner")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(link, "NA"),
                                          StringUtils.getFirstNonEmptyString(refId, imgUrl,"mabs_false"))
                            .ping(getActivity());

                    // Sends the same click to Kafka as a single promotion item, with no second
                    // image value.
                    KafkaUtils.pingSingleItemPromotion(
                            getContext(),
                            false,
                            "mechanics_banner",
                            getNewGaScreenName(),
                            KafkaUtils.getItemForPromotion(
                                    imgUrl,
                                    null,
                                    altText,
                                    link
                            )
                    );
                }
            });
        }
    }

    /**
     * Creates a new review adapter on each call and drops any earlier one. This needs a live
     * activity and a bound mMechanicReview.
     */
    private void setupMechanicReviewView(){
        Activity activity = getActivity();
        if (activity == null) return;
        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(activity);
        mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);
        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener(){

            @Override
            public void onBrandClick(int pos, ImageComponent imageData) {

                // The shared click detector drops clicks it rejects, such as rapid repeats, before
                // any navigation or tracking happens.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null || imageData == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(imageData.clickThroughUrl)).setAllowExternalBrowser(true).execute();

                String refId = imageData.mMabsRefId;
                GTMUtils.gaEventBuilder("mechanics_review")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(imageData.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(imageData.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(refId) ? "mabs_false" : ("mabs_" + refId))
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(imageData.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(refId, imageData.altText, "mabs_false"),
                                String.valueOf(pos))
                        .ping(getActivity());

            }
        });
    }

    /**
     * Sets up the personal banner slider with an 8000 ms interval and the given colour. This is
     * skipped when there is no context or the banner view is missing.
     */
    private void setupMessageBannerSliderView(Context context, int parseColor) {
        if (context == null) return;
        if (pbaView == null) return;

        pbaView.setupSlider(parseColor, 8000, getNewGaScreenName());
        pbaView.setListeners(
            new PersonalBannerAd.MessageBannerSliderListener() {
                @Override
                public void onSliderEnlargeImageClick(int positionOffset, int position, ArrayList<String> imageUrls) {
                    // The keys and request code 202 have to match what PromoEnlargeActivity reads
                    // and what the result handler expects. Changing either side alone breaks the
                    // enlarge flow.
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", imageUrls);
                    bundle.putInt("PromoEnlargeActivity.POSITION", position);
                    Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                    intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                    // Unlike the other handlers, this calls getActivity() without a null check.
                    getActivity().startActivityForResult(intent, 202);
                }

                @Override
                public void onSliderItemClick(MessageBanner messageBanner, int index) {

                    Activity activity = getActivity();
                    if (activity == null) return;
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(messageBanner.getClickThroughUrl())).setAllowExternalBrowser(true).execute();
                    String refId = messageBanner.getMabsRefId();
                    GTMUtils.gaEventBuilder("message_banner")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(messageBanner.getImage().getAltText(), "NA"),
                                    StringUtils.isNullOrEmpty(refId) ? "mabs_false" : ("mabs_" + refId))
                            .ping(getActivity());
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                                    StringUtils.getFirstNonEmptyString(refId, messageBanner.getImage().getAltText(), "mabs_false"))
                            .ping(getActivity());
                }

                @Override
                public void onSliderItemSelected(View view, MessageBanner mMessageBanner, MallSliderAdapter.Data mMessageBannerData, int index) {
                    // An impression is pinged only while this fragment is on top and the slide's
                    // view is actually visible. Each slide data object is pinged at most once,
                    // using the shared pinged set as the de-duplication record.
                    if (isOnTopmost() && SupermarketLandingFragment.isViewVisible(SupermarketLandingFragment.this, view)) {
                        if (mMessageBannerData != null && !StringUtils.isNullOrEmpty(mMessageBannerData.clickThroughUrl)
                        && !SupermarketLandingFragment.getPingedSliderData(SupermarketLandingFragment.this).contains(mMessageBannerData)) {
                            SupermarketLandingFragment.getPingedSliderData(SupermarketLandingFragment.this).add(mMessageBannerData);
                            pingMessageBannerEnhancedEcomTag(mMessageBanner);
                        }
                    }
                }
            },
                mLandingCommonAdapterListener);
    }

    /**
     * Wires banner and item clicks for the store-of-the-day view, and routes its GA ping requests
     * to this fragment.
     */
    private void setupStoreOfTheDayView() {
        if (getActivity() == null)
            return;

        if (sdvStoreOfTheDayView != null) {
            sdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {
                @Override
                public void onBannerClick(String url, String link, String altText) {
                    // The banner click only takes effect when the link is not empty, so an empty
                    // link ignores the click.
                    if (!TextUtils.isEmpty(link)) {
                        if (HKTVmall.getClickEventDetector().onEvent(null)) {
                            // To prevent NPE.
                            Activity activity = getActivity();
                            if (activity != null)
                                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();
                        }
                    }
                }

                @Override
                public void onItemClick(String itemId, int quantity, String link, View view) {

                    if (!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    // To prevent NPE.
                    Activity activity = getActivity();
                    if (activity == null)
                        return;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();
                }
            });

            sdvStoreOfTheDayView.setRequestGaPingListener(this);
        }
    }

    /**
     * Shows the maintenance page in the content container. The server's error content is used only
     * when the exception is a HybrisMaintenanceException, and Retry reloads this landing.
     */
    private void showHybrisErrorMessage(Exception e) {
        ErrorHybrisMaintenanceFragment f = new ErrorHybrisMaintenanceFragment();
        if (e != null && e instanceof HybrisMaintenanceException) {
            HybrisMaintenanceException exception = (HybrisMaintenanceException) e;
            f.setHybrisErrorContent(exception.getOnError());
        }
        f.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                SupermarketLandingFragment.reloadLanding(SupermarketLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);
        // The page is shown and pinged only when this fragment is on top, so a background failure
        // does not cover another screen. Inside this branch, e.getMessage() assumes that e is not
        // null.
        if (isOnTopmost()) {
            f.pingPiwik(getGAScreenName());
            f.pingGAUnderMaintenance(getGAScreenName(), e.getMessage());
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, f,
                    true, true, R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    /**
     * Marks the hero show API as active and starts polling for the current zone. This does nothing
     * until the view model exists.
     */
    private void startHeroShowTimer(boolean b) {
        if (mHeroShowViewModel != null) {
            isKeepToHeroShowAPI = true;
            mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            mHeroShowViewModel.startHeroTimer(b);
        }
    }

    /**
     * Stops both the hero timer and the view count timer, and clears the active flag. This mirrors
     * startHeroShowTimer.
     */
    private void stopHeroShowTimer() {
        if (mHeroShowViewModel != null) {
            isKeepToHeroShowAPI = false;
            mHeroShowViewModel.stopHeroTimer();
            mHeroShowViewModel.stopViewCountTimer();
        }
    }

    static boolean isAllPromotionShow(SupermarketLandingFragment fragment) {
        return fragment.mAllPromotionShow;
    }

    static boolean isO2ObannerShow(SupermarketLandingFragment fragment) {
        return fragment.mO2ObannerShow;
    }

    static void setSupermarketLanding(SupermarketLandingFragment fragment, SupermarketLanding mSupermarketLanding) {
        fragment.mSupermarketLanding = mSupermarketLanding;
    }

    /**
     * Ends lazy loading by setting the expected counts to the counts already loaded and forcing
     * the adapter complete. This stops further page requests.
     */
    private void terminalLazyLoad() {
        mListView.setExpectedCount(mListView.getCount());
        mAdapter.setExpectedCount(mAdapter.getCount());
        mAdapter.setForceComplete(true);
    }

    static AllPromotionView getAllPromotionView(SupermarketLandingFragment fragment) {
        return fragment.mAllPromotionView;
    }

    static PiGetLandingBannerCaller getPiGetLandingBannerCaller(SupermarketLandingFragment fragment) {
        return fragment.mPiGetLandingBannerCaller;
    }

    static void setThankfulTopTenShow(SupermarketLandingFragment fragment, boolean mThankfulTopTenShow) {
        fragment.mThankfulTopTenShow = mThankfulTopTenShow;
    }

    /**
     * Null data, or data that the view rejects, hides the countdown and marks it as handled. Only
     * accepted data starts the countdown.
     */
    private void updateCountdownTimer(CountdownTimerObject data) {
        if (data != null) {
            cdvCountDownView.setListener(new CountdownView.Listener() {
                @Override
                public void onViewClick(String url) {

                    // To prevent NPE.
                    Activity activity = getActivity();
                    if (activity == null)
                        return;

                    if (StringUtils.isNullOrEmpty(url)) // Skip empty link
                        return;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                }
            });

            if (cdvCountDownView.setData(data)) {
                cdvCountDownView.setZoneName(getGAScreenName());
                cdvCountDownView.startCountDown();
            } else {
                mIsCountdownViewShow = true;
                cdvCountDownView.setVisibility(View.GONE);
            }

        } else {
            mIsCountdownViewShow = true;
            cdvCountDownView.setVisibility(View.GONE);
        }
    }

    /**
     * affects:
     * {@link this#mFamousBrandShow}
     * [UI]
     * {@link this#mLinearFamousBrand}
     */
    private void updateFamousBrand(List<ImageComponent> imageDatas) {
        // Both null and empty lists hide the famous brand row. Only a list with entries is bound,
        // and the adapter is then refreshed.
        if (imageDatas != null && imageDatas.size() > 0) {
            mLinearFamousBrand.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(imageDatas);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            mLinearFamousBrand.setVisibility(View.GONE);
            mFamousBrandShow = true;
        }
    }
}
