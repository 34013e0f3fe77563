package com.talterio.android.hktvmall.ui.fragments.products;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetReviewStatusByProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.ReportReason;
import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.product.CommunityProductUtils;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.DisplayValueUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductHelper;
import com.talterio.android.hktvmall.ui.utils.occ.ProductVariantSelectHelper;
import com.talterio.android.hktvmall.ui.utils.occ.RebateUtils;
import com.talterio.android.hktvmall.ui.viewmodel.community.CommunityReviewWallReportViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PriceTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ShopRateTagView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ShopRateView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailOverlayFragment extends LifecycleAwareHKTVInternetFragment implements HKTVCaller.CallerCallback, ProductVariantSelectHelper.Listener {

    protected CommunityReviewWallReportViewModel mCommunityReviewWallReportViewModel;

    // Layouts
    private HKTVScrollView mScrollView;

    // Navigation
    private View mNavigationInnerLayout;
    private View mNavigationAddToCartButtonLayout;
    private View mNavigationDisabledCartLayout;

    private View mDetailOverlay;


    // Basic
    private ImageView mPrimaryPhotoImage;
    private ImageView mPrimaryPhotoThumbnailImage;

    private View mPriceVipTag;

    private PriceTextView mPriceFirstText;
    private PriceTextView mPriceSecondText;
    private HKTVTextView mPriceReferenceText;
    private LinearLayout mDeliveryLabelBlock;

    private LinearLayout llSRTV;
    private ShopRateTagView shopRateTagView;
    private ShopRateTagView shopRateTagView2;
    private ShopRateTagView shopRateTagView3;
    private ShopRateView shopRateView;

    private RelativeLayout rlWarrantyInner;
    private HKTVWebView wvWarrantyContent;

    private HKTVTextView mBasicBrandNameText;
    private HKTVTextView mBasicNameText;
    private HKTVTextView mBasicDetailText;
    private View mVariantCartLayout;

    // rebate
    private LinearLayout mAllPromotionLayout;
    private View mRebateLayout;
    private HKTVTextView mRebateText;
    private View mVipRebateLayout;
    private HKTVTextView mVipRebateText;
    private View mGoldVipRebateLayout;
    private HKTVTextView mGoldVipRebateText;
    private View mDiamondVipRebateLayout;
    private HKTVTextView mDiamondVipRebateText;
    private View mPhotosLayout;

    // Detail
    private View mDetailActionLayout;

    // Information
    private HKTVTextView mInformationShortDescriptionTitleText;
    private View mInformationShortDescriptionMore;
    private HKTVWebView mInformationShortDescriptionWeb;
    private View mInformationSearchCodeLayout;
    private HKTVTextView mInformationSearchCodeText;
    private HKTVTextView mInformationDeliveryReturnTitleText;
    private View mInformationShortDescriptionLayout;
    private HKTVTextView mInformationDeliveryReturnText;
    private View mInformationDeliveryReturnLayout;

    // tools
    private View mActionLayout;
    private GetReviewStatusByProductCaller mGetReviewStatusByProductCaller;
    private boolean showWarranty = false;

    private View mDeliveryFeeLayout;


    @BindView
    LinearLayout llDetailActionSpec;

    @BindView
    LinearLayout llDetailActionStoreTerms;

    @BindView
    LinearLayout llDetailActionReserveTC;

    // Detail
    private HKTVWebView mDetailContentWeb;
    private HKTVTextView mDetailTitleText;
    private HKTVTextView mDetailMoreText;

    private View mDetailLayout;

    // DetailAction
    private View mDetailMargin;
    private boolean mHasColorVariant;
    private boolean mHasSizeVariant;
    private OCCProduct mProduct;
    private boolean mVip = false;

    // NavigationSplitter3
    private View mNavigationSplitter3;
    private HKTVTextView mNavigationText4;
    private View mCartLayout;
    private View mCartDisabledCartLayout;

    /**
     * Shows the report reasons plus appended extra actions for one review. Every exit path either
     * submits the report, hides the review or cancels the pending report in the view model.
     */
    private void showReportReasonSelectDialog(List<ReportReason> reportReasons, final String reviewId, final boolean isHide, final String type) {

        // Null reasons are skipped here, so a row index maps back to reportReasons only while the
        // list holds no nulls before that position.
        ArrayList<String> reportReasonsStr = new ArrayList<>();
        for (int i = 0; i < reportReasons.size(); i++) {
            if (reportReasons.get(i) != null) {
                reportReasonsStr.add(reportReasons.get(i).getName());
            }
        }

        // Appends extra rows such as hide and cancel to the end of reportReasonsStr and returns
        // their positions mapped to action names, so this must run before the array below is
        // built.
        final HashMap<Integer, String> extraOptionPositionList = CommunityProductUtils.addActionInReportListBottom(reportReasonsStr);

        final String[] reasons = reportReasonsStr.toArray(new String[reportReasonsStr.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.community_report_review_select_dialog_title)
                .setItems(reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positions in extraOptionPositionList are the rows appended after the
                        // real reasons, so they take priority; any other position indexes straight
                        // into reportReasons.
                        if (extraOptionPositionList.containsKey(which) && !TextUtils.isEmpty(extraOptionPositionList.get(which))) {
                            String optionName = extraOptionPositionList.get(which);

                            switch (optionName) {
                                case "HIDE": {
                                    // Hiding flips the current state: isHide true posts a reaction
                                    // that unhides, and false posts one that hides.
                                    UserReactionsResponse userReactionsResponse = ProductDetailOverlayFragment.getCommunityProductReviewViewModel(ProductDetailOverlayFragment.this).postReaction(reviewId, type, (!isHide));
                                    // The pending report is cancelled because hiding replaces
                                    // reporting for this review.
                                    mCommunityReviewWallReportViewModel.cancelReportReview();
                                    ProductDetailOverlayFragment.applyUserReactions(ProductDetailOverlayFragment.this, userReactionsResponse);
                                    // The same flipped flag is sent to the tracking ping so it
                                    // matches the reaction just posted.
                                    ProductDetailOverlayFragment.pingHideUgc(ProductDetailOverlayFragment.this, reviewId, !isHide);
                                    break;
                                }
                                // Cancel and any unknown action name both end the pending report,
                                // so new extra actions fall back to cancelling until handled.
                                case "CANCEL":
                                default:
                                    mCommunityReviewWallReportViewModel.cancelReportReview();
                                    break;
                            }

                        } else {
                            // The row index is used as the index into the original list, which
                            // assumes the displayed names line up one for one with reportReasons.
                            ReportReason reportReason = reportReasons.get(which);
                            mCommunityReviewWallReportViewModel.submitReportReview(reportReason.getId(), mCommunityReviewWallReportViewModel.getCorrectTypeInt(type));
                        }
                    }
                })
                .setNegativeButton(R.string.community_report_review_select_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCommunityReviewWallReportViewModel.cancelReportReview();
                    }
                });
        // A back press or outside tap must also clear the pending report, or the view model would
        // stay waiting for a choice.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mCommunityReviewWallReportViewModel.cancelReportReview();

            }
        });

        // With no reasons there is nothing to pick, so the report is cancelled and an error shown
        // instead of an empty dialog.
        if (reasons == null || reasons.length == 0) {
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            mCommunityReviewWallReportViewModel.cancelReportReview();
        } else {
            builder.create().show();
        }

    }

    /**
     * Shows a message that the user must buy first before reviewing; both the button and cancel
     * simply close it.
     */
    private void showReviewableMessage() {
        MessageHUD.show(getActivity(),
                        getSafeString(R.string.product_write_review_buyfirst),
                        getSafeString(R.string._common_button_ok),
                        false,
                        true,
                        new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                MessageHUD.hide();
                            }
                        },
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MessageHUD.hide();
                            }
                        });
    }

    private void startUtVideo(boolean isStartProgressBar) {
    }

    /**
     * Static accessors let code outside the fragment reach its private state and update methods.
     */
    static GetReviewStatusByProductCaller getReviewStatusByProductCaller(ProductDetailOverlayFragment fragment) {
        return fragment.mGetReviewStatusByProductCaller;
    }

    static void applyProduct(ProductDetailOverlayFragment fragment, OCCProduct product) {
        fragment.updateViews(product);
    }

    /**
     * True shows the progress bar and hides the content with INVISIBLE, so the layout keeps its
     * size while loading.
     */
    private void toggleView(boolean isShowProgressBar) {

        if (isShowProgressBar) {
            setProgressBar(true);

            mScrollView.setVisibility(View.INVISIBLE);
            mNavigationInnerLayout.setVisibility(View.INVISIBLE);
        } else {
            setProgressBar(false);

            mScrollView.setVisibility(View.VISIBLE);
            mNavigationInnerLayout.setVisibility(View.VISIBLE);
        }
    }


    static View getPhotosLayout(ProductDetailOverlayFragment fragment) {
        return fragment.mPhotosLayout;
    }

    static void showPhotos(ProductDetailOverlayFragment fragment, int currentPosition) {
        fragment.viewPhotos(currentPosition);
    }

    /**
     * Refreshes the top summary from mProduct. It returns early when the fragment is detached,
     * there is no product or no activity, since string and helper lookups need them.
     */
    private void updateBrief() {

        if (!isAdded() || mProduct == null) {
            return;
        }

        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        String imageLink = OCCUtils.getImageLink(mProduct.getDefaultSuperZoomImage());

        // The image URL is kept in the view tag so an unchanged image is not reloaded on every
        // refresh; the thumbnail is hidden only when a new image starts loading.
        if (mPrimaryPhotoImage.getTag() == null || !mPrimaryPhotoImage.getTag().equals(imageLink)) {

            mPrimaryPhotoImage.setTag(imageLink);
            HKTVImageUtils.loadImageSimple(imageLink, mPrimaryPhotoImage);
            mPrimaryPhotoThumbnailImage.setVisibility(View.GONE);
        }

        mBasicBrandNameText.setText(mProduct.getBrandName());
        mBasicNameText.setText(mProduct.getName());


        // The detail line shows packing spec and country of origin joined as "spec // label
        // country", either one alone, or nothing when both are empty.
        if (StringUtils.isNullOrEmpty(mProduct.getPackingSpec()) && StringUtils.isNullOrEmpty(mProduct.getCountryOfOrigin())) {

            mBasicDetailText.setVisibility(View.GONE);
        } else {

            String text = "";

            if (!StringUtils.isNullOrEmpty(mProduct.getPackingSpec()) && !StringUtils.isNullOrEmpty(mProduct.getCountryOfOrigin())) {

                String countryOfOrigin = String.format("%s %s", getSafeString(R.string.product_detail_country_of_origin), mProduct.getCountryOfOrigin());
                text = String.format("%s // %s", mProduct.getPackingSpec(), countryOfOrigin);

            } else if (!StringUtils.isNullOrEmpty(mProduct.getPackingSpec())) {
                text = mProduct.getPackingSpec();
            } else if (!StringUtils.isNullOrEmpty(mProduct.getCountryOfOrigin())) {
                text = String.format("%s %s", getSafeString(R.string.product_detail_country_of_origin), mProduct.getCountryOfOrigin());
            }

            mBasicDetailText.setText(text);
            mBasicDetailText.setVisibility(View.VISIBLE);
        }

        // Price rows and delivery labels start hidden on every refresh; nothing later in this
        // method shows them again.
        mPriceFirstText.setVisibility(View.GONE);
        mPriceSecondText.setVisibility(View.GONE);
        mPriceVipTag.setVisibility(View.GONE);
        mPriceReferenceText.setVisibility(View.GONE);

        mDeliveryLabelBlock.setVisibility(View.GONE);
        mDeliveryFeeLayout.setVisibility(View.GONE);


        //check if show storeTag
        boolean hasStoreTagRetrieved = false;
        // Store tags show only when the product says they are valid and the tag list is not empty;
        // otherwise the row and all three tag views are hidden.
        if(mProduct != null) {

            if(mProduct.checkStoreTagValidate()) {
                //show tag images
                llSRTV.setVisibility(View.VISIBLE);

                List<StoreTypes> storeTags = mProduct.getStoreTags();
                if(storeTags != null && !storeTags.isEmpty()) {
                    List<ShopRateTagView> shopRateTagList = new ArrayList<ShopRateTagView>();
                    shopRateTagList.add(shopRateTagView);
                    shopRateTagList.add(shopRateTagView2);
                    shopRateTagList.add(shopRateTagView3);
                    // The three tag views are passed in display order; the return value tells
                    // whether any tag was shown.
                    hasStoreTagRetrieved = setDataToStoreTagView(shopRateTagList, storeTags);
                }else{
                    llSRTV.setVisibility(View.GONE);
                    shopRateTagView.setVisibility(View.GONE);
                    shopRateTagView2.setVisibility(View.GONE);
                    shopRateTagView3.setVisibility(View.GONE);
                }
            }else{
                llSRTV.setVisibility(View.GONE);
                shopRateTagView.setVisibility(View.GONE);
                shopRateTagView2.setVisibility(View.GONE);
                shopRateTagView3.setVisibility(View.GONE);
            }

            //check if show rating
            if(mProduct.getmStoreRating() >= 0.0) {
                //show gradient rating
                shopRateView.setVisibility(View.VISIBLE);
                shopRateView.setPoint(mProduct.getmStoreRating());
            }else if(hasStoreTagRetrieved){ //if no gradient rating and store tag visible
                shopRateView.setVisibility(View.INVISIBLE);
            }else{
                shopRateView.setVisibility(View.GONE);
            }
        }else{
            llSRTV.setVisibility(View.GONE);
            shopRateTagView.setVisibility(View.GONE);
            shopRateTagView2.setVisibility(View.GONE);
            shopRateTagView3.setVisibility(View.GONE);
            shopRateView.setVisibility(View.GONE);
        }

        //show warranty items extra

        if(mProduct != null) {
            String warrantyDesc = mProduct.getmWarrantyDesc();
            if(!TextUtils.isEmpty(warrantyDesc)) {

                showWarranty = true;
                mNavigationSplitter3.setVisibility(View.VISIBLE);
                mNavigationText4.setVisibility(View.VISIBLE);

                rlWarrantyInner.setVisibility(View.VISIBLE);

                wvWarrantyContent.loadDataWithBaseURL("",
                        DisplayValueUtils.constructMobileDescription(mProduct.getmWarrantyDesc()), "text/html", "utf-8", "");

            }else{
                rlWarrantyInner.setVisibility(View.GONE);
                showWarranty = false;
                mNavigationSplitter3.setVisibility(View.GONE);
                mNavigationText4.setVisibility(View.GONE);
            }
        }


        // Fills all rebate tiers for the current VIP flag, after which the basic rebate, VIP
        // rebate and promotion containers are set to GONE.
        RebateUtils.displayNameWithAmount(mProduct, mVip,
                mRebateLayout, mRebateText,
                mVipRebateLayout, mVipRebateText,
                mGoldVipRebateLayout, mGoldVipRebateText,
                mDiamondVipRebateLayout, mDiamondVipRebateText);
        mRebateLayout.setVisibility(View.GONE);
        mVipRebateLayout.setVisibility(View.GONE);
        mAllPromotionLayout.setVisibility(View.GONE);


        // Review counts come from the product only when no review status endpoint is configured;
        // otherwise they are filled in elsewhere.
        if(StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_REVIEW_STATUS_BY_PRODUCT)) {
            setupReviewView(mProduct.getNumberOfReviews(), mProduct.getAverageRating());
        }
        // Titles keep their layout default when the product has none.
        if (!StringUtils.isNullOrEmpty(mProduct.getSummaryTitle())) {
            mInformationShortDescriptionTitleText.setText(mProduct.getSummaryTitle());
        }

        if (!StringUtils.isNullOrEmpty(mProduct.getSummary())) {
            mInformationShortDescriptionLayout.setVisibility(View.VISIBLE);

            mInformationShortDescriptionWeb.loadDataWithBaseURL("",
                    DisplayValueUtils.constructMobileDescription(mProduct.getSummary()), "text/html", "utf-8", null);
        } else {
            mInformationShortDescriptionLayout.setVisibility(View.GONE);
        }

        mInformationShortDescriptionMore.setVisibility(View.GONE);

        if (!StringUtils.isNullOrEmpty(mProduct.getProductKeyword())) {
            mInformationSearchCodeLayout.setVisibility(View.VISIBLE);
            mInformationSearchCodeText.setText(String.format(getSafeString(R.string.product_detail_tools_button_searchcode), mProduct.getProductKeyword()));
        } else {
            mInformationSearchCodeLayout.setVisibility(View.GONE);
        }

        String deliveryModeString = ProductHelper.getDeliveryModeString(activity, mProduct);
        String soldBy = ProductHelper.getSoldByString(activity, mProduct);
        String returnable = ProductHelper.getReturnableString(activity, mProduct);

        // Delivery mode, seller and return lines are joined with HTML line breaks, adding a break
        // only before a part that is not empty.
        String infoStr = deliveryModeString;
        infoStr += StringUtils.isNullOrEmpty(soldBy) ? "" : "<br />";
        infoStr += soldBy;
        infoStr += StringUtils.isNullOrEmpty(returnable) ? "" : "<br />";
        infoStr += returnable;


        if (!StringUtils.isNullOrEmpty(mProduct.getDeliveryTitle())) {
            mInformationDeliveryReturnTitleText.setText(mProduct.getDeliveryTitle());
        }

        // Delivery details from the product take priority over the built string, and the section
        // hides only when both are empty.
        if (!StringUtils.isNullOrEmpty(mProduct.getDeliveryDetails())) {
            mInformationDeliveryReturnText.setText(mProduct.getDeliveryDetails());
            mInformationDeliveryReturnLayout.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isNullOrEmpty(infoStr)) {
            mInformationDeliveryReturnText.setText(infoStr);
            mInformationDeliveryReturnLayout.setVisibility(View.VISIBLE);
        } else {
            mInformationDeliveryReturnLayout.setVisibility(View.GONE);
        }

        if(mProduct!=null) {
            mProduct.getBulkyPurchasePromotion();
        }

    }


    /**
     * Hides all cart and action buttons on each refresh; only the variant selector stays visible,
     * and only when the product has a colour or size variant.
     */
    private void updateButtons() {

        if (mProduct == null) {
            return;
        }

        mCartDisabledCartLayout.setVisibility(View.GONE);


        mNavigationDisabledCartLayout.setVisibility(View.GONE);

        mNavigationAddToCartButtonLayout.setVisibility(View.GONE);

        mActionLayout.setVisibility(View.GONE);


        if (mHasColorVariant || mHasSizeVariant) {
            mVariantCartLayout.setVisibility(View.VISIBLE);
        } else {
            mVariantCartLayout.setVisibility(View.GONE);
        }

        mCartLayout.setVisibility(View.GONE);
    }


    private void updateCartQuantity() {
    }

    /**
     * Shows the description block only when the product has a description. The "more" link,
     * overlay and margin are always hidden, so the full text is shown. Unlike the other update
     * methods, this one does not check for a null product.
     */
    private void updateDetail() {

        if (!StringUtils.isNullOrEmpty(mProduct.getDescription())) {

            mDetailLayout.setVisibility(View.VISIBLE);

            if (!StringUtils.isNullOrEmpty(mProduct.getDescriptionTitle())) {
                mDetailTitleText.setText(mProduct.getDescriptionTitle());
            }

            mDetailContentWeb.loadDataWithBaseURL("",
                    DisplayValueUtils.constructMobileDescription(mProduct.getDescription()), "text/html", "utf-8", "");

            mDetailMoreText.setVisibility(View.GONE);

            {
                mDetailOverlay.setVisibility(View.GONE);
                mDetailMargin.setVisibility(View.GONE);
            }

        } else {
            mDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each detail action row is shown and filled only when its text exists, and hidden otherwise,
     * so rows never keep content from an earlier product.
     */
    private void updateDetailAction() {

        if (!isAdded() || mProduct == null) {
            return;
        }

        boolean hasDelivery = !StringUtils.isNullOrEmpty(mProduct.getDeliveryText());
        // The spec row appears when either the description or the terms detail is present.
        boolean hasSpec = !(StringUtils.isNullOrEmpty(mProduct.getDescription()) && StringUtils.isNullOrEmpty(mProduct.getTncDetail()));
        boolean hasStoreTerm = !StringUtils.isNullOrEmpty(mProduct.getStoreTC());
        boolean hasReservationTC = !StringUtils.isNullOrEmpty(mProduct.getReserveTC());

        if (hasDelivery) {
            mDetailActionLayout.setVisibility(View.VISIBLE);
            updateDeliveryReturn();
        }else{
            mDetailActionLayout.setVisibility(View.GONE);
        }

        if(hasSpec) {
            llDetailActionSpec.setVisibility(View.VISIBLE);
            updateProductDetailSpec();

        }else{
            llDetailActionSpec.setVisibility(View.GONE);
        }

        if(hasStoreTerm) {
            llDetailActionStoreTerms.setVisibility(View.VISIBLE);
            updateStoreTC();

        }else{
            llDetailActionStoreTerms.setVisibility(View.GONE);
        }

        if(hasReservationTC) {
            llDetailActionReserveTC.setVisibility(View.VISIBLE);
            updateReserveTC();

        }else{
            llDetailActionReserveTC.setVisibility(View.GONE);
        }

    }

}
