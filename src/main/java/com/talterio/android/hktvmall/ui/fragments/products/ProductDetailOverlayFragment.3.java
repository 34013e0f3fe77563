package com.talterio.android.hktvmall.ui.fragments.products;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetCurrentUserReviewTokenCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetReviewStatusByProductCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetProductCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetProductReviewableCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetPdpProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetPdpProductStoreCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetPdpYmalCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.community.CurrentUserReviewToken;
import com.talterio.android.hktvlib.bg.objects.community.ReviewStatusByProduct;
import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewable;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommendResp;
import com.talterio.android.hktvlib.bg.parser.community.GetCurrentUserReviewTokenParser;
import com.talterio.android.hktvlib.bg.parser.community.GetReviewStatusByProductParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetProductParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetProductReviewableParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetProductRecommendParser;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.product.ProductHistoryWorker;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.stores.StoreEnhancedFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.GoogleAdwordsUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductVariantSelectHelper;
import com.talterio.android.hktvmall.ui.viewmodel.community.CommunityProductReviewViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.community.CommunityProductReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ShopRateTagView;
import java.util.List;

/**
 * Product detail overlay. One instance answers every caller and parser it sets up, so each parser
 * keeps its own callback for the response it handles.
 */
public class ProductDetailOverlayFragment extends LifecycleAwareHKTVInternetFragment implements HKTVCaller.CallerCallback, ProductVariantSelectHelper.Listener {

    private int mCurrentViewShortcut = 100;

    private String mProductId;
    private boolean mNoStockRedirect = false;
    private OCCProduct mProduct;
    private GetProductCaller mGetProductCaller;
    private GetProductParser mGetProductParser;

    private GetProductReviewableCaller mGetProductReviewableCaller;
    private GetProductReviewableParser mGetProductReviewableParser;

    private PiGetPdpProductCaller mPiGetPdpProductCaller;
    private PiGetProductRecommendParser mPiGetPdpProductParser;

    private PiGetPdpProductStoreCaller mPiGetPdpProductStoreCaller;
    private PiGetProductRecommendParser mPiGetPdpProductStoreParser;

    private PiGetPdpYmalCaller mPiGetPdpYmalCaller;
    private PiGetProductRecommendParser mPiGetPdpYmalParser;

    private View mRecommendationLayout;

    private View mRecommendationCategoryLayout;
    private View mRecommendationSkuLayout;
    private View mRecommendationSubCatLayout;

    private View mPiRecommendationBuyBuyLayout;
    private View mPiRecommendationViewViewLayout;
    private View mPiRecommendationSameShopLayout;
    private View mPiRecommendationShopPopularLayout;
    private View mPiRecommendationMayLikeLayout;

    private View mDetailContentBlock;
    private HKTVWebView mDetailContentWeb;
    private HKTVTextView mDetailMoreText;
    private View mDetailMargin;
    private View mDetailOverlay;

    private Bundle mBundle;

    // Community
    private GetReviewStatusByProductCaller mGetReviewStatusByProductCaller;
    private GetReviewStatusByProductParser mGetReviewStatusByProductParser;
    private GetCurrentUserReviewTokenCaller mGetCurrentUserReviewTokenCaller;
    private GetCurrentUserReviewTokenParser mGetCurrentUserReviewTokenParser;

    private CommunityProductReviewViewModel mCommunityProductReviewViewModel;
    private CommunityProductReviewView mCommunityProductLatestReviewUI;

    boolean mIsReviewable = false;
    boolean mAlreadyReviewable = false;
    // Community

    private Handler mAnchorHandler = new Handler();
    private View.OnLayoutChangeListener mAnchorLayoutListener;
    private Runnable mAnchorRunnable;

    /**
     * Switches the page to another variant. The no-stock redirect is turned off for this fetch,
     * and the view is toggled before new data arrives.
     */
    private void gotoVariant(String goalProductId) {
        mProductId = goalProductId;
        mNoStockRedirect = false;
        toggleView(true);
        fetchData();
    }

    /**
     * Both checks run before navigating. Without a product there is nothing to review, and an
     * unreviewable product shows a message instead of the form.
     */
    private void gotoWriteReview() {
        if (mProduct == null) {
            // empty product
            return;
        }

        if (!mIsReviewable) {
            showReviewableMessage();
            return;
        }

        // Reset before opening the form. The event below is sent for both form types.
        mAlreadyReviewable = false;
        // The config flag picks the form. The enhanced form gets the whole product, while the
        // other gets only the id.
        if (HKTVmallHostConfig.OPTIONAL_REVIEW_HEADLINE) {
            ProductEnhancedWriteReviewFragment fragment = new ProductEnhancedWriteReviewFragment();
            fragment.setProduct(mProduct);
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        } else {
            ProductWriteReviewFragment fragment = new ProductWriteReviewFragment();
            fragment.setProductId(mProduct.getId());
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }

        // The label is "<primary category code>_<product id>", for example "AA01_H123" for
        // category AA01 and product H123.
        GTMUtils.pingEvent(getActivity(), "additional_order_product_details", "write_review", String.format("%s_%s", mProduct.getPrimaryCatCode(), mProductId), 0L);
    }

    /**
     * Opens the store page in the content container. Nothing happens until a product has loaded.
     */
    private void gotoStore() {
        if (mProduct == null) {
            // empty product
            return;
        }
        StoreEnhancedFragment fragment = new StoreEnhancedFragment();
        fragment.setStoreId(mProduct.getStoreId());
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Hides every recommendation layout, both the category, SKU and sub-category blocks and all
     * the Pi blocks.
     */
    private void handleRecommendation() {
        mRecommendationLayout.setVisibility(View.GONE);
        mRecommendationCategoryLayout.setVisibility(View.GONE);
        mRecommendationSkuLayout.setVisibility(View.GONE);
        mRecommendationSubCatLayout.setVisibility(View.GONE);

        mPiRecommendationBuyBuyLayout.setVisibility(View.GONE);
        mPiRecommendationViewViewLayout.setVisibility(View.GONE);
        mPiRecommendationSameShopLayout.setVisibility(View.GONE);
        mPiRecommendationShopPopularLayout.setVisibility(View.GONE);
        mPiRecommendationMayLikeLayout.setVisibility(View.GONE);
    }

    /**
     * The image list and the start index go straight to the photo page, which opens in the logon
     * container.
     */
    private void onReviewOrReplyImageClick(List<String> imgList, int index) {
        ProductPhotoFragment fragment = new ProductPhotoFragment(101, index);
        fragment.setList(imgList);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }


    /**
     * Needs mBundle set and setupApi already run, because mGetProductParser and mGetProductCaller
     * are used here. A missing "A" key gives an empty id, and an empty id never triggers a network
     * fetch.
     */
    private void restoreState() {
        mProductId = mBundle.getString("A", "");

        // First try to restore the product page data.
        boolean restoreSucess = mGetProductParser.parseAll(mBundle);
        // Fetch only when the saved product data cannot be parsed back and an id exists to fetch
        // by.
        if (!restoreSucess && !mProductId.equals("")) {
            mGetProductCaller.fetch(mProductId, mNoStockRedirect);
        }
    }

    /**
     * Reloads the current product with the no-stock redirect turned off, the same as a variant
     * switch but without toggling the view.
     */
    private void refreshSlient() {
        mNoStockRedirect = false;
        fetchData();
    }

    private void setContentMenu() {
    }

    /**
     * The callers and parsers are built from mBundle, so mBundle must be assigned before this
     * runs.
     */
    private void setupApi() {
        mGetProductCaller = new GetProductCaller(mBundle);
        mGetProductCaller.setCallerCallback(this);

        mGetProductReviewableCaller = new GetProductReviewableCaller(mBundle);
        mGetProductReviewableCaller.setCallerCallback(this);

        mPiGetPdpProductCaller = new PiGetPdpProductCaller(mBundle);
        mPiGetPdpProductCaller.setCallerCallback(this);

        mPiGetPdpProductStoreCaller = new PiGetPdpProductStoreCaller(mBundle);
        mPiGetPdpProductStoreCaller.setCallerCallback(this);

        mPiGetPdpYmalCaller = new PiGetPdpYmalCaller(mBundle);
        mPiGetPdpYmalCaller.setCallerCallback(this);

        mGetReviewStatusByProductCaller = new GetReviewStatusByProductCaller(mBundle);
        mGetReviewStatusByProductCaller.setCallerCallback(this);

        mGetCurrentUserReviewTokenCaller = new GetCurrentUserReviewTokenCaller(mBundle);
        mGetCurrentUserReviewTokenCaller.setCallerCallback(this);

        mGetProductParser = new GetProductParser();
        mGetProductParser.setCallback(new GetProductParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
                setProgressBar(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(OCCProduct product) {
                // The variant helper may be absent. When present, it gets the product before the
                // view is shown, so variant choices match the loaded product.
                if (getVariantSelectHelper(ProductDetailOverlayFragment.this) != null) {
                    getVariantSelectHelper(ProductDetailOverlayFragment.this).setProduct(product);
                }
                toggleView(false);
                applyProduct(ProductDetailOverlayFragment.this, product);

                // Review status is fetched only when its endpoint is configured. It uses the base
                // product id, not the variant id.
                if (!TextUtils.isEmpty(HKTVLibHostConfig.COMMUNITY_GET_REVIEW_STATUS_BY_PRODUCT)) {
                    getReviewStatusByProductCaller(ProductDetailOverlayFragment.this).fetch(product.getBaseProductId());
                }

                FaceBookUtils.logViewProduct(product, product.getId(), product.getStoreId());
                GoogleAdwordsUtils.pingProductDetailPage(HKTVmall.getInstance(), product.getId(), product.getPrimaryCatCode());
            }
        });

        mGetProductReviewableParser = new GetProductReviewableParser();
        mGetProductReviewableParser.setCallback(new GetProductReviewableParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                ex.printStackTrace();
                setProgressBar(false);
                openWriteReview(ProductDetailOverlayFragment.this);
            }

            @Override
            public void onSuccess(ProductReviewable response) {
                // A null response also keeps the previous mIsReviewable.
                if (response != null) {
                    mIsReviewable = response.reviewable;
                }
                openWriteReview(ProductDetailOverlayFragment.this);
            }
        });

        // One callback is shared by the three recommendation parsers below. Their answers arrive
        // in any order and are merged into a single response object. Once the fail flag is set,
        // every later answer is ignored, both success and failure, so one failed request ends
        // recommendations for this product.
        PiGetProductRecommendParser.Callback recommendCallback = new PiGetProductRecommendParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                // Failure is handled once: after the flag is set, later failures skip logging and
                // re-hiding.
                if (isPiRecommendFail(ProductDetailOverlayFragment.this)) {
                    return;
                }

                ex.printStackTrace();
                setPiRecommendFail(ProductDetailOverlayFragment.this, true);
                hideRecommendations(ProductDetailOverlayFragment.this);
            }

            @Override
            public void onSuccess(PiPDPRecommendResp resp) {
                if (isPiRecommendFail(ProductDetailOverlayFragment.this)) {
                    return;
                }

                // The first answer becomes the merged response, and later answers are added to it
                // with addAll.
                if (getPiPDPRecommendResp(ProductDetailOverlayFragment.this) == null) {
                    setPiPDPRecommendResp(ProductDetailOverlayFragment.this, resp);
                } else {
                    getPiPDPRecommendResp(ProductDetailOverlayFragment.this).addAll(resp);
                }
                // failed before, or every request has answered and all came back empty
                setPiRecommendFail(ProductDetailOverlayFragment.this,
                        isPiRecommendFail(ProductDetailOverlayFragment.this)
                                | (getPiPDPRecommendResp(ProductDetailOverlayFragment.this).allReady()
                                && getPiPDPRecommendResp(ProductDetailOverlayFragment.this).allEmpty()));

                // Runs after every answer, not only after the last one. The method it calls hides
                // every recommendation layout each time.
                hideRecommendations(ProductDetailOverlayFragment.this);
            }
        };

        mGetReviewStatusByProductParser = new GetReviewStatusByProductParser();
        mGetReviewStatusByProductParser.setCallback(new GetReviewStatusByProductParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                if (getReviewLayout(ProductDetailOverlayFragment.this) != null) {
                    getReviewLayout(ProductDetailOverlayFragment.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(ReviewStatusByProduct response) {
                if (response != null) {
                    setupReviewView(response.getCount(), response.getRatingMean());
                } else {
                    getReviewLayout(ProductDetailOverlayFragment.this).setVisibility(View.GONE);
                }
            }
        });

        mGetCurrentUserReviewTokenParser = new GetCurrentUserReviewTokenParser();
        mGetCurrentUserReviewTokenParser.setCallback(new GetCurrentUserReviewTokenParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                // A failed token lookup counts as not reviewable, so the user sees the reviewable
                // message rather than the form.
                mIsReviewable = false;
                setProgressBar(false);
                openWriteReview(ProductDetailOverlayFragment.this);
            }

            @Override
            public void onSuccess(CurrentUserReviewToken response) {
                // A null response or null data leaves mIsReviewable as it was. An empty data list
                // clears it, and any entry sets it.
                if (response != null && response.getData() != null) {
                    if (!response.getData().isEmpty()) {
                        mIsReviewable = true;

                        // Only the first entry's order code is kept, and only when both its
                        // reference and its order code are non-null.
                        if (response.getData().get(0).getReference() != null && response.getData().get(0).getReference().getOrderCode() != null) {
                            setReviewableOrderCode(ProductDetailOverlayFragment.this, response.getData().get(0).getReference().getOrderCode());
                        }
                    } else {
                        mIsReviewable = false;
                    }
                }

                // The write-review flow reopens on every outcome. gotoWriteReview then either
                // opens the form or shows the reviewable message, depending on mIsReviewable.
                openWriteReview(ProductDetailOverlayFragment.this);
            }
        });

        // Each parser gets a request tag followed by one or more result keys. All three use
        // recommendCallback, so the merged response collects their keys.
        mPiGetPdpProductParser = new PiGetProductRecommendParser("get-pi-pdp-product", "igdrec_1_product_bb", "igdrec_1_product");
        mPiGetPdpProductParser.setCallback(recommendCallback);

        mPiGetPdpProductStoreParser = new PiGetProductRecommendParser("get-pi-pdp-product-store", "igdrec_1_productstore", "igdrec_1_productstore_popular");
        mPiGetPdpProductStoreParser.setCallback(recommendCallback);

        mPiGetPdpYmalParser = new PiGetProductRecommendParser("get-pi-pdp-ymal", "igdrec_1");
        mPiGetPdpYmalParser.setCallback(recommendCallback);
    }

    /**
     * Hides every tag view first, then shows at most three tags, pairing views and stores by
     * index. It returns true only if at least one tag was shown. For example, 5 views and 2 stores
     * show 2 tags, and 5 views and 6 stores show 3.
     */
    private boolean setDataToStoreTagView(List<ShopRateTagView> view, List<StoreTypes> stores) {
        // init
        boolean output = false;
        for (int i = 0; i < view.size(); i++) {
            ShopRateTagView storeTypeTagView = view.get(i);
            // Null entries in the view list are skipped, both here and in the loop below.
            if (storeTypeTagView != null) {
                storeTypeTagView.setVisibility(View.GONE);
            }
        }

        // set tag
        if (!view.isEmpty() && stores != null && !stores.isEmpty()) {
            int size = Math.min(view.size(), stores.size());
            size = Math.min(size, 3);
            for (int i = 0; i < size; i++) {
                ShopRateTagView storeTypeTagView = view.get(i);
                StoreTypes storeTypes = stores.get(i);
                // A null store or a null view at an index leaves that slot hidden, and later
                // indexes are still filled.
                if (storeTypeTagView != null && storeTypes != null) {
                    storeTypeTagView.setupTag(storeTypes);
                    storeTypeTagView.setVisibility(View.VISIBLE);
                    output |= true;
                }
            }
        }

        return output;
    }

    private void setRecentlyView(OCCProduct product) {
        ProductHistoryWorker.addHistory(product);
    }

    /**
     * Reactions are passed on only when the review view exists and the response holds a non-empty
     * reaction list. Otherwise the view keeps what it showed before.
     */
    private void setUserReactions(UserReactionsResponse response) {
        if (mCommunityProductLatestReviewUI != null) {
            if (response != null && response.getData() != null && response.getData().getReactions() != null && !response.getData().getReactions().isEmpty()) {
                mCommunityProductLatestReviewUI.setUserReactions(response);
            }
        }
    }

    private void initialUTPlayer() {
    }

    /**
     * An empty or null id is reported as "NA". The action label is always "hide" or "unhide".
     */
    private void pingGAForHideUGC(String ugcId, boolean isHide) {
        String ugcIdString = StringUtils.getFirstNonEmptyString(ugcId, "NA");
        String hideUnhide = StringUtils.getFirstNonEmptyString(isHide ? "hide" : "unhide", "NA");
        GTMUtils.gaEventBuilder("submit_hide_unhide_comment").setCategoryId("product_review").setLabelId(ugcIdString, hideUnhide).ping(getActivity());
    }

    /**
     * These static helpers give package code access to private fields and methods. Each one reads
     * or calls through the instance it is given, so that instance must not be null.
     */
    static GetProductReviewableCaller getProductReviewableCaller(ProductDetailOverlayFragment fragment) {
        return fragment.mGetProductReviewableCaller;
    }

    static GetCurrentUserReviewTokenCaller getCurrentUserReviewTokenCaller(ProductDetailOverlayFragment fragment) {
        return fragment.mGetCurrentUserReviewTokenCaller;
    }

    static View.OnLayoutChangeListener getAnchorLayoutListener(ProductDetailOverlayFragment fragment) {
        return fragment.mAnchorLayoutListener;
    }

    static Handler getAnchorHandler(ProductDetailOverlayFragment fragment) {
        return fragment.mAnchorHandler;
    }

    static Runnable getAnchorRunnable(ProductDetailOverlayFragment fragment) {
        return fragment.mAnchorRunnable;
    }

    static void appendCommunityData(ProductDetailOverlayFragment fragment, CommunityBaseData data) {
        fragment.appendData(data);
    }

    static void addBpView(ProductDetailOverlayFragment fragment, View view, boolean flag) {
        fragment.bpAddView(view, flag);
    }

    static void showSection(ProductDetailOverlayFragment fragment, int section) {
        fragment.gotoSection(section);
    }

    /**
     * Always hides the recommendation layouts; it never shows them.
     */
    static void hideRecommendations(ProductDetailOverlayFragment fragment) {
        fragment.handleRecommendation();
    }

    /**
     * Goes through the reviewable checks in gotoWriteReview and does not open the form directly.
     */
    static void openWriteReview(ProductDetailOverlayFragment fragment) {
        fragment.gotoWriteReview();
    }

    static void applyUserReactions(ProductDetailOverlayFragment fragment, UserReactionsResponse response) {
        fragment.setUserReactions(response);
    }

    static void pingHideUgcEvent(ProductDetailOverlayFragment fragment, String ugcId, boolean isHide) {
        fragment.pingGAForHideUGC(ugcId, isHide);
    }

    static void toggleContentView(ProductDetailOverlayFragment fragment, boolean show) {
        fragment.toggleView(show);
    }

    static View getDetailOverlay(ProductDetailOverlayFragment fragment) {
        return fragment.mDetailOverlay;
    }

    static View getDetailContentBlock(ProductDetailOverlayFragment fragment) {
        return fragment.mDetailContentBlock;
    }

    static HKTVWebView getDetailContentWeb(ProductDetailOverlayFragment fragment) {
        return fragment.mDetailContentWeb;
    }

    static HKTVTextView getDetailMoreText(ProductDetailOverlayFragment fragment) {
        return fragment.mDetailMoreText;
    }

    static View getDetailMargin(ProductDetailOverlayFragment fragment) {
        return fragment.mDetailMargin;
    }

    static void refreshSectionIndicator(ProductDetailOverlayFragment fragment) {
        fragment.updateSectionIndicator();
    }

    static int getCurrentViewShortcut(ProductDetailOverlayFragment fragment) {
        return fragment.mCurrentViewShortcut;
    }

    static void openReportReasonDialog(ProductDetailOverlayFragment fragment, List reportReasons, String reviewId, boolean isReviewHidden, String tag) {
        fragment.showReportReasonSelectDialog(reportReasons, reviewId, isReviewHidden, tag);
    }

    static void openReviewImage(ProductDetailOverlayFragment fragment, List<String> imgList, int index) {
        fragment.onReviewOrReplyImageClick(imgList, index);
    }

    static CommunityProductReviewViewModel getCommunityProductReviewViewModel(ProductDetailOverlayFragment fragment) {
        return fragment.mCommunityProductReviewViewModel;
    }

    static void triggerUtVideo(ProductDetailOverlayFragment fragment, boolean isAutoPlay) {
        fragment.startUtVideo(isAutoPlay);
    }
}
