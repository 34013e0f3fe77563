package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionLandingCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.FashionLanding;
import com.talterio.android.hktvlib.bg.objects.occ.FashionLanding.MainCat;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionLandingParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingPromotionAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AspectRatioWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.SquareWidthImageView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVScrollView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Fashion Landing.
 */
@Deprecated
public class FashionLandingFragment extends HKTVInternetFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener {

    private static final String             TAG                                     = FashionLandingFragment.class.getSimpleName();

    /**
     * Caps the main-category grid at two rows; with two categories per row, at most the first four
     * entries of the list are drawn.
     */
    private static final int                MAINCAT_MAX_NUMOFROW                    = 2;
    /**
     * Width-to-height ratio given to setAspectRatio for both promotion images in a main-category
     * row.
     */
    private static final float              MAIN_CAT_PROMOTION_RATIO                = 1.3333334f;       //  =>  4/3
    /**
     * Aspect ratio given to every store logo cell drawn by drawStores.
     */
    private static final float              STORE_LOGO_RATIO                        = 0.5f;             //  =>  1/2

    private static final int                REVIEW_EDITORPICK_PRODUCT_LIMIT         = 10;
    private static final int                REVIEW_EDITORPICK_PRODUCT_OFFSET        = 0;

    /**
     * Interval passed to AutoGalleryHelper, together with the slider and its adapter, to drive
     * auto-advance of the mall slider.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL          = 8000;

    // view
    private View                            mContent;

    /**
     * Campaign banner view; LandingCampaignBannerHelper fills it when the host flag lets
     * initialData fetch it, and its two buttons open deeplinks.
     */
    private LuckyDrawBanner                 mContentLandingCampaignBanner;

    private View                            mContentMallSilderLayout;
    private StickyGallery                   mContentMallSlider;

    /**
     * Page dots for the slider; pages count from one, so onItemSelected adds one to the zero-based
     * gallery position.
     */
    private PageIndicator                   mContentMallSliderPageIndicator;

    private View                            mContentFamousBrandLayout;
    private HListView                       mContentFamousBrandListView;

    private View                            mContentReviewLayout;
    private HListView                       mContentReviewListView;

    /**
     * Parent into which drawMainCats inserts one inflated row per category pair, at child indexes
     * 0 and 1.
     */
    private ViewGroup                       mContentMainCatsLayout;

    /**
     * Back-to-top label, shown and hidden by the scroll view's back-to-top callbacks.
     */
    private HKTVTextView                    mBackToTop;

    private ImageView mContentBanner;

    private View                            mContentPromotionLayout;
    private StickyGallery                   mContentPromotionGallery;

    private HKTVTextView                    mContentReviewAll;

    // adapter
    private ArrayList<String> mPingedSliderUrl;

    private MallSliderAdapter mContentMallSliderAdapter;
    /**
     * Auto-advance driver for the slider. It is started in onCreateView, onResume and onWillShow
     * and stopped in onPause and onWillHide; the null checks there cover lifecycle calls made
     * before onCreateView has built it.
     */
    private AutoGalleryHelper               mContentMallSliderAutoGalleryHelper;
    private FashionLandingFamousBrandAdapter mContentFamousBrandAdapter;
    private LandingCommonReviewAdapter mReviewAdapter;
    private FashionLandingPromotionAdapter mContentPromotionAdapter;

    // api
    private GetFashionLandingCaller mGetFashionLandingCaller;
    /**
     * Turns the response held in mBundle into a FashionLanding and reports through the callback
     * installed in setupApi.
     */
    private GetFashionLandingParser mGetFashionLandingParser;

    // OTHER
    private int                             mInitSliderTop                      = -1;
    private HKTVScrollView mScrollView;
    /**
     * Built in onCreateView around the campaign banner view; initialData uses it, so onCreateView
     * must have run before a fetch.
     */
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    // state
    private Bundle mBundle;
    /**
     * Set in onViewCreated; true when the system handed back saved state, which makes
     * onCreateDelayed reparse that state instead of fetching.
     */
    private boolean mHasSavedState;

    /** Zone id */
    private String mZoneId = ZoneUtils.genRandomZoomId();

    //------------------------------------------------//

    //region setup MainCats
    private void drawMainCats(final List<MainCat> list) {
        // Returns without drawing once the fragment is detached, because the inflater needs an
        // activity context.
        if (getActivity() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Two categories per row, rounded up, then capped: 3 categories give ceil(1.5) = 2 rows,
        // while 5 give 3, capped to 2, so the fifth is never drawn.
        int numOfRow = (int) Math.ceil(list.size() / 2.0);
        numOfRow = numOfRow > MAINCAT_MAX_NUMOFROW ? MAINCAT_MAX_NUMOFROW : numOfRow;

        // add each row
        for (int r = 0; r < numOfRow; r++) {
            // add empty view for further process
            LinearLayout mainCatRowLayout = (LinearLayout) inflater.inflate(R.layout.element_fashionlanding_maincat_cell, mContentMainCatsLayout, false);
            // Inserting at index r keeps the rows in list order ahead of any children the
            // container already holds.
            mContentMainCatsLayout.addView(mainCatRowLayout, r);

            // get components in template
            View rlLeft = mainCatRowLayout.findViewById(R.id.rlLeftLayout);
            HKTVTextView tvLeftPromotion = (HKTVTextView) mainCatRowLayout.findViewById(R.id.tvLeftPromotion);
            AspectRatioWidthImageView ivLeftPromotion = (AspectRatioWidthImageView) mainCatRowLayout.findViewById(R.id.ivLeftPromotion);
            SquareWidthImageView ivLeftCover = (SquareWidthImageView) mainCatRowLayout.findViewById(R.id.ivLeftCover);


            View rlRight = mainCatRowLayout.findViewById(R.id.rlRightLayout);
            HKTVTextView tvRightPromotion = (HKTVTextView) mainCatRowLayout.findViewById(R.id.tvRightPromotion);
            AspectRatioWidthImageView ivRightPromotion = (AspectRatioWidthImageView) mainCatRowLayout.findViewById(R.id.ivRightPromotion);
            SquareWidthImageView ivRightCover = (SquareWidthImageView) mainCatRowLayout.findViewById(R.id.ivRightCover);

            // Row r covers list indexes 2r and 2r+1; for row 1 of a three-item list that is index
            // 2 and index 3, and index 3 is out of range.
            int idxStart = r * 2;
            int idxEnd = idxStart + 1;

            // lets start bind something to views
            final MainCat mainCatStart = list.get(idxStart);
            // A null end category marks an odd-length last row, where only the start category's
            // views get content and listeners.
            final MainCat mainCatEnd = (list.size() <= idxEnd) ? null : list.get(idxEnd);

            // setup start layout
            rlLeft.setVisibility(View.VISIBLE);
            // The row is crossed: the start category's promotion sits on the left and its cover on
            // the right, while the end category fills the opposite pair.
            ivRightCover.setVisibility(View.VISIBLE);

            tvLeftPromotion.setText(mainCatStart.promotionName);
            // Tapping the promotion block opens its click-through URL as a deeplink, with the
            // external browser allowed, then sends a GTM event tagged with the category name and
            // that URL.
            rlLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the click detector rejects the event the handler returns at once, so
                    // that tap causes no navigation and no tracking.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    // Re-read at tap time, since the fragment may have been detached after the
                    // listener was set.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    DeeplinkExecutor
                            .Create(activity, DeeplinkParser.Parse(mainCatStart.promotionClickThroughUrl))
                            .setAllowExternalBrowser(true).execute();

                    String action = "Fashion_" + GAUtils.getFashionCategoryName(mainCatStart.mainCatCode);
                    String label = "Main_Cat_Promotion_" + mainCatStart.promotionClickThroughUrl;
                    GTMUtils.pingEvent(activity, getGAScreenName(), action, label, 0);
                }
            });
            // Tapping the cover navigates inside the app to the category landing for the start
            // category's code, rather than following a URL.
            ivRightCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // gotoCategory calls getActivity() without its own check, so it relies on the
                    // null test just above.
                    gotoCategory(mainCatStart.mainCatCode);

                    String action = "Fashion_" + GAUtils.getFashionCategoryName(mainCatStart.mainCatCode);
                    GTMUtils.pingEvent(activity, getGAScreenName(), action, "Main_Cat_Landing", 0);
                }
            });

            ivLeftPromotion.setAspectRatio(MAIN_CAT_PROMOTION_RATIO);
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(mainCatStart.promotionUrl), ivLeftPromotion);
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(mainCatStart.coverUrl), ivRightCover);

            // setup end layout
            if (mainCatEnd != null) {
                // Only when a second category exists are the right promotion block and left cover
                // made visible and given listeners; otherwise they keep the visibility the row
                // layout gives them.
                rlRight.setVisibility(View.VISIBLE);
                ivLeftCover.setVisibility(View.VISIBLE);

                tvRightPromotion.setText(mainCatEnd.promotionName);
                // Mirrors the start-category promotion handler, using the end category's
                // click-through URL and code.
                rlRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }

                        DeeplinkExecutor
                                .Create(activity, DeeplinkParser.Parse(mainCatEnd.promotionClickThroughUrl))
                                .setAllowExternalBrowser(true).execute();

                        String action = "Fashion_" + GAUtils.getFashionCategoryName(mainCatEnd.mainCatCode);
                        String label = "Main_Cat_Promotion_" + mainCatEnd.promotionClickThroughUrl;
                        GTMUtils.pingEvent(activity, getGAScreenName(), action, label, 0);
                    }
                });
                // Mirrors the start cover handler for the end category.
                ivLeftCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        gotoCategory(mainCatEnd.mainCatCode);

                        String action = "Fashion_" + GAUtils.getFashionCategoryName(mainCatEnd.mainCatCode);
                        GTMUtils.pingEvent(activity, getGAScreenName(), action, "Main_Cat_Landing", 0);
                    }
                });

                ivRightPromotion.setAspectRatio(MAIN_CAT_PROMOTION_RATIO);
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(mainCatEnd.promotionUrl), ivRightPromotion);
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(mainCatEnd.coverUrl), ivLeftCover);
            }

            //  Hide "cosmetics"
            if (r == 1) {

                // Applies only to the second row, so it affects that row's end category, list
                // index 3. A value of 1 blanks its cover but keeps the space, and any value above
                // 1 removes both its cover and its promotion block from the layout. Values of 0 or
                // below leave the row untouched.
                if (HKTVmallHostConfig.HIDE_FASHION_COSMETICS.intValue() == 1) {

                    ivLeftCover.setVisibility(View.INVISIBLE);

                } else if (HKTVmallHostConfig.HIDE_FASHION_COSMETICS.intValue() > 1) {
                    /* Collapse items */

                    ivLeftCover.setVisibility(View.GONE);
                    rlRight.setVisibility(View.GONE);

                }

            }
        }
    }
    //endregion

    //region setup Stores
    private void drawStores(List<NameImageComponent> list, ViewGroup parentView) {
        /*
         * -----------------------------
         * | [logo1][logo2][logo3][logo4]|
         * | [logo5][logo6][logo7][logo8]|
         * |   ...                       |
         * -----------------------------
         *
         */
        if (getActivity() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Four logos per row, rounded up. For example, 6 stores give 2 rows; in row 1, columns 0
        // and 1 take indexes 4 and 5, and column 2 reaches index 6, which breaks the loop, so the
        // last two image views keep their layout visibility.
        int numOfRow = (int) Math.ceil(list.size() / 4.0);

        // add cells
        for (int r = 0; r < numOfRow; r++) {
            LinearLayout storeRowLayout = (LinearLayout) inflater.inflate(R.layout.element_fashionlanding_store_cell, parentView, false);
            // Rows go into the caller-supplied parent at index r, not into mContentMainCatsLayout.
            parentView.addView(storeRowLayout, r);

            AspectRatioWidthImageView ivs[] = new AspectRatioWidthImageView[] {
                    (AspectRatioWidthImageView) storeRowLayout.findViewById(R.id.ivImage1),
                    (AspectRatioWidthImageView) storeRowLayout.findViewById(R.id.ivImage2),
                    (AspectRatioWidthImageView) storeRowLayout.findViewById(R.id.ivImage3),
                    (AspectRatioWidthImageView) storeRowLayout.findViewById(R.id.ivImage4),
            };

            // accord to number of stores decide to use which imageview
            for (int c = 0; c < 4; c++) {
                int idx = (r * 4 + c);

                if (idx >= list.size()) {
                    break;
                }
                final NameImageComponent store = list.get(idx);

                ivs[c].setVisibility(View.VISIBLE);
                ivs[c].setAspectRatio(STORE_LOGO_RATIO);
                // Each logo opens its store click-through as a deeplink and reports it under the
                // Brand_Overseas action, with the URL as label.
                ivs[c].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                            return;
                        }
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }

                        DeeplinkExecutor
                                .Create(activity, DeeplinkParser.Parse(store.clickThroughUrl))
                                .setAllowExternalBrowser(true).execute();

                        GTMUtils.pingEvent(activity, getGAScreenName(), "Brand_Overseas", store.clickThroughUrl, 0);
                    }
                });
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(store.url), ivs[c]);
            }
        }
    }
    //endregion

    private String getCurrentZoneCode() {
        // Fixed code that ties the zone utilities and the campaign banner fetch to the fashion
        // zone.
        return "fashion";
    }

    //region ZoneUtils
    private String getCurrentZoneId() {
        // Registers the fashion zone with this instance's id as a side effect, then returns that
        // id. The id is generated once when the field is initialised, so repeated calls return the
        // same value.
        ZoneUtils.setCurrentZone(getCurrentZoneCode(), mZoneId);
        return mZoneId;
    }
    //endregion

    private void gotoCategory(String categoryCode) {
        // The category code is set before the transaction; the transaction adds the new fragment
        // to the shared content container with slide-in and slide-out animations.
        FashionCategoryLandingFragment fragment = new FashionCategoryLandingFragment();
        fragment.setCategoryCode(categoryCode);
        // Uses getActivity() unchecked, so the fragment must be attached; both cover listeners
        // test for that before calling.
        FragmentUtils.transaction(getActivity().getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment,
                true,
                false,
                R.anim.slide_in_from_right,R.anim.slide_out_to_right);
    }

    /**
     * Starts a fresh load. The campaign banner fetch runs only when the host config flag is on,
     * and the landing fetch completes through onSuccess(HKTVCaller), which hands off to the
     * parser. The maintenance page also uses this as its retry action.
     */
    private void initialData() {
        if (HKTVmallHostConfig.LANDING_CAMPAIGN_BANNER) {
            mLandingCampaignBannerHelper.fetch(getCurrentZoneCode());
        }
        mGetFashionLandingCaller.fetch();
    }

    /**
     * Reports whether the view's bottom edge is still below the top it had at the first call, that
     * is, whether part of it has not scrolled above that first position.
     */
    private boolean isViewOnWindow(View v) {

        int[] sliderLoc = new int[2];
        v.getLocationInWindow(sliderLoc);

        // The first measurement becomes the baseline for every later call. With a baseline of 300
        // and a height of 400, a current top of -99 gives true (301 > 300) and -100 gives false
        // (300 is not greater).
        if (mInitSliderTop < 0) {
            mInitSliderTop = sliderLoc[1];
        }
        int sliderHeight = v.getMeasuredHeight();

        return sliderLoc[1] + sliderHeight > mInitSliderTop;
    }

    private void restoreState() {
        // Tries to rebuild the page from the saved bundle; when parseAll returns false, it falls
        // back to a network fetch through the caller that shares the same bundle.
        if (!mGetFashionLandingParser.parseAll(mBundle)) {
            mGetFashionLandingCaller.fetch();
        }
    }

    //region HKTVContentMenuBar
    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }
        // The work is posted with runOnUiThread, so the menu bar is changed on the main thread
        // whichever thread calls this.
        getActivity().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                // The back mode depends on whether this fragment is the only one in the content
                // container: a count of exactly one picks the first mode, any other count the
                // second.
                int backLocked = FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_CONTENT_CONTAINER_RESID) == 1 ?
                        101 : 102;

                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(
                        backLocked,
                        203);

                // Fresh handlers are created from getActivity() each time, so they refer to the
                // activity current when the screen reaches the top.
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler(getActivity()),
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity()));
            }
        });

    }
    //endregion

    private void setupApi() {
        // The caller is built with mBundle, which onViewCreated assigns, and the parser later
        // reads the response from that same bundle.
        mGetFashionLandingCaller = new GetFashionLandingCaller(mBundle);
        mGetFashionLandingCaller.setCallerCallback(this);

        mGetFashionLandingParser = new GetFashionLandingParser();
        // Parser results arrive here: success hides the spinner and renders the model; failure
        // hides the spinner, and only a HybrisMaintenanceException leads to another screen.
        mGetFashionLandingParser.setCallback(new GetFashionLandingParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();

                setProgressBar(false);

                // Any other exception is only logged, with no error screen shown.
                if (e instanceof HybrisMaintenanceException) {
                    ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
                    fragment.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
                    // Retry from the maintenance page reruns initialData, repeating both the
                    // campaign and the landing fetches.
                    fragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
                        @Override
                        public void onRetry() {
                            initialData();
                        }
                    }, ContainerUtils.S_CONTENT_CONTAINER);
                    // The maintenance page is pushed into the same content container, with the
                    // no-animation pair of transitions.
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment,
                            true,
                            true,
                            R.anim.no_ani_in, R.anim.no_ani_out);
                }
            }

            @Override
            public void onSuccess(FashionLanding model) {
                setProgressBar(false);

                updateViews(model);
            }
        });
    }

    //region Review
    private void updateReviews(List<ProductReviewCollection> models) {
        // shuffle reviews
        long seed = System.nanoTime();
        // Shuffles the passed list in place with a time-based seed, so review order varies between
        // loads and the caller's list itself is reordered.
        Collections.shuffle(models, new Random(seed));
        // An empty list hides the whole review section instead of showing an empty strip.
        if (models.size() > 0) {
            mContentReviewLayout.setVisibility(View.VISIBLE);

            // set review
            mReviewAdapter.setData(models);
            mReviewAdapter.notifyDataSetChanged();

        } else {
            mContentReviewLayout.setVisibility(View.GONE);
        }
    }
    //endregion

    private void updateViews(FashionLanding model) {

        //region mall slider
        List<LandingImageComponent> sliders;

        // Each section below follows the same rule: it is shown when its list is non-null and
        // non-empty and hidden with GONE otherwise, so a section hidden on one load reappears when
        // a later load has data.
        if (((sliders = model.imageSliders) != null) && (sliders.size() > 0)) {
            mContentMallSilderLayout.setVisibility(View.VISIBLE);

            // set mallslider
            mContentMallSliderAdapter.setData2(model.imageSliders);
            mContentMallSliderAdapter.notifyDataSetChanged();

            // The indicator gets one page per slider item and starts at page 1, matching the
            // one-based numbering used in onItemSelected.
            mContentMallSliderPageIndicator.setPages(model.imageSliders.size());
            mContentMallSliderPageIndicator.setCurrentPage(1);
        } else {
            mContentMallSilderLayout.setVisibility(View.GONE);
        }
        //endregion

        //region famous brand
        List<ImageComponent> famousBrands;

        // The wrapper layout and the list view are toggled together.
        if (((famousBrands = model.famousBrands) != null) && (famousBrands.size() > 0)) {
            mContentFamousBrandLayout.setVisibility(View.VISIBLE);
            mContentFamousBrandListView.setVisibility(View.VISIBLE);

            // set famous brand
            mContentFamousBrandAdapter.setData(model.famousBrands);
            mContentFamousBrandAdapter.notifyDataSetChanged();
        } else {
            mContentFamousBrandLayout.setVisibility(View.GONE);
            mContentFamousBrandListView.setVisibility(View.GONE);
        }
        //endregion

        //region category header (promotion | cover)
        List<MainCat> mainCats;

        // drawMainCats inflates the rows, and at most the first four categories can appear.
        if (((mainCats = model.mainCats) != null) && (mainCats.size() > 0)) {
            mContentMainCatsLayout.setVisibility(View.VISIBLE);

            // set category header
            drawMainCats(model.mainCats);
        } else {
            mContentMainCatsLayout.setVisibility(View.GONE);
        }
        //endregion

        //region banner
        if (model.banner != null) {
            // The banner is a single object rather than a list, so a non-null banner is enough to
            // show it.
            mContentBanner.setVisibility(View.VISIBLE);

            HKTVImageUtils.loadImage(OCCUtils.getImageLink(model.banner.url), mContentBanner);

            // Captured in a final local so the anonymous listener can use this model's URL.
            final String clickThroughUrl = model.banner.clickThroughUrl;
            mContentBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    DeeplinkExecutor
                            .Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true).execute();

                    // Reported under the fixed Banner_0 action, with the URL as label.
                    GTMUtils.pingEvent(activity, getGAScreenName(), "Banner_0", clickThroughUrl, 0);
                }
            });
        } else {
            mContentBanner.setVisibility(View.GONE);
        }
        //endregion

        //region querby Promotion
        List<NameImageComponent> promotions;

        if (((promotions = model.promotions) != null) && (promotions.size() > 0)) {
            mContentPromotionLayout.setVisibility(View.VISIBLE);

            // set querby promotion
            mContentPromotionAdapter.setData(model.promotions);
            mContentPromotionAdapter.notifyDataSetChanged();
        } else {
            mContentPromotionLayout.setVisibility(View.GONE);
        }

        //endregion
    }

    @Override
    public void clickPromoHeaderBanner(int segment, int position) {
        // Replays a tap on the slider item at the given position, so a header click on the
        // enlarged promo screen takes the same deeplink and tracking path as a direct tap; the
        // slider's click handler reads only the position, not the null view.
        mContentMallSlider.performItemClick(null, position, 0);
    }

    //region    @LifeCycle
    @Override
    public String getGAScreenName() {
        // The constant is defined at the bottom of the class from the common fashion zone name.
        return GA_SCREENNAME;
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Fashion;
    }

    @Override
    public void onCreateDelayed() {
        // Shows the spinner, builds the caller and parser, then either reparses the saved bundle
        // or fetches fresh; setupApi must come first because both paths use the objects it
        // creates.
        super.onCreateDelayed();
        setProgressBar(true);

        setupApi();

        if (mHasSavedState) {
            restoreState();
        } else {
            initialData();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured once to build adapters; the listeners re-read getActivity() at tap time
        // instead.
        final Activity activity = getActivity();

        View view = inflater.inflate(R.layout.fragment_home_fashionlanding, container, false);

        //region    @ContentMenu
        setContentMenu();
        // The zone is registered here and again in onTopmost, so it is current both on first
        // creation and whenever the screen returns to the top.
        ZoneUtils.setCurrentZone(getCurrentZoneCode(), getCurrentZoneId());
        //endregion

        //region    @Variable
        mScrollView = (HKTVScrollView) view.findViewById(R.id.svMain);
        mBackToTop = (HKTVTextView) view.findViewById(R.id.tvBackToTop);
        mContent = view.findViewById(R.id.incContent);

        ((ShapeDrawable) mContent.getBackground()).getBounds();

        mContentLandingCampaignBanner = (LuckyDrawBanner) mContent.findViewById(R.id.ldBanner);

        // mall slider
        mContentMallSilderLayout = mContent.findViewById(R.id.incSlider);
        mContentMallSlider = (StickyGallery) mContent.findViewById(R.id.glyMallGallery);
        mContentMallSliderPageIndicator = (PageIndicator) mContent.findViewById(R.id.piMallGalleryDot);

        // famous brand
        mContentFamousBrandLayout = mContent.findViewById(R.id.llFamousBrand);
        mContentFamousBrandListView = (HListView) mContent.findViewById(R.id.hlvFamousBrand);

        // main cats
        mContentMainCatsLayout = (ViewGroup) mContent.findViewById(R.id.llMainCats);

        //review
        mContentReviewLayout = mContent.findViewById(R.id.llReview);
        mContentReviewListView = (HListView) mContent.findViewById(R.id.hlvReview);
        mContentReviewAll = (HKTVTextView) mContent.findViewById(R.id.tvReviewAll);

        //banner
        mContentBanner = (ImageView) mContent.findViewById(R.id.ivZoneBanner);

        //querby promotion
        mContentPromotionLayout = mContent.findViewById(R.id.llPromotionLayout);
        mContentPromotionGallery = (StickyGallery) mContent.findViewById(R.id.glyPromotions);
        //endregion

        //region    @Adapter
        mContentMallSliderAdapter = new MallSliderAdapter(activity);
        // The helper is built with the slider and adapter before any data arrives, and it is
        // started near the end of onCreateView.
        mContentMallSliderAutoGalleryHelper = new AutoGalleryHelper(mContentMallSlider, mContentMallSliderAdapter, MALL_SILDER_AUTO_INTERVAL);
        mContentFamousBrandAdapter = new FashionLandingFamousBrandAdapter(activity);
        mContentPromotionAdapter = new FashionLandingPromotionAdapter(activity);

        // Bottom promotion taps open their URL as a deeplink and are tracked as Promotion_Bottom,
        // with the URL as label.
        mContentPromotionAdapter.setListener(new FashionLandingPromotionAdapter.Listener() {
            @Override
            public void onPromotionClick(String name, final String clickThroughUrl) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor
                        .Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                        .setAllowExternalBrowser(true).execute();

                GTMUtils.pingEvent(activity, getGAScreenName(), "Promotion_Bottom", clickThroughUrl, 0);
            }
        });

        // Review adapter in fashion mode; its product and review callbacks push detail or review
        // fragments into the content container.
        mReviewAdapter = new LandingCommonReviewAdapter(getActivity(), LandingCommonReviewAdapter.MODE_FASHION);
        mReviewAdapter.setListener(new LandingCommonReviewAdapter.Listener() {

            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // Product taps have no activity null check and push a product detail page for the
                // tapped product's id.
                ProductDetailFragment fragment = new ProductDetailFragment();
                fragment.setProductId(product.getId());
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,R.anim.slide_out_to_right);

                // The label joins category code and product id, so category A with id 123 gives
                // A_123, and the action carries the list position.
                String label = product.getPrimaryCatCode() + "_" + product.getId();
                String action = "Product_Reviews_PDP_Main_" + position;
                GTMUtils.pingEvent(getActivity(), getGAScreenName(), action, label, 0);
            }

            @Override
            public void onReviewClick(OCCProduct OCCProduct, ProductReview review, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // Host config chooses between the community review wall and the comprehensive
                // review page; either one opens at the tapped review's key.
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    CommunityReviewFragment fragment = new CommunityReviewFragment();
                    fragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment,
                            true,
                            false,
                            R.anim.slide_in_from_right,R.anim.slide_out_to_right);
                } else {
                    ComprehensiveReviewFragment fragment = new ComprehensiveReviewFragment();
                    fragment.setInitialReviewPK(review.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment,
                            true,
                            false,
                            R.anim.slide_in_from_right,R.anim.slide_out_to_right);
                }

                String label = OCCProduct.getPrimaryCatCode() + "_" + OCCProduct.getId();
                String action = "Product_Reviews_All_Main_" + position;
                GTMUtils.pingEvent(getActivity(), getGAScreenName(), action, label, 0);
            }
        });

        mContentReviewListView.setAdapter(mReviewAdapter);
        //endregion

        //region    @setup
        final int gallerySize = ScreenUtils.getScreenWidth();

        // Only the back-to-top callbacks do anything; the menu-bar and scroll callbacks are empty.
        mScrollView.setListener(new HKTVScrollView.Listener() {
            @Override
            public void onHideMenuBar() {

            }

            @Override
            public void onShowMenuBar() {

            }

            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }

            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {

            }
        });

        mScrollView.setParallaxToggleMenu(true);

        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getScrollView returns the field found above, so this is null only if the lookup
                // failed.
                if (getScrollView() != null) {
                    getScrollView().backToTop();
                }
            }
        });

        //region campaign
        mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mContentLandingCampaignBanner);
        //endregion

        mPingedSliderUrl = new ArrayList<String>();

        // Slider items use the full screen width and a height of width / 2.16, so a
        // 1080-pixel-wide screen gives 500-pixel-high items; the gallery's own layout params are
        // set to the same size below.
        mContentMallSliderAdapter.setWidth(gallerySize);
        mContentMallSliderAdapter.setHeight((int) (gallerySize/ 2.16f));
        mContentMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        // The enlarge action opens PromoEnlargeActivity with the adapter's promo URL list and the
        // selected position. Because the activity, not the fragment, calls startActivityForResult,
        // the result goes to the host activity.
        mContentMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                int position = mContentMallSlider.getSelectedItemPosition();
                ArrayList<String> urlList = mContentMallSliderAdapter.getPromoList();

                Bundle bd = new Bundle();
                bd.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, urlList);
                bd.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bd);
                getActivity().startActivityForResult(intent, 200);
            }
        });
        mContentMallSlider.setAdapter(mContentMallSliderAdapter);
        mContentMallSlider.setSpacing(0);
        // Zero spacing and an unselected alpha of 1.0 draw non-selected slides edge to edge and
        // unfaded.
        mContentMallSlider.setUnselectedAlpha(1.0f);
        mContentMallSlider.getLayoutParams().width = gallerySize;
        mContentMallSlider.getLayoutParams().height = (int) (gallerySize / 2.16f);
        mContentMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Converts the zero-based gallery position to the indicator's one-based page, then
                // reports the position to the auto helper.
                mContentMallSliderPageIndicator.setCurrentPage(position + 1);
                if (mContentMallSliderAutoGalleryHelper != null) {
                    mContentMallSliderAutoGalleryHelper.onSelectedChange(position);
                }

                final MallSliderAdapter.Data data = mContentMallSliderAdapter.getItem(position);

                // A slide's URL is recorded only when the fragment is topmost, the slider has not
                // scrolled fully above its first position and the URL is non-empty; the contains
                // check keeps each URL in the list at most once.
                if (isOnTopmost() && isViewOnWindow(mContentMallSlider) && data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl)) {
                    String sliderUrl = data.clickThroughUrl;
                    if (!mPingedSliderUrl.contains(sliderUrl)) {
                        mPingedSliderUrl.add(sliderUrl);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mContentMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                MallSliderAdapter.Data data = mContentMallSliderAdapter.getItem(position);
                // A null item or an empty URL makes the tap do nothing, with no tracking.
                if (data == null) {
                    return;
                }

                String clickThroughUrl = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
                    DeeplinkExecutor
                            .Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true).execute();

                    // The action carries the zero-based position, for example Slider_0 for the
                    // first slide.
                    String action = "Slider_" + position;
                    GTMUtils.pingEvent(activity, getGAScreenName(), action, clickThroughUrl, 0);
                }
            }
        });

        mContentFamousBrandListView.setAdapter(mContentFamousBrandAdapter);
        // HListView comes from the sephiroth library, so its listener uses that library's
        // AdapterView type, not Android's.
        mContentFamousBrandListView.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                final ImageComponent data = mContentFamousBrandAdapter.getItem(position);
                if (data == null) {
                    return;
                }
                String clickThroughUrl = data.clickThroughUrl;
                if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
                    DeeplinkExecutor
                            .Create(activity, DeeplinkParser.Parse(clickThroughUrl))
                            .setAllowExternalBrowser(true).execute();

                    // Tracked as Brand_ plus the zero-based position, with the URL as label.
                    String action = "Brand_" + position;
                    GTMUtils.pingEvent(activity, getGAScreenName(), action, clickThroughUrl, 0);
                }
            }
        });

        mContentReviewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // Same config switch as for single review taps, but no initial review key is set.
                HKTVInternetFragment fragment = ((HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) ? new CommunityReviewFragment() : new ComprehensiveReviewFragment());

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,R.anim.slide_out_to_right);

                final String action = "All_Reviews";
                final String label = "";
                GTMUtils.pingEvent(getActivity(), getGAScreenName(), action, label, 0);
            }
        });

        // The campaign banner buttons only open their URL as a deeplink; no tracking event is
        // sent.
        mContentLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
            @Override
            public void onButton1Click(String url) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor
                        .Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true).execute();
            }

            @Override
            public void onButton2Click(String url) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor
                        .Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true).execute();
            }
        });

        mContentPromotionGallery.setAdapter(mContentPromotionAdapter);
        //endregion

        mContentMallSliderAutoGalleryHelper.start();

        if (mContentMallSlider != null) {
            // Restores the slider position saved by onPause or onWillHide under the same key, so a
            // rebuilt view resumes near the slide last shown.
            mContentMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("_AGPH_FASHION") + 1);
        }

        // The screen view is reported once per view creation.
        GTMUtils.pingScreen(this);

        return view;
    }

    @Override
    public void onPause() {
        // Stops auto-advance and saves the selected slide before the superclass pause; onWillHide
        // does the same when the screen is covered.
        if (mContentMallSliderAutoGalleryHelper != null) {
            mContentMallSliderAutoGalleryHelper.stop();
        }

        if (mContentMallSlider != null) {
            AutoGalleryPositionHelper.rememberPosition("_AGPH_FASHION", mContentMallSlider.getSelectedItemPosition());
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restarts auto-advance only if the helper has been built.
        super.onResume();
        if (mContentMallSliderAutoGalleryHelper != null) {
            mContentMallSliderAutoGalleryHelper.start();
        }
    }

    /**
     * Called to ask the fragment to save its current dynamic state, so it
     * can later be reconstructed in a new instance of its process is
     * restarted.  If a new instance of the fragment later needs to be
     * created, the data you place in the Bundle here will be available
     * in the Bundle given to {@link #onCreate(Bundle)},
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}, and
     * {@link #onActivityCreated(Bundle)}.
     *
     * <p>This corresponds to {@link Activity#onSaveInstanceState(Bundle)
     * Activity.onSaveInstanceState(Bundle)} and most of the discussion there
     * applies here as well.  Note however: <em>this method may be called
     * at any time before {@link #onDestroy()}</em>.  There are many situations
     * where a fragment may be mostly torn down (such as when placed on the
     * back stack with no UI showing), but its state will not be saved until
     * its owning activity actually needs to save its state.
     *
     * @param outState Bundle in which to place your saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mBundle, the bundle the parser reads, is passed with outState through storeState, and
        // the result goes to the superclass.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Only the landing caller is handled; its response is parsed from mBundle, and the parser
        // callback then updates the views.
        if (caller.equals(mGetFashionLandingCaller)) {
            mGetFashionLandingParser.parseLast(mBundle);
        }
    }

    /**
     * Notify when UI shows to top
     */
    @Override
    public void onTopmost() {
        // Reinstalls the menu bar handlers and the zone registration whenever this screen returns
        // to the top, since both live in shared containers and utilities.
        setContentMenu();

        ZoneUtils.setCurrentZone(getCurrentZoneCode(), getCurrentZoneId());
    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} has returned, but before
     * any saved state has been restored in to the view.
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A null saved state means a first creation: a new empty bundle is used and
        // onCreateDelayed fetches. Otherwise the saved bundle itself becomes mBundle, and
        // onCreateDelayed tries parseAll on it.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;

        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Notify when UI will hide
     */
    @Override
    public void onWillHide() {
        if (mContentMallSliderAutoGalleryHelper != null) {
            mContentMallSliderAutoGalleryHelper.stop();
        }

        if (mContentMallSlider != null) {
            AutoGalleryPositionHelper.rememberPosition("_AGPH_FASHION", mContentMallSlider.getSelectedItemPosition());
        }
    }

    /**
     * Notify when UI will show
     */
    @Override
    public void onWillShow() {

        // Unlike onCreateView, this restores no slider position; the gallery keeps its current
        // selection.
        if (mContentMallSliderAutoGalleryHelper != null) {
            mContentMallSliderAutoGalleryHelper.start();
        }
    }
    //endregion

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // A failure of the caller itself is only logged and hides the spinner; no maintenance page
        // or retry is offered on this path.
        e.printStackTrace();

        setProgressBar(false);
    }

    @Override
    protected Bundle storeState(Bundle outState, Bundle inState) {
        // Delegates unchanged to the superclass.
        return super.storeState(outState, inState);
    }

    private HKTVScrollView getScrollView() {
        return mScrollView;
    }

    /**
     * Declared after its users; static initialisation still sets it before getGAScreenName can run
     * on any instance.
     */
    private static final String GA_SCREENNAME = GAUtils.COMMON_ZONE_FASHION;
}
