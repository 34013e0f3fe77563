/*
 * Builds the header of the Landmarks landing page. It inflates one layout holding many section
 * views, wires their clicks to listeners supplied from outside, and in updateHeader fills each
 * section from a LandmarksLanding object, showing sections that have data and hiding the rest.
 * Callers should construct the view, set listeners and the screen name, then call setupSliderA
 * before updateHeader. setupSliderA creates the slider adapter that updateHeader fills.
 * Auto-gallery and animation start/stop methods follow the host's lifecycle. The main slider's
 * resume position is shared through AutoGalleryPositionHelper under the "AGPH_LANDMARKS" key.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.LandmarksLanding;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.PersonalizedCardSlider;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandmarksLandingTopPickAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.OverlapMallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.GaImpressionViewContainer;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BlogContentView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleRevampView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Reports one view, the campaign banner, for impression tracking through
 * GaImpressionViewContainer. Most section views are public fields, so callers can reach them
 * directly as well as through the getters.
 */
public class LandingHeader extends LinearLayout implements GaImpressionViewContainer {

    /**
     * Handlers read this at click time, so it can be set or replaced after init. While it is null,
     * promotion entry, top pick, divider and all-promotion clicks are dropped.
     */
    private LandingHeaderListener mListener;
    public StickyGallery mHeaderMallSlider;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    /**
     * Called after the auto-gallery helper in the slider's selection listener. It only receives
     * events once setupSliderA has installed that listener.
     */
    private AdapterView.OnItemSelectedListener mHeaderMallSliderOnItemSelectedListener;
    public PageIndicator mHeaderMallSliderPageIndicator;
    private LandmarksLanding mLandmarksLanding;
    public View mHeaderMallSilderLayout;
    /**
     * Set only when updateHeader receives best deals with a non-empty image url. Otherwise it
     * keeps the value from the previous update, or null.
     */
    private String mHeaderPromotionEntryImageClickThroughUrl;
    /**
     * Passed to onHeaderPromotionEntryImageClick. It stays null until the first update with a
     * usable best deals image.
     */
    private ImageComponent mBestDealsBannerObj;
    public SimpleDraweeView mHeaderPromotionEntryImage;
    public SimpleDraweeView mTopPicksTitleSimpleDraweeView;
    public RecyclerView mTopPicksRecyclerView;
    private LandmarksLandingTopPickAdapter mLandingTopPickAdapter;
    public StoreOfTheDayView mSdvStoreOfTheDayView;
    public View mLinearMechanicReview;
    public HListView mMechanicReview;
    public SimpleDraweeView mMechanicDivider;
    /**
     * Handed to onMechanicDividerClick. Like the best deals object, updates whose divider has no
     * image url leave it unchanged.
     */
    private ImageComponent mMechanicDividerObj;
    private LandingCommonMechanicReviewAdapter mHeaderMechanicReviewAdapter;
    public LuckyDrawBanner mLandingCampaignBanner;
    public TopCategoriesView topCategoriesView;
    public PersonalBannerAd pbaView;
    public HeroShowView heroShowView;
    public AllPromotionView mAllPromotionView;
    public PersonalizedCardSliderView pcsView;
    public KOCRecommendationsView kocRecommendationsView;
    public AdvancePromotionBox mAdvancePromotionBoxView;
    public BlogContentView blogContentView;
    public View mLiveShowContentMenuBarModeReversedSpaceView;
    public View mZoneTab2018IconSpace;
    public View mZoneTab2018TitleSpace;
    public LiveShowCardSliderView lscsView;
    public NewsBanner mNewsBanner;
    private LandingCommonMechanicReviewAdapter.OnItemClickListener mMechanicReviewOnItemClickListener;
    public FlashSaleView mFlashSaleView;
    public FlashSaleRevampView mFlashSaleRevampView;
    public ZoneRecommendationsView mZoneRecommendationsView;

    /**
     * setGaScreenName pushes this to child views. updateHeader and the personalized card slider
     * click read it later, so setting it before updateHeader lets the top categories view receive
     * it.
     */
    private String mGaScreenName;

    /**
     * Forwards the three listeners straight to the promotion box without keeping them here.
     * Calling this again replaces them inside the box.
     */
    public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener windowBGlistener, LandingCommonAdapter.Listener itemslistener, MarketingLabelCallback marketingLabelCallback) {
        if(mAdvancePromotionBoxView != null) {
            mAdvancePromotionBoxView.setListeners(windowBGlistener, itemslistener, marketingLabelCallback);
        }
    }

    /**
     * Each is set by its setup method and read on every click by the forwarding listeners built in
     * init, so both may be assigned after inflation.
     */
    private StoreOfTheDayView.Listener mStoreOfTheDayViewListener;
    private LuckyDrawBanner.Listener mLandingCampaignBannerListener;

    public LandingHeader(Context context) {
        super(context);
        init();
    }

    public LandingHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LandingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates the header layout with attachToRoot true, which makes this LinearLayout the parent,
     * then looks up every section view. The forwarding listeners it installs read the listener
     * fields at click time instead of capturing them, so callers can register listeners in any
     * order after construction.
     */
    private void init() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.element_landmarks_landing_listview_header, this, true);

        mLiveShowContentMenuBarModeReversedSpaceView = view.findViewById(R.id.vLiveShowContentMenuBarModeReversedSpace);
        mZoneTab2018IconSpace = view.findViewById(R.id.v_zone_tab_2018_icon_space);
        mZoneTab2018TitleSpace = view.findViewById(R.id.v_zone_tab_2018_title_space);
        mNewsBanner = (NewsBanner) view.findViewById(R.id.nbNews);
        mLandingCampaignBanner = (LuckyDrawBanner) view.findViewById(R.id.ldBanner);
        mHeaderMallSilderLayout = view.findViewById(R.id.incSliderA);
        mZoneRecommendationsView = (ZoneRecommendationsView) view.findViewById(R.id.cvZoneRecommendations);
        // The gallery and its page indicator sit inside the included slider layout, so they are
        // looked up from that subview rather than from the root.
        mHeaderMallSlider = ((StickyGallery) mHeaderMallSilderLayout.findViewById(R.id.glyMallGallery));
        mHeaderMallSliderPageIndicator = ((PageIndicator) mHeaderMallSilderLayout.findViewById(R.id.piMallGalleryDot));
        mFlashSaleView = (FlashSaleView) view.findViewById(R.id.cvFlashSale);
        mFlashSaleRevampView = (FlashSaleRevampView) view.findViewById(R.id.cvFlashSaleRevamp);
        mHeaderPromotionEntryImage = ((SimpleDraweeView) view.findViewById(R.id.ivPromotionEntry));
        mAdvancePromotionBoxView = ((AdvancePromotionBox) view.findViewById(R.id.advancePromotionBox));
        mTopPicksTitleSimpleDraweeView = ((SimpleDraweeView) view.findViewById(R.id.sdvTopPicksTitleImage));
        mTopPicksRecyclerView = ((RecyclerView) view.findViewById(R.id.rvTopPicks));
        mSdvStoreOfTheDayView = ((StoreOfTheDayView) view.findViewById(R.id.sdvStoreOfTheDayView));
        mLinearMechanicReview = view.findViewById(R.id.llMechanicReview);
        mMechanicReview = (HListView) view.findViewById(R.id.hlvMechanicReview);
        topCategoriesView = (TopCategoriesView) view.findViewById(R.id.cvTopCategories);
        mAllPromotionView = (AllPromotionView) view.findViewById(R.id.apvAllPromotion);
        pbaView = (PersonalBannerAd) view.findViewById(R.id.pbaView);
        heroShowView = (HeroShowView) view.findViewById(R.id.cvHeroShow);
        pcsView = (PersonalizedCardSliderView) view.findViewById(R.id.pcsView);
        mMechanicDivider = (SimpleDraweeView) view.findViewById(R.id.sdvMechanicDivider);
        blogContentView = (BlogContentView) view.findViewById(R.id.bcvBlogContent);
        kocRecommendationsView = (KOCRecommendationsView) view.findViewById(R.id.cvKOCRecommendations);
        lscsView = (LiveShowCardSliderView) view.findViewById(R.id.lscsView);

        // Each button click is forwarded only once a campaign banner listener exists, so
        // setLandingCampaignBannerListener can be called later without registering again.
        mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
            @Override
            public void onButton1Click(String url) {
                if (mLandingCampaignBannerListener != null) {
                    mLandingCampaignBannerListener.onButton1Click(url);
                }
            }

            @Override
            public void onButton2Click(String url) {
                if (mLandingCampaignBannerListener != null) {
                    mLandingCampaignBannerListener.onButton2Click(url);
                }
            }
        });

        // Passes the stored best deals object, which is still null if no update has supplied a
        // banner yet.
        mHeaderPromotionEntryImage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onHeaderPromotionEntryImageClick(mBestDealsBannerObj);
                }
            }
        });

        // Keeps a grid manager already set in XML. Otherwise it installs a two-column vertical
        // grid with auto-measure, so the list can size itself to its content inside the header.
        RecyclerView.LayoutManager layoutManager = mTopPicksRecyclerView.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false);
            gridLayoutManager.setAutoMeasureEnabled(true);
            mTopPicksRecyclerView.setLayoutManager(gridLayoutManager);
        }
        // With nested scrolling off, the grid does not scroll on its own and moves with the
        // enclosing list.
        mTopPicksRecyclerView.setNestedScrollingEnabled(false);
        mLandingTopPickAdapter = new LandmarksLandingTopPickAdapter();
        mLandingTopPickAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int mPosition, View view) {
                if (mListener != null) {
                    // The item is looked up by the clicked position at click time, so it reflects
                    // the latest data given to setTopPickData.
                    mListener.onTopPickItemClick(mLandingTopPickAdapter.getItem(mPosition), mPosition);
                }
            }
        });
        mTopPicksRecyclerView.setAdapter(mLandingTopPickAdapter);

        mSdvStoreOfTheDayView.setListener(new StoreOfTheDayView.Listener() {
            @Override
            public void onBannerClick(String title, String deeplink, String gaLabel) {
                if (mStoreOfTheDayViewListener != null) {
                    mStoreOfTheDayViewListener.onBannerClick(title, deeplink, gaLabel);
                }
            }

            @Override
            public void onItemClick(String title, int position, String deeplink, View view) {
                if (mStoreOfTheDayViewListener != null) {
                    mStoreOfTheDayViewListener.onItemClick(title, position, deeplink, view);
                }
            }
        });
        mMechanicDivider.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMechanicDividerClick(mMechanicDividerObj);
                }
            }
        });
        mHeaderMechanicReviewAdapter = new LandingCommonMechanicReviewAdapter(getContext());
        mHeaderMechanicReviewAdapter.setOnItemClickListener(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(int mPositon, ImageComponent imageComponent) {
                // The click event detector acts as a gate. When onEvent returns false, the brand
                // click is dropped before it reaches the mechanic review listener.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (mMechanicReviewOnItemClickListener != null) {
                    mMechanicReviewOnItemClickListener.onBrandClick(mPositon, imageComponent);
                }
            }
        });
        mMechanicReview.setAdapter(mHeaderMechanicReviewAdapter);
    }

    public ImageComponent getBestDealsBannerObj() {
        return this.mBestDealsBannerObj;
    }

    public String getHeaderPromotionEntryImageClickThroughUrl() {
        return this.mHeaderPromotionEntryImageClickThroughUrl;
    }

    /**
     * Returns the divider object stored by the last update that had a divider image url, or null
     * before that.
     */
    public ImageComponent getMechanicDividerObj() {
        if(mMechanicDividerObj != null) {
            return mMechanicDividerObj;
        }
        return null;
    }

    /**
     * Returns the dimension in pixels. It returns 0 when the context or resources are missing or
     * the lookup throws, so the slider padding math falls back to 0 instead of failing.
     */
    protected float getSafeDimen(int dimenId) {
        if(getContext() != null && getContext().getResources() != null) {
            try {
                return getContext().getResources().getDimension(dimenId);
            } catch (Exception ex) {
                return 0;
            }
        }
        return 0;
    }

    public LandmarksLanding getLandmarksLanding() {
        return mLandmarksLanding;
    }

    public StickyGallery getHeaderMallSlider() {
        return mHeaderMallSlider;
    }

    public MallSliderAdapter getHeaderMallSliderAdapter() {
        return mHeaderMallSliderAdapter;
    }

    public LandingCommonMechanicReviewAdapter getHeaderMechanicReviewAdapter() {
        return mHeaderMechanicReviewAdapter;
    }

    public LuckyDrawBanner getLandingCampaignBanner() {
        return mLandingCampaignBanner;
    }

    public NewsBanner getNewsBanner() {
        return mNewsBanner;
    }

    public void setListener(LandingHeaderListener listener) {
        mListener = listener;
    }

    /**
     * Forwards the name to the campaign banner, news banner and personalized card slider at once.
     * The top categories view only gets it during updateHeader.
     */
    public void setGaScreenName(String screenName) {
        mGaScreenName = screenName;
        mLandingCampaignBanner.setGaScreenName(mGaScreenName);
        mNewsBanner.setScreenName(mGaScreenName);
        pcsView.setScreenName(mGaScreenName);
    }

    /**
     * Only the campaign banner is reported for impression tracking.
     */
    public View[] getGaImpressionViewList() {
        return new View[] {mLandingCampaignBanner};
    }

    public void setHeaderMallSliderOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mHeaderMallSliderOnItemSelectedListener = listener;
    }

    /**
     * Does nothing when the banner ad view was not found in the layout. The fixed string argument
     * is passed through as given.
     */
    public void setupMessageBannerSliderView(int width, int height) {
       if(pbaView != null) {
            pbaView.setupSlider(width, height, "thirteenlandmarks");
        }
    }

    /**
     * Applies to the gallery directly, so it works whether or not setupSliderA has run.
     */
    public void setSliderAOnItemClickedListener(AdapterView.OnItemClickListener listener) {
        if (mHeaderMallSlider != null)
            mHeaderMallSlider.setOnItemClickListener(listener);
    }

    /**
     * Takes effect only after setupSliderA has created the adapter. Before that the call is
     * silently ignored.
     */
    public void setSliderAEnlargeImageListener(Runnable run) {
        if (mHeaderMallSliderAdapter != null)
            mHeaderMallSliderAdapter.setEnlargeImageListener(run);
    }

    /**
     * Stores the position after the current one under the shared key, wrapping to the start. With
     * 5 items and item 4 selected, 4 + 1 equals the count, so 0 is stored; with item 2 selected, 3
     * is stored. updateSliderASelection reads it back.
     */
    public void rememberSliderAPosition() {
        if (mHeaderMallSlider != null) {
            if ((mHeaderMallSlider.getCount() == mHeaderMallSlider.getSelectedItemPosition() + 1)) {
                AutoGalleryPositionHelper.rememberPosition("AGPH_LANDMARKS", 0);
            } else {
                AutoGalleryPositionHelper.rememberPosition("AGPH_LANDMARKS", mHeaderMallSlider.getSelectedItemPosition() + 1);
            }
        }
    }

    /**
     * Must run before updateHeader receives slider images, because it creates the adapter that
     * updateHeader fills. It builds the overlap adapter and the auto-gallery helper, sets sizes
     * and listeners, starts auto-scrolling and restores the remembered position.
     */
    public void setupSliderA(int width, int height) {
        int paddingLeft = (int)getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
        int nextPreviewWidth = (int)getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
        int sliderALeftRightMargin = (int)getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
        // Total horizontal inset per image, summed from three dimensions. A missing dimension
        // counts as 0 through getSafeDimen.
        int sliderImagePadding = paddingLeft + nextPreviewWidth + sliderALeftRightMargin;
        mHeaderMallSliderAdapter = new OverlapMallSliderAdapter(getContext(), sliderImagePadding);
        // The height argument goes only to the auto-gallery helper. The adapter's image height
        // comes from the width and the ratio below.
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mHeaderMallSlider, (OverlapMallSliderAdapter) mHeaderMallSliderAdapter, height);
        float sliderAImageRatio = 2.16F;
        mHeaderMallSliderAdapter.setWidth(width);
        // Image height follows the fixed 2.16 ratio. A width of 1080 gives 1080 / 2.16 = 500,
        // truncated to an int.
        mHeaderMallSliderAdapter.setHeight((int)((float)width / sliderAImageRatio));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
        // Negative spacing equal to the image inset pulls neighbouring items over each other, so
        // part of the next image shows at the edge.
        mHeaderMallSlider.setSpacing(-sliderImagePadding);
        // Alpha 1 keeps unselected neighbours fully opaque instead of dimmed.
        mHeaderMallSlider.setUnselectedAlpha(1.0F);
        mHeaderMallSlider.getLayoutParams().width = width;
        mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The helper is told about every selection first. Then the caller's listener, if any,
            // gets the same event.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mHeaderMallSliderAutoGalleryHelper != null) {
                    mHeaderMallSliderAutoGalleryHelper.onSelectedChange(position);
                }
                if (mHeaderMallSliderOnItemSelectedListener != null) {
                    mHeaderMallSliderOnItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        // Restores the remembered position through the non-animated path, which skips the
        // item-count check.
        updateSliderASelection(false);
    }

    public void setupAdvancePromotionBoxView(int width, int height) {
        if(mAdvancePromotionBoxView != null) {
            mAdvancePromotionBoxView.setupSlider(width, height);
        }
    }

    /**
     * The listener is stored for the forwarding listener from init. The ping listener goes
     * straight to the view when the view exists.
     */
    public void setupStoreOfTheDayView(StoreOfTheDayView.Listener listener, RequestGaPingListener requestGaPingListener) {
        mStoreOfTheDayViewListener = listener;
        if(mSdvStoreOfTheDayView != null) {
            mSdvStoreOfTheDayView.setRequestGaPingListener(requestGaPingListener);
        }
    }

    /**
     * Only stores the listener. Brand clicks reach it through the gated handler set up in init.
     */
    public void setupMechanicReviewView( LandingCommonMechanicReviewAdapter.OnItemClickListener listener) {
        mMechanicReviewOnItemClickListener = listener;
    }

    public void setLandingCampaignBannerListener(LuckyDrawBanner.Listener listener) {
        mLandingCampaignBannerListener = listener;
    }

    public View getZoneTab2018IconSpace(){
        return mZoneTab2018IconSpace;
    }

    public View getZoneTab2018TitleSpace(){
        return mZoneTab2018TitleSpace;
    }

    /**
     * Stores the landing data, then for each section fills and shows its view when the data is
     * present, or hides it otherwise. A null argument is stored and the method returns at once,
     * leaving every section as the previous update left it. Image sections become visible before
     * loading and hide themselves if the load fails.
     */
    public void updateHeader(LandmarksLanding landmarksLanding) {
        mLandmarksLanding = landmarksLanding;
        if (mLandmarksLanding == null) {
            return;
        }
        // The banner ad shows only when there is at least one message banner. Its index argument
        // is 0.
        if (mLandmarksLanding.getMessageBanner() != null && mLandmarksLanding.getMessageBanner().size() > 0) {
            pbaView.update(0, mLandmarksLanding.getMessageBanner(), ZoneUtils.LandingIndicatorTheme.Landmarks);
            pbaView.setVisibility(View.VISIBLE);
        }
        else {
            pbaView.setVisibility(View.GONE);
        }
        if (mLandmarksLanding.getPersonalizedCardSliders() != null && !mLandmarksLanding.getPersonalizedCardSliders().isEmpty()) {
            pcsView.setData(mLandmarksLanding.getPersonalizedCardSliders(), PersonalizedCardSliderView.SourceType.LANDING);
            // Each update attaches a new click listener. The listener works on the list passed to
            // it with the click, not on a captured copy.
            pcsView.setOnPersonalizedCardSliderClickListener(new PersonalizedCardSliderView.OnPersonalizedCardSliderClickListener() {
                @Override
                public void onClick(List<PersonalizedCardSlider> data, int position) {
                    // Ignores clicks with an empty list, a null item or a position outside 0 to
                    // size - 1.
                    if (data != null && !data.isEmpty() && position >= 0 && position < data.size()) {
                        PersonalizedCardSlider sliderItem = data.get(position);
                        if (sliderItem == null) {
                            return;
                        }
                        DeeplinkParser parser = DeeplinkParser.Parse(sliderItem.getClickThroughUrl());
                        // getContext() is cast to Activity, so this header must be hosted with an
                        // Activity context for the deeplink to run. Opening in an external browser
                        // is allowed.
                        DeeplinkExecutor.Create((Activity) getContext(), parser)
                                .setAllowExternalBrowser(true)
                                .execute();
                        String sectionName = StringUtils.join("_", mGaScreenName, "personalized_card_slider");
                        // The position label combines the item's position field with its pin flag;
                        // position 3 with pin true gives "3| isPin_true".
                        String[] promoPositions = {sliderItem.getPosition() + "| isPin_" + sliderItem.getIsPin()};
                        // The promotion click event gets three values. The first is the
                        // click-through url or "NA". The second is the mabs ref id, else the GA
                        // label, else "mabs_false", offered in that order. The third is the
                        // position label.
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, sectionName)
                                .addPromotion(StringUtils.getFirstNonEmptyString(sliderItem.getClickThroughUrl(), "NA")
                                        , StringUtils.getFirstNonEmptyString(sliderItem.getMabsRefId(), sliderItem.getGaLabel(), "mabs_false")
                                        , StringUtils.getFirstNonEmptyString(promoPositions))
                                .ping(getContext());

                        // A separate Kafka select-promotion ping carries the same item details,
                        // but with the list position instead of the item's own position field.
                        KafkaUtils.pingSelectPromotion(getContext(), "personalized_card_slider", mGaScreenName, KafkaUtils.getItemsForSingleItemPromotion(sliderItem.getGaLabel(), position, sliderItem.getMabsRefId(), sliderItem.getClickThroughUrl()));
                    }
                }
            });
            pcsView.setVisibility(View.VISIBLE);
        }
        else {
            pcsView.setVisibility(View.GONE);
        }

        // The spacer is sized only when the global content container has a live show view in
        // content-menu-bar mode. Its height then matches that view's last visible height. No
        // branch here hides it again.
        ContentContainer cc = ContainerUtils.S_CONTENT_CONTAINER;
        if (cc != null && cc.getLiveShowView() != null) {
            ILiveShowView livShowView = cc.getLiveShowView();
            if (livShowView.getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_CONTENT_MENU_BAR) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLiveShowContentMenuBarModeReversedSpaceView.getLayoutParams();
                params.height = livShowView.getLastVisibleViewHeight();
                mLiveShowContentMenuBarModeReversedSpaceView.setLayoutParams(params);
                mLiveShowContentMenuBarModeReversedSpaceView.setVisibility(View.VISIBLE);
            }
        }

        // mHeaderMallSliderAdapter is created by setupSliderA, so that setup must come before any
        // update with a non-empty image slider list. The page indicator is hidden whenever the
        // slider is shown.
        if (mLandmarksLanding.getImageSlider() != null && mLandmarksLanding.getImageSlider().size() > 0) {
            mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            mHeaderMallSliderPageIndicator.setVisibility(View.GONE);
            mHeaderMallSliderAdapter.setDataForMallSlider(mLandmarksLanding.getImageSlider());
            mHeaderMallSliderAdapter.notifyDataSetChanged();
        } else {
            mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        // The promotion entry image is only loaded when there is a non-empty image url.
        if (mLandmarksLanding.getBestDeals() != null && !TextUtils.isEmpty(mLandmarksLanding.getBestDeals().url)) {
            mHeaderPromotionEntryImage.setVisibility(View.VISIBLE);
            // The url is resolved through OCCUtils before loading. On failure the view hides
            // itself; on success the height in its current layout params is switched to wrap
            // content.
            String landingBestDealsBannerImageURL = OCCUtils.getImageLink(mLandmarksLanding.getBestDeals().url);
            HKTVImageUtils.loadImage(landingBestDealsBannerImageURL, mHeaderPromotionEntryImage, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHeaderPromotionEntryImage.getLayoutParams();
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                @Override
                public void onImageFailed(String url) {
                    mHeaderPromotionEntryImage.setVisibility(View.GONE);
                }
            });
            // The click-through url and banner object are stored only in this branch. An update
            // without a usable image keeps the earlier values.
            mHeaderPromotionEntryImageClickThroughUrl = mLandmarksLanding.getBestDeals().clickThroughUrl;
            mBestDealsBannerObj = mLandmarksLanding.getBestDeals();
        } else {
            mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }

        // The promotion box shows whenever its data is non-null. The 0 index and the fixed string
        // are passed through as given.
        if (mLandmarksLanding.getAdvancePromotion() != null){
            mAdvancePromotionBoxView.update(0, mLandmarksLanding.getAdvancePromotion(), "thirteenlandmarks", ZoneUtils.LandingIndicatorTheme.Landmarks);
            mAdvancePromotionBoxView.setVisibility(View.VISIBLE);
        }
        else {
            mAdvancePromotionBoxView.setVisibility(View.GONE);
        }

        // Only the component is null-checked here, and its url is resolved as it is. A failed load
        // hides the title.
        if (mLandmarksLanding.getTopPicksTitleImage() != null) {
            mTopPicksTitleSimpleDraweeView.setVisibility(View.VISIBLE);
            String topPickImageURL = OCCUtils.getImageLink(mLandmarksLanding.getTopPicksTitleImage().url);
            HKTVImageUtils.loadImage(topPickImageURL, mTopPicksTitleSimpleDraweeView, new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageLoaded(String url, ImageInfo imageInfo) {
                    // Once the image has loaded, the layout params are replaced with full width
                    // and wrapped height.
                    LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    mTopPicksTitleSimpleDraweeView.setLayoutParams(layoutParams);
                }

                @Override
                public void onImageFailed(String s) {
                    mTopPicksTitleSimpleDraweeView.setVisibility(View.GONE);
                }

            });
        } else {
            mTopPicksTitleSimpleDraweeView.setVisibility(View.GONE);
        }

        // When top picks are empty the recycler view is hidden.
        if (mLandmarksLanding.getTopPicks() != null && !mLandmarksLanding.getTopPicks().isEmpty()) {
            mTopPicksRecyclerView.setVisibility(View.VISIBLE);
            mLandingTopPickAdapter.setTopPickData(mLandmarksLanding.getTopPicks());
        } else {
            mTopPicksRecyclerView.setVisibility(View.GONE);
        }

        // Store of the day is shown with its data only when daily store data exists.
        if (mLandmarksLanding.getDailyStore() != null) {
            mSdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            mSdvStoreOfTheDayView.setData(mLandmarksLanding.getDailyStore());
        } else {
            mSdvStoreOfTheDayView.setVisibility(View.GONE);
        }
        if (mLandmarksLanding.getDailyStore() != null) {
            mSdvStoreOfTheDayView.setVisibility(View.VISIBLE);
            mSdvStoreOfTheDayView.setData(mLandmarksLanding.getDailyStore());
        } else {
            mSdvStoreOfTheDayView.setVisibility(View.GONE);
        }
        // Blog content is themed for Landmarks and hidden when the landing has none.
        if(mLandmarksLanding.getBlogContent() != null){
            blogContentView.setVisibility(View.VISIBLE);
            blogContentView.setData(mLandmarksLanding.getBlogContent(), BlogContentView.BlogContentTheme.Landmarks);
        }
        else{
            blogContentView.setVisibility(View.GONE);
        }

        // Guarded because the divider may be absent from the layout. Otherwise it follows the same
        // pattern as the best deals image: show, load, hide on failure.
        if (mMechanicDivider != null) {
            if (mLandmarksLanding.getMechanicDivider() != null && !TextUtils.isEmpty(mLandmarksLanding.getMechanicDivider().url)) {
                mMechanicDivider.setVisibility(View.VISIBLE);
                String mechanicDividerImageURL = OCCUtils.getImageLink(mLandmarksLanding.getMechanicDivider().url);
                HKTVImageUtils.loadImage(mechanicDividerImageURL, mMechanicDivider, new HKTVImageLoader.DraweeViewImageListener() {
                    public void onImageLoaded(String url, ImageInfo imageInfo) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mMechanicDivider.getLayoutParams();
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    }

                    public void onImageFailed(String s) {
                        mMechanicDivider.setVisibility(View.GONE);
                    }
                });
                mMechanicDividerObj = mLandmarksLanding.getMechanicDivider();
            } else {
                mMechanicDivider.setVisibility(View.GONE);
            }
        }

        if (mLandmarksLanding.getMechanicsReview() != null && mLandmarksLanding.getMechanicsReview().size() > 0) {
            mLinearMechanicReview.setVisibility(View.VISIBLE);
            // The background colour is taken from the landing data as an int colour value.
            mLinearMechanicReview.setBackgroundColor(mLandmarksLanding.getMechanicsReviewBgColor());
            mHeaderMechanicReviewAdapter.setData(mLandmarksLanding.getMechanicsReview());
            mHeaderMechanicReviewAdapter.notifyDataSetChanged();

        } else {
            mLinearMechanicReview.setVisibility(View.GONE);
        }

        // The screen name is passed before the data, so setGaScreenName must come before this
        // update for the top categories view to get it. The title string comes from resources.
        if(mLandmarksLanding.getTopCategoriesPages() != null && mLandmarksLanding.getTopCategoriesPages().size() > 0){
            topCategoriesView.setVisibility(VISIBLE);
            topCategoriesView.setScreenName(mGaScreenName);
            topCategoriesView.setData(mLandmarksLanding.getTopCategoriesPages(), ZoneUtils.TopCategoriesTheme.LANDMARKS, getContext().getResources().getString(R.string.zone_header_name_landmarks));
        }
        else{
            topCategoriesView.setVisibility(GONE);
        }
        // Reads the public allPromotions field. Promotion clicks are forwarded to
        // allPromotionItemClick with the title and deeplink.
        if(mLandmarksLanding.allPromotions != null && mLandmarksLanding.allPromotions.size() > 0) {
            mAllPromotionView.setVisibility(VISIBLE);
            mAllPromotionView.setData(mLandmarksLanding.allPromotions);
            mAllPromotionView.setListener(new AllPromotionView.Listener() {
                @Override
                public void onPromotionClick(String title, String deeplink) {
                    if (mListener != null) {
                        mListener.allPromotionItemClick(title, deeplink);
                    }
                }
            });
        }
        else{
            mAllPromotionView.setVisibility(GONE);
        }

    }

    /**
     * In animated mode the remembered position is applied only when it is smaller than the item
     * count; a stored 3 with 3 items is skipped. The non-animated path applies it as it is.
     */
    public void updateSliderASelection(boolean isAnimated) {
        if (mHeaderMallSlider != null) {
            if (isAnimated) {
                if (AutoGalleryPositionHelper.findPosition("AGPH_LANDMARKS") < mHeaderMallSlider.getCount()) {
                    mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_LANDMARKS"));
                }
            } else {
                mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_LANDMARKS"));
            }
        }

    }

    /**
     * Does nothing until setupSliderA has created the helper. stopSliderAAutoGallery pauses it
     * again.
     */
    public void startSliderAAutoGallery() {
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
    }

    public void stopSliderAAutoGallery() {
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }
    }

    /**
     * Starts playback only when the image's Fresco controller exposes an Animatable, as it does
     * for a loaded animated image. Otherwise it does nothing.
     */
    public void startPromotionEntryImageAnimation()  {
        if (mHeaderPromotionEntryImage != null && mHeaderPromotionEntryImage.getController() != null && mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
            Animatable  animatableAnimation = mHeaderPromotionEntryImage.getController().getAnimatable();
            animatableAnimation.start();
        }
    }

    public void stopPromotionEntryImageAnimation()  {
        if (mHeaderPromotionEntryImage != null && mHeaderPromotionEntryImage.getController() != null && mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
            Animatable animatableAnimation = mHeaderPromotionEntryImage.getController().getAnimatable();
            animatableAnimation.stop();
        }
    }

    /**
     * Delegates to the promotion box, which runs its own slider and auto-gallery.
     */
    public void startAdvancePromotionBoxSliderAutoGallery() {
        if(mAdvancePromotionBoxView != null){
            mAdvancePromotionBoxView.startSliderAutoGallery();
        }
    }

    public void stopAdvancePromotionBoxSliderAutoGallery() {
        if(mAdvancePromotionBoxView != null){
            mAdvancePromotionBoxView.stopSliderAutoGallery();
        }
    }

    /**
     * Lets the promotion box save its slider position, as rememberSliderAPosition does for the
     * main slider.
     */
    public void rememberAdvancePromotionBoxSliderPosition(){
        if(mAdvancePromotionBoxView != null){
            mAdvancePromotionBoxView.rememberSliderPosition();
        }
    }

    /**
     * Uses the same null-checked chain as the promotion entry image, from the campaign banner to
     * its image's controller.
     */
    public void startTopBannerAnimation()  {
        if (mLandingCampaignBanner != null && mLandingCampaignBanner.getmBannerImage() != null && mLandingCampaignBanner.getmBannerImage().getController() != null && mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
            Animatable  animatableAnimation = mLandingCampaignBanner.getmBannerImage().getController().getAnimatable();
            animatableAnimation.start();
        }
    }

    public void stopTopBannerAnimation()  {
        if (mLandingCampaignBanner != null && mLandingCampaignBanner.getmBannerImage() != null && mLandingCampaignBanner.getmBannerImage().getController() != null && mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
            Animatable animatableAnimation = mLandingCampaignBanner.getmBannerImage().getController().getAnimatable();
            animatableAnimation.stop();
        }
    }

    /**
     * Callbacks raised by header clicks. Those invoked here fire only when a listener has been set
     * with setListener.
     */
    public interface LandingHeaderListener {
        void onHeaderPromotionEntryImageClick(ImageComponent imageObj);

        void onTopPickItemClick(final NameImageComponent nameImageComponent, final int position);

        void onMechanicDividerClick(ImageComponent imageComponent);
        void allPromotionItemClick(String name, String clickThroughUrl);
        void personBannerAdClick(final MessageBanner messageBanner);

    }
}
