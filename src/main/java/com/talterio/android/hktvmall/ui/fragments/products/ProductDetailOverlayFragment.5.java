package com.talterio.android.hktvmall.ui.fragments.products;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.community.CommunityImage;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommendResp;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.PiProductBriefAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductRecommendHorizontalAdapter;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.community.CommunityReviewDetailsFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductVariantSelectHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.community.CommunityReviewWallReportViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.community.CommunityProductReviewCellItemView;
import com.talterio.android.hktvmall.ui.views.hktv.community.CommunityProductReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnLikeReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReplyReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReportReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReviewImageClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailOverlayFragment extends LifecycleAwareHKTVInternetFragment implements HKTVCaller.CallerCallback, ProductVariantSelectHelper.Listener {

    protected CommunityReviewWallReportViewModel mCommunityReviewWallReportViewModel;

    private String mProductId;
    private OCCProduct mProduct;

    //Section View
    private PiProductBriefAdapter mPiMayLikeAdapter;
    private PiProductBriefAdapter mPiViewViewAdapter;
    private PiProductBriefAdapter mPiSameShopAdapter;

    private PiProductBriefAdapter mPiBuyBuyAdapter;
    private TextView mPiSameShopTitleTv;

    private TextView mPiViewViewTitleTv;

    private ProductRecommendHorizontalAdapter mRecommendationSubCatAdapter;
    private ProductRecommendHorizontalAdapter mRecommendationSkuAdapter;
    private ProductRecommendHorizontalAdapter mRecommendationCategoryAdapter;
    private View[] mViewShortcut;
    private View mNavigationHighlight;
    private HKTVTextView mNavigationText1;
    private HKTVTextView mNavigationText2;
    private View mNavigationSplitter2;
    private HKTVTextView mNavigationText3;
    private HKTVTextView mNavigationText4;
    // 100 description, 101 photos, 102 store, 103 recommendation
    private int mCurrentViewShortcut = 100;

    // STORE Section View
    private View mStoreLayout;
    private ImageView mStoreLogoImage;
    private HKTVTextView mStoreNameText;
    private View mStoreDescriptionLayout;
    private HKTVTextView mStoreDescriptionText;

    // Recent Viewed Section View
    private View mRecentlyLayout;

    // Photos Layout
    private View mPhotosLayout;

    // Recommendation Layout
    private View mRecommendationLayout;

    private View mRecommendationSubCatLayout;
    private View mRecommendationSkuLayout;
    private View mRecommendationCategoryLayout;

    private HKTVTextView mRecommendationSubCatTitleText;
    private HKTVTextView mRecommendationSkuTitleText;
    private HKTVTextView mRecommendationCategoryTitleText;

    private View mPiRecommendationSameShopLayout;
    private View mPiRecommendationShopPopularLayout;
    private View mPiRecommendationViewViewLayout;
    private View mPiRecommendationBuyBuyLayout;

    private TextView mPiBuyBuyTitleTv;

    private CommunityProductReviewView mCommunityProductLatestReviewUI;
    private View mPiRecommendationMayLikeLayout;
    private TextView mPiMayLikeTitleTv;

    private static class WebViewState {
        public String baseUrl;
        public String data;
        public String mimeType;
        public String encoding;
        public String historyUrl;

        public WebViewState(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            this.baseUrl = baseUrl;
            this.data = data;
            this.mimeType = mimeType;
            this.encoding = encoding;
            this.historyUrl = historyUrl;
        }
    }

    private WebViewState mWebViewState;


    // Lastest Community Reviews
    private void updateLatestReviewUI() {
        if (null == mCommunityProductLatestReviewUI) {
            return;
        }
        mCommunityProductLatestReviewUI.setOnReplyReviewClickListener(new OnReplyReviewClickListener() {
            @Override
            public void onReplyReviewClick(CommunityBaseData.Datum d) {
                if (null != d) {
                    // The review is opened with the activity's framework FragmentManager in the
                    // menu overlay container, sliding in from the bottom. This requires
                    // getActivity() to be non-null when the tap happens.
                    final CommunityReviewDetailsFragment fragment = CommunityReviewDetailsFragment.newInstance(d.getId());
                    FragmentUtils.transaction(
                            getActivity().getFragmentManager(),
                            ContainerUtils.S_MENUOVERLAY_CONTAINER,
                            ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                            fragment,
                            true,
                            false,
                            R.anim.slide_in_from_bottom,
                            R.anim.slide_out_to_bottom);
                }

            }
        });

        mCommunityProductLatestReviewUI.setReviewActionListener(new CommunityProductReviewCellItemView.ReviewActionListener() {

            @Override
            public void onImageClick(List<String> urls, int selectedIndex) {
                openReviewImage(ProductDetailOverlayFragment.this, urls, selectedIndex);
            }
        });

        mCommunityProductLatestReviewUI.setReviewImageClickListener(new OnReviewImageClickListener() {
            @Override
            public void onReviewImageClick(ArrayList<CommunityImage> imageList, int selectedIndex) {
                if (null != imageList && !imageList.isEmpty()) {

                    List<String> imgUrlList = new ArrayList<>();
                    for (CommunityImage image : imageList) {
                        imgUrlList.add(image.getUrl());
                    }
                    openReviewImage(ProductDetailOverlayFragment.this, imgUrlList, selectedIndex);
                }
            }
        });

        mCommunityProductLatestReviewUI.setOnReportReviewClickListener(new OnReportReviewClickListener() {
            @Override
            public void onReportReviewClick(String reviewId, boolean isReviewWall) {
                if (null != reviewId && null != getActivity()) {
                    // Only one report can be in progress at a time. Taps while a review id is
                    // already being reported are ignored.
                    if (mCommunityReviewWallReportViewModel.getReportingReviewId() == null) {
                        mCommunityReviewWallReportViewModel.startReportReview(reviewId, isReviewWall, "REVIEW");
                    }
                }
            }
        });

        mCommunityProductLatestReviewUI.setOnLikeReviewClickListener(new OnLikeReviewClickListener() {
            @Override
            public void onLikeReviewClick(boolean isLike, String reviewID, int position) {
                String label = isLike ? "useful_review" : "remove_useful_review";
                // The label pair is the mall uid and the review id, each falling back to "NA" when
                // empty. String.valueOf never returns null, so a null uid becomes the text "null"
                // rather than "NA".
                GTMUtils.gaEventBuilder(label)
                        .setCategoryId("additional_order_product_details")
                        .setLabelId(StringUtils.getFirstNonEmptyString(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()), "NA"),
                                StringUtils.getFirstNonEmptyString(reviewID, "NA"))
                        .ping(getActivity());
            }
        });
    }

    /**
     * The mask height is applied through the layout params, so the mask view must sit inside a
     * RelativeLayout or the cast fails. The navigation bar, bottom tab and buy bar are always made
     * visible, whatever the height.
     */
    private void updateOverlayMaskView(View maskView, View navBarLayout, View navBarBottomTab, View buyBarLayout, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
        params.height = height;
        maskView.setLayoutParams(params);

        navBarLayout.setVisibility(View.VISIBLE);
        navBarBottomTab.setVisibility(View.VISIBLE);
        buyBarLayout.setVisibility(View.VISIBLE);
    }

    private void updatePhotos() {
        if (!isAdded()) {
            return;
        }

        if (mProduct == null) {
            return;
        }

        final List<String> defaultImages = mProduct.getDefaultImageList();
        final int defaultImageSize = defaultImages.size();

        final List<String> streetImages = mProduct.getStreetImage();

        // Both source lists must be non-null, because addAll throws on a null collection.
        final List<String> images = new ArrayList<String>() {
            {
                addAll(defaultImages);
                addAll(streetImages);
            }
        };
        int imageSize = images.size();
        boolean isHideGalleryPhotos = mProduct.isHideGalleryPhotos();
        // When gallery photos are hidden, only the street images count. For example, 3 default and
        // 2 street images give a count of 2, and with no street images the count is 0, so the
        // photos tab is hidden.
        if (isHideGalleryPhotos) {
            imageSize = imageSize - defaultImageSize;
        }
        if (imageSize > 0) {
            mPhotosLayout.setVisibility(View.VISIBLE);
            mNavigationText2.setVisibility(View.VISIBLE);
            mNavigationSplitter2.setVisibility(View.VISIBLE);
            StringBuilder html = new StringBuilder();
            html.append("<html style=\"margin: 0; padding: 0;\"><head></head><body style=\"margin: 0; padding: 0;\">");
            // The loop walks the combined list so that index stays the position in defaults
            // followed by streets. Hidden defaults are skipped without renumbering, so the
            // viewPhoto index for the first street image is still defaultImageSize.
            for (int index = 0; index < images.size(); index++) {
                if (!isHideGalleryPhotos || index >= defaultImageSize) {
                    // The click calls window.ji.viewPhoto with the list index, which only works if
                    // the WebView registers a JavaScript interface named "ji".
                    html.append("<img src=\"" + OCCUtils.getImageLink(images.get(index)) + "\" width=\"100%\" onclick=\"javascript:window.ji.viewPhoto(" + index + ");\" \\>");
                }
            }
            html.append("</body></html>");
            // The page state is saved before updateWebviewContent runs, so the same HTML can be
            // reloaded later. The base URL is built from the product id.
            mWebViewState = new WebViewState("pdp://" + mProductId, html.toString(), "text/html", "utf-8", "");
            updateWebviewContent();
        } else {
            mPhotosLayout.setVisibility(View.GONE);
            mNavigationText2.setVisibility(View.GONE);
            mNavigationSplitter2.setVisibility(View.GONE);
        }
    }

    private void updateRecentlyView() {
        if (!isAdded()) {
            return;
        }
        // The recently viewed section is always hidden once the fragment is added.
        mRecentlyLayout.setVisibility(View.GONE);
    }

    private void updateRecommendPi(PiPDPRecommendResp piPDPRecommendResp) {
        // Every recommendation block starts hidden, so a block missing from this response, or a
        // fragment not yet added, shows nothing from an earlier response.
        mPiRecommendationSameShopLayout.setVisibility(View.GONE);
        mPiRecommendationShopPopularLayout.setVisibility(View.GONE);
        mPiRecommendationViewViewLayout.setVisibility(View.GONE);
        mPiRecommendationBuyBuyLayout.setVisibility(View.GONE);
        mPiRecommendationMayLikeLayout.setVisibility(View.GONE);

        if (isAdded() && mProduct != null) {
            // The store-specific and store-popular blocks are merged into this one list and shown
            // through the same-shop adapter. Its name marks it as the store-specific list.
            PiPDPRecommend mixPopularRecommend = new PiPDPRecommend();
            mixPopularRecommend.name = "igdrec_1_productstore";
            // Only recommend blocks with a non-empty name and non-null items are read. Names not
            // listed in the switch are ignored, and the layouts keep the GONE state set above.
            for (PiPDPRecommend recommend : piPDPRecommendResp) {
                if (TextUtils.isEmpty(recommend.name) || recommend.getItems() == null) {
                    continue;
                }
                switch (recommend.name) {
                    case "igdrec_1_productstore_popular":
                        mixPopularRecommend.addItems(recommend.getItems());
                        if (TextUtils.isEmpty(mixPopularRecommend.getRawTitle()) && !TextUtils.isEmpty(recommend.getRawTitle())) {
                            mixPopularRecommend.setRawTitle(recommend.getRawTitle());
                        }
                        break;
                    case "igdrec_1_productstore":
                        // Store-specific items are inserted at index 0, so they come before any
                        // popular items whatever order the two blocks arrive in. A store-specific
                        // title always wins, and a popular title is used only when no title is set
                        // yet.
                        mixPopularRecommend.addItems(0, recommend.getItems());
                        if (!TextUtils.isEmpty(recommend.getRawTitle())) {
                            mixPopularRecommend.setRawTitle(recommend.getRawTitle());
                        }
                        break;
                    case "igdrec_1_product_bb": {
                        boolean loadDone = updateRecommendPiBuyBuy(recommend.getItems());
                        mPiBuyBuyTitleTv.setText(recommend.getTitle());
                        // The layout shows only when the adapter accepted the data and the block
                        // itself allows display. A null adapter counts as not loaded.
                        mPiRecommendationBuyBuyLayout.setVisibility(loadDone && recommend.canDisplay() ? View.VISIBLE : View.GONE);
                        break;
                    }
                    case "igdrec_1_product": {
                        boolean loadDone = updateRecommendPiViewView(recommend.getItems());
                        mPiViewViewTitleTv.setText(recommend.getTitle());
                        mPiRecommendationViewViewLayout.setVisibility(loadDone && recommend.canDisplay() ? View.VISIBLE : View.GONE);
                        break;
                    }
                    case "igdrec_1": {
                        boolean loadDone = updateRecommendPiMayLike(recommend.getItems());
                        mPiMayLikeTitleTv.setText(recommend.getTitle());
                        mPiRecommendationMayLikeLayout.setVisibility(loadDone && recommend.canDisplay() ? View.VISIBLE : View.GONE);
                        break;
                    }
                }
            }

            // This runs after the loop so the merged list is complete. If neither store block
            // arrived, the list is empty and visibility depends on what the adapter returns for
            // empty data and on canDisplay().
            boolean loadDone = updateRecommendPiSameShop(mixPopularRecommend.getItems());
            mPiSameShopTitleTv.setText(mixPopularRecommend.getTitle());
            mPiRecommendationSameShopLayout.setVisibility(loadDone && mixPopularRecommend.canDisplay() ? View.VISIBLE : View.GONE);

            //the specific and popular lists are merged into the same shop list
            mPiRecommendationShopPopularLayout.setVisibility(View.GONE);
        }
    }

    private boolean updateRecommendPiBuyBuy(List<PiProduct> productList) {
        if (mPiBuyBuyAdapter != null) {
            // The %s in the list name is filled in by getRecommendListName. If the adapter is
            // null, false is returned, which keeps the matching layout hidden.
            return mPiBuyBuyAdapter.setProductData(getRecommendListName("product-%s_igdrec_1_product_bb"), productList);
        }
        return false;
    }

    private boolean updateRecommendPiMayLike(List<PiProduct> productList) {
        if (mPiMayLikeAdapter != null) {
            return mPiMayLikeAdapter.setProductData(getRecommendListName("ymal-%s_igdrec_1"), productList);
        }
        return false;
    }

    /**
     * shop specific and  shop popular will merge together. so, we need use same adapter
     *
     * @param productList productList
     * @return load ok
     */
    private boolean updateRecommendPiSameShop(List<PiProduct> productList) {
        if (mPiSameShopAdapter != null) {
            return mPiSameShopAdapter.setProductData(getRecommendListName("product-store-specific-%s_igdrec_1_productstore"), productList);
        }
        return false;
    }

    private boolean updateRecommendPiViewView(List<PiProduct> productList) {
        if (mPiViewViewAdapter != null) {
            return mPiViewViewAdapter.setProductData(getRecommendListName("product-%s_igdrec_1_product"), productList);
        }

        return false;
    }

    private void updateRecommendation() {
        if (!isAdded()) {
            return;
        }
        if (mProduct == null) {
            return;
        }
        // The old recommendation layout is always hidden when a product is present. The lists are
        // filled separately in updateRecommendationLists.
        mRecommendationLayout.setVisibility(View.GONE);
    }

    private void updateRecommendationLists() {
        if (!isAdded()) {
            return;
        }
        if (mProduct == null) {
            return;
        }
        // Each recommendation image is sized to one third of the screen width, for example 360 on
        // a 1080-pixel-wide screen.
        final int validWidth = ScreenUtils.getScreenWidth() / 3;

        List<OCCProduct> subCatList = mProduct.getRecommendationLevelSubCatList();
        List<OCCProduct> skuList = mProduct.getRecommendationLevelSkuList();
        List<OCCProduct> categoryList = mProduct.getRecommendationLevelCategoryList();

        boolean subCatAvailable = subCatList != null && subCatList.size() > 0;
        boolean skuAvailable = skuList != null && skuList.size() > 0;
        boolean categoryAvailable = categoryList != null && categoryList.size() > 0;

        // Each of the three lists is shown only when it is non-null and non-empty. Otherwise its
        // layout is hidden, so data from an earlier product does not stay on screen.
        if (subCatAvailable) {
            mRecommendationSubCatLayout.setVisibility(View.VISIBLE);
            String subTitle = mProduct.getRecommendationLevelSubCatName();
            if (StringUtils.isNullOrEmpty(subTitle)) {
                // When there is no sub-category title, the header falls back to a format string
                // filled with the brand name.
                subTitle = String.format(getSafeString(R.string.product_detail_recommendation_levelsubcat_section_header), mProduct.getBrandName());
            }

            mRecommendationSubCatTitleText.setText(subTitle);
            mRecommendationSubCatAdapter.setImageSize(validWidth);
            mRecommendationSubCatAdapter.setData(subCatList);
            mRecommendationSubCatAdapter.notifyDataSetChanged();
        } else {
            mRecommendationSubCatLayout.setVisibility(View.GONE);
        }

        if (skuAvailable) {
            mRecommendationSkuLayout.setVisibility(View.VISIBLE);
            String skuTitle = mProduct.getRecommendationLevelSkuName();
            if (StringUtils.isNullOrEmpty(skuTitle)) {
                skuTitle = getSafeString(R.string.product_detail_recommendation_levelsku_section_header);
            }
            mRecommendationSkuTitleText.setText(skuTitle);
            mRecommendationSkuAdapter.setImageSize(validWidth);
            mRecommendationSkuAdapter.setData(skuList);
            mRecommendationSkuAdapter.notifyDataSetChanged();
        } else {
            mRecommendationSkuLayout.setVisibility(View.GONE);
        }

        if (categoryAvailable) {
            mRecommendationCategoryLayout.setVisibility(View.VISIBLE);
            String categoryTitle = mProduct.getRecommendationLevelCategoryName();
            if (StringUtils.isNullOrEmpty(categoryTitle)) {
                categoryTitle = getSafeString(R.string.product_detail_recommendation_levelcategory_section_header);
            }
            mRecommendationCategoryTitleText.setText(categoryTitle);
            mRecommendationCategoryAdapter.setImageSize(validWidth);
            mRecommendationCategoryAdapter.setData(categoryList);
            mRecommendationCategoryAdapter.notifyDataSetChanged();
        } else {
            mRecommendationCategoryLayout.setVisibility(View.GONE);
        }
    }

    private void updateSectionIndicator() {
        int selectWidth = 0;
        float lineStartX = 0;

        // Codes 100 to 103 map to navigation texts 1 to 4. An unknown code returns before any
        // selection state or the highlight is changed.
        switch (mCurrentViewShortcut) {
            case 100:
                // The widths come from measured values, so this gives 0 before the views have been
                // measured.
                selectWidth = mNavigationText1.getMeasuredWidth();
                lineStartX = mNavigationText1.getX();
                break;
            case 101:
                selectWidth = mNavigationText2.getMeasuredWidth();
                lineStartX = mNavigationText2.getX();
                break;
            case 102:
                selectWidth = mNavigationText3.getMeasuredWidth();
                lineStartX = mNavigationText3.getX();
                break;
            case 103:
                selectWidth = mNavigationText4.getMeasuredWidth();
                lineStartX = mNavigationText4.getX();
                break;
            default:
                return;
        }

        // The X position is truncated to whole pixels and used as the highlight's translationX.
        // This assumes the highlight starts at the same origin as the navigation texts.
        int diff = (int) (lineStartX);

        mNavigationText1.setSelected(false);
        mNavigationText2.setSelected(false);
        mNavigationText3.setSelected(false);
        mNavigationText4.setSelected(false);

        switch (mCurrentViewShortcut) {
            case 100:
                mNavigationText1.setSelected(true);
                break;
            case 101:
                mNavigationText2.setSelected(true);
                break;
            case 102:
                mNavigationText3.setSelected(true);
                break;
            case 103:
                mNavigationText4.setSelected(true);
                break;
            default:
                return;
        }

        final ViewGroup.LayoutParams params = mNavigationHighlight.getLayoutParams();
        params.width = selectWidth;
        mNavigationHighlight.setLayoutParams(params);
        // The highlight width is set at once, while its position animates over 150 ms.
        mNavigationHighlight.animate().setDuration(150).translationX(diff);
    }

    private void updateStore() {
        if (!isAdded()) {
            return;
        }
        if (mProduct == null) {
            return;
        }
        // With an empty description, the third shortcut slot points at the store layout instead.
        if (TextUtils.isEmpty(mProduct.getDescription())) {
            mViewShortcut[2] = mStoreLayout;
        }

        final String imageUrl = OCCUtils.getImageLink(mProduct.getStoreLogoUrl());
        // The logo is reloaded only when the URL differs from the view's tag. This avoids
        // reloading the same image on repeated updates.
        if (mStoreLogoImage.getTag() == null || !mStoreLogoImage.getTag().equals(imageUrl)) {
            mStoreLogoImage.setTag(imageUrl);
            HKTVImageUtils.loadImage(imageUrl, mStoreLogoImage);
        }

        mStoreNameText.setText(mProduct.getStoreName());
        // The store description row is hidden when the description is null or empty.
        if (!StringUtils.isNullOrEmpty(mProduct.getStoreDescription())) {
            mStoreDescriptionLayout.setVisibility(View.VISIBLE);
            mStoreDescriptionText.setText(mProduct.getStoreDescription());
        } else {
            mStoreDescriptionLayout.setVisibility(View.GONE);
        }
    }
}
