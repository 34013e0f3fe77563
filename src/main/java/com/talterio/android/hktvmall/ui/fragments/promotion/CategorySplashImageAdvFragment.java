/*
 * Shows a category splash advertisement as an overlay. onCreateView reads the image URI, the
 * click-through URL and the serialized advertisement object from the fragment arguments, loads the
 * image and sizes it to a 2:3 box. Loading the image records a promotion view through GTM and
 * Kafka when the advertisement object is present. A tap on the image runs the click-through as a
 * deeplink, records the click, then closes the hosting container; the close button logs its own
 * event and closes the same container. While shown, the shared promotion container's auto-close is
 * switched off, and onDestroy switches it back on.
 */
package com.talterio.android.hktvmall.ui.fragments.promotion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryAdvertisementSplash;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.fragmentcontainers.PromotionContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;

public class CategorySplashImageAdvFragment extends HKTVInternetFragment {

    protected SimpleDraweeView mPromotionImage;
    protected OverlayCloseButton mOverlayCloseButton;
    private String mPreloadedImageUri;
    private CategoryAdvertisementSplash mCategoryAdvertisementSplash;
    public static final String GA_SCREENNAME = "overlay";
    private final String CATEGORY_SPLASH_EVENT_CATEGORIES = "Category_Splashad";

    protected String mClickThroughUrl;

    public static final String BUNDLE_CATEGORY_SPLASH_LOAD = "category_image_splash";
    public static final String BUNDLE_CATEGORY_SPLASH_LOAD_IMAGE_URL = "category_image_splash_success_image";
    public static final String BUNDLE_CATEGORY_SPLASH_LOAD_CLICKTHROUGH_URL = "category_image_splash_click_through";


    /**
     * Returns null when there are no arguments or the stored value is not this type; the cast
     * failure is swallowed, so the image still shows and only the tracking blocks that need this
     * object are skipped.
     */
    private CategoryAdvertisementSplash getCategoryAdvertisementSplash() {
        try {
            if (getArguments() != null) return (CategoryAdvertisementSplash) getArguments().getSerializable(BUNDLE_CATEGORY_SPLASH_LOAD);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Falls back to "" only when there are no arguments or the read throws; a missing key still
     * gives null, which the later TextUtils.isEmpty checks treat the same as "".
     */
    private String getSplashClickThrough() {
        try {
            if (getArguments() != null) return getArguments().getString(BUNDLE_CATEGORY_SPLASH_LOAD_CLICKTHROUGH_URL);
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Null means no image: onCreateView then skips loadImage, so no click listener is set and no
     * view event is recorded.
     */
    private String getSplashImageDataFromBundle() {
        try {
            if (getArguments() != null) return getArguments().getString(BUNDLE_CATEGORY_SPLASH_LOAD_IMAGE_URL);
        } catch (Exception ignored) {

        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rtn = inflater.inflate(R.layout.fragment_category_splash_adv, container, false);
        mPromotionImage = (SimpleDraweeView) rtn.findViewById(R.id.ivPromotion);
        mOverlayCloseButton = rtn.findViewById(R.id.btnPromotionClose);
        mOverlayCloseButton.setFragment(this);
        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GTMUtils.gaEventBuilder("category_splash_ad_close").setCategoryId(GA_SCREENNAME)
                        .setLabelId("NA").ping(getActivity());
                closeSelfFragemnt();
            }
        });
        // All three values are read before loadImage, because its view tracking and the click
        // handler both check mCategoryAdvertisementSplash.
        mPreloadedImageUri = getSplashImageDataFromBundle();
        mClickThroughUrl = getSplashClickThrough();
        mCategoryAdvertisementSplash = getCategoryAdvertisementSplash();
        if (mPreloadedImageUri != null) {
            loadImage(mPreloadedImageUri, mPromotionImage, mClickThroughUrl);
        }

        // The size is applied whether or not an image was loaded.
        initialSize(mPromotionImage);

        return rtn;
    }
    /**
     * Closes the container that hosts this fragment; it does nothing when the fragment is not
     * found in a bundle or the bundle has no container.
     */
    private void closeSelfFragemnt() {
        FragmentUtils.FragmentBundle fb = FragmentUtils.findFragmentBundle(this);
        if(fb != null && fb.getContainer() != null)fb.getContainer().close();
    }

    private void initialSize(View promotView){

        int w = ScreenUtils.getScreenWidth();
        // Multiplication comes before division, so a width of 1081 px gives 3243 / 2 = 1621 px,
        // and 1080 px gives 1620 px.
        int h = w * 3/2; //force the ratio 2:3
        float density = getResources().getDisplayMetrics().density;
        int closeBtnWidthDp = 25;
        // At density 3.0 this is 25 * 3.0 = 75 px.
        float closeBtnHeightPx = closeBtnWidthDp*density;
        // centre the image vertically in the space left beside the close button
        int availableHeight = (int)(ScreenUtils.getScreenHeight() - h - closeBtnHeightPx);
        // Example: screen height 2340, h 1620 and a 75 px button leave 645, so the top margin is
        // 322; when the image and button are taller than the screen, the margin is clamped to 0
        // rather than going negative.
        int topMargin = Math.max(0, availableHeight/2);
        // These params set full width and the computed height, and they replace the size and
        // margins given in the layout file.
        ViewGroup.MarginLayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        lp.setMargins(0, topMargin, 0, 0);
        promotView.setLayoutParams(lp);

    }
    private void loadClickThroughUsingDeeplink(String clickedURL) {
        // An empty URL or a detached fragment makes the tap do nothing, and the container stays
        // open.
        if(!TextUtils.isEmpty(clickedURL) && getActivity() != null){
            DeeplinkParser parse = DeeplinkParser.Parse(clickedURL);
            DeeplinkExecutor logicChecker = DeeplinkExecutor.Create(getActivity(), parse).setAllowExternalBrowser(true);
            logicChecker.execute();
            if (mCategoryAdvertisementSplash != null) {
                // Label parts are the ad name or "NA", the URL or "NA", and "mabs_" plus the ref
                // id, or "mabs_false" when there is no ref id.
                GTMUtils.gaEventBuilder("category_splash_ad")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mCategoryAdvertisementSplash.getName(), "NA"),
                                StringUtils.getFirstNonEmptyString(clickedURL, "NA"),
                                StringUtils.isNullOrEmpty(mCategoryAdvertisementSplash.getMabsRefId())?"mabs_" + "false": "mabs_" + mCategoryAdvertisementSplash.getMabsRefId())
                        .ping(getActivity());

                // The promotion id prefers the ref id, then the name, then "mabs_false", the same
                // id that loadImage uses for the view event.
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "category_splash_ad")
                        .setCreativeScreenName(GA_SCREENNAME)
                        .addPromotion(StringUtils.getFirstNonEmptyString(clickedURL, "NA"),
                                StringUtils.getFirstNonEmptyString(mCategoryAdvertisementSplash.getMabsRefId(), mCategoryAdvertisementSplash.getName(), "mabs_" + "false" ))
                        .ping(getActivity());

                String locationName = StringUtils.join("_", GA_SCREENNAME, "category_splash_ad");

                // Same location and item as the view ping in loadImage; the only difference is the
                // boolean, false here and true there.
                KafkaUtils.pingPromotion(getActivity(), false, locationName, "", KafkaUtils.getItemsForSingleItemPromotion(mCategoryAdvertisementSplash.getName(), 0,
                        mCategoryAdvertisementSplash.getMabsRefId(), clickedURL));
            }

            // Runs even when the advertisement object is null, so a tap always closes the overlay
            // once the deeplink has been executed.
            closeSelfFragemnt();
        }
    }
    /**
     * The click listener is set on mPromotionImage rather than on the simpleDraweeView argument;
     * the only call passes that same view.
     */
    private void loadImage(String preloadImageUri, SimpleDraweeView simpleDraweeView, final String clickedURL) {
        if(preloadImageUri != null){
            HKTVImageUtils.loadImage(preloadImageUri, simpleDraweeView, true);

            // Without a click-through URL the image gets no listener and cannot be tapped.
            if(!TextUtils.isEmpty(clickedURL)) {
                mPromotionImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap is dropped when the shared click detector rejects it.
                        if(!HKTVmall.getClickEventDetector().onEvent(null)){return;}
                        loadClickThroughUsingDeeplink(clickedURL);
                    }
                });
            }
            // A view event is sent on each onCreateView that loads an image, so a recreated view
            // records it again.
            if(mCategoryAdvertisementSplash != null) {
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "category_splash_ad")
                        .setCreativeScreenName(GA_SCREENNAME)
                        .addPromotion(StringUtils.getFirstNonEmptyString(clickedURL, "NA"),
                                StringUtils.getFirstNonEmptyString(mCategoryAdvertisementSplash.getMabsRefId(), mCategoryAdvertisementSplash.getName(), "mabs_" + "false" ))
                        .ping(getActivity());

                String locationName = StringUtils.join("_", GA_SCREENNAME, "category_splash_ad");
                KafkaUtils.pingPromotion(getActivity(), true, locationName, "", KafkaUtils.getItemsForSingleItemPromotion(mCategoryAdvertisementSplash.getName(), 0,
                        mCategoryAdvertisementSplash.getMabsRefId(), clickedURL));
            }
        }
    }

    @Override
    public String getGAScreenName() {
        return "CategorySplashImageAdvFragment";
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        // The promotion container is a static shared instance; its no-auto-close flag stays set
        // while this fragment exists and is cleared in onDestroy.
        if (ContainerUtils.S_PROMOTION_CONTAINER != null)
            ContainerUtils.S_PROMOTION_CONTAINER.setmNoAutoClose(true);
    }

    @Override
    public void onDestroy() {
        if (ContainerUtils.S_PROMOTION_CONTAINER != null)
            ContainerUtils.S_PROMOTION_CONTAINER.setmNoAutoClose(false);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


}
