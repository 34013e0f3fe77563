/*
 * Runs the order review screen. It loads an order's reviewable products and shows them either as
 * swipeable review pages or as one status panel (in progress, over limit, blacklisted, all
 * reviewed, or offline). onCreateView sets up the views and the callers, then starts a chain of
 * requests: rating content, then the user's review tokens, then the reviewable products, and, when
 * KOC with CS group is allowed, the KOC header images before the pager is filled. Every caller
 * reports to onSuccess(HKTVCaller), which hands the result to the matching parser built on the
 * same shared mBundle. Photo picking goes to the cell fragment that asked for it, through an
 * in-app gallery below API 33 or the activity's photo picker from API 33 on.
 */
package com.talterio.android.hktvmall.ui.fragments.reviewRevamp;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetCurrentUserReviewTokenCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetRatingContentCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetReviewableProductCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetKOCProductReviewWallComponentCaller;
import com.talterio.android.hktvlib.bg.dto.recommendations.PostKOCProductReviewWallComponetResponseDto;
import com.talterio.android.hktvlib.bg.objects.community.CurrentUserReviewToken;
import com.talterio.android.hktvlib.bg.objects.community.RatingContent;
import com.talterio.android.hktvlib.bg.objects.community.ReviewableProduct;
import com.talterio.android.hktvlib.bg.parser.community.GetCurrentUserReviewTokenParser;
import com.talterio.android.hktvlib.bg.parser.community.GetRatingContentParser;
import com.talterio.android.hktvlib.bg.parser.community.GetReviewableProductParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetKOCProductReviewWallComponentParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.PhotoPickerCallBack;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.adapters.BulkWriteReviewPagerAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.common.PhotoGalleryFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityUserReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveUserReviewFragment;
import com.talterio.android.hktvmall.ui.utils.CameraHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.system.PermissionUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayBackButton;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.talterio.android.hktvmall.bg.utils.JWTUtils;

/**
 * Acts as the callback for all four network callers and, through MainActivity, for the system
 * photo picker.
 */
public class BulkWriteReviewRevampFragment extends HKTVFragment implements HKTVCaller.CallerCallback,
        PhotoPickerCallBack {

    /**
     * The base screen name reported to analytics; pingGAScreen adds "_" and the order id to it.
     */
    private static final String GA_SCREENNAME = "product_review_order_comment";
    /**
     * Set through setOrderId before the view is created; the review-token response may replace it
     * with the order code it returns.
     */
    String mOrderId = "";
    /**
     * A variant code set through setProductString; selectRequestedProductPage opens the page whose
     * variant code matches it, ignoring case.
     */
    String mProductCode = "";
    /**
     * Holds the photo picker target between launchPhotoPicker and onPhotoSelected, and only on API
     * 33 and above; a second request before a result arrives overwrites it.
     */
    Boolean mIsForKocPost;
    BulkWriteReviewRevampCellFragment mOriginalFragment;

    GetCurrentUserReviewTokenCaller mGetCurrentUserReviewTokenCaller;
    GetRatingContentCaller mGetRatingContentCaller;
    GetReviewableProductCaller mGetReviewableProductCaller;
    GetKOCProductReviewWallComponentCaller mGetKOCProductReviewWallComponentCaller;

    GetCurrentUserReviewTokenParser mGetCurrentUserReviewTokenParser;
    GetRatingContentParser mGetRatingContentParser;
    GetReviewableProductParser mGetReviewableProductParser;
    GetKOCProductReviewWallComponentParser mGetKOCProductReviewWallComponentParser;

    /**
     * Kept from the first request; the pager is filled only while this is non-null, so every later
     * step checks it.
     */
    RatingContent mRatingContent;
    ReviewableProduct mReviewableProduct;
    BulkWriteReviewPagerAdapter mBulkWriteReviewPagerAdapter;

    @BindView(R.id.btnReviewNext)
    ImageButton btnReviewNext;
    @BindView(R.id.btnReviewPrevious)
    ImageButton btnReviewPrevious;
    @BindView(R.id.btnOverlayClose)
    OverlayCloseButton mOverlayCloseButton;
    @BindView(R.id.btnOverlayBack)
    OverlayBackButton mOverlayBackButton;
    @BindView(R.id.vpReviewContent)
    ViewPager vp;

    @BindView(R.id.llNoReviewView)
    LinearLayout llNoReivew;

    @BindView(R.id.rlHeader)
    RelativeLayout rlReviewHeader;
    @BindView(R.id.tvReviewHeader)
    TextView tvReviewHeader;

    @BindView(R.id.rvReviewContent)
    RecyclerView rv;
    @BindView(R.id.tvNoReviewTitle)
    TextView tvNoReviewTitle;
    @BindView(R.id.tvNoReviewDesc)
    TextView tvNoReviewDesc;

    @BindView(R.id.tvNoReviewLink)
    TextView tvNoReviewLink;

    @BindColor(R.color.leave_review_bottom)
    int blockedDescTextColor;
    @BindColor(R.color.review_cell_hyperlink)
    int orderTextColor;
    private Bundle mBundle;

    /**
     * Picks the target of the status panel's link: 1 means the blacklist terms link, any other
     * value means the user's own review wall.
     */
    int mReviewLinkCase = 0;

    String TAG = "BulkWriteReviewRevampFragment";

    /**
     * Sent as the key name with mOrderId to the rating-content and review-token callers.
     */
    String getReviewKey = "order_code";

    /**
     * Set by the review-token parser when every product is already reviewed; it tells the
     * reviewable-product parser to list the reviewed products in the panel rather than fill the
     * pager.
     */
    boolean allProductReviewEnd = false;

    /**
     * Must be set before onCreateView, since initView copies it into the pager adapter once.
     */
    boolean isFromPDP = false;
    /**
     * Used both for the runtime permission request and for the app settings screen opened from the
     * explanation dialog.
     */
    private static final int PERMISSION_REQ_CODE_UPLOAD_IMAGE = 400;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before setupAPI because it creates mBundle, which every caller is
        // built with; setupAPI must run before fetchData, or the null check on the rating caller
        // skips the first request without any sign.
        View view = inflater.inflate(R.layout.fragment_bulk_write_review_revamp, container, false);
        ButterKnife.bind(this, view);

        initView();
        setupAPI();
        fetchData();
        pingGAScreen();

        // Registers for photo picker results; onDestroy removes the registration so the activity
        // stops calling this fragment after it is gone.
        if ( getActivity() != null && ((MainActivity)getActivity()) != null) ((MainActivity)getActivity()).setPhotoPickerCallBack(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if ( getActivity() != null && ((MainActivity)getActivity()) != null) ((MainActivity)getActivity()).clearPhotoPickerCallBack(this);
    }

    @Override
    public String getGAScreenName(){
        return GA_SCREENNAME;
    }

    /**
     * Puts the link label for mReviewLinkCase into tvNoReviewLink and underlines all of it;
     * callers set the case first.
     */
    private void NoReviewLink(){
        if(mReviewLinkCase == 1) {
            SpannableString content = new SpannableString(getSafeString(R.string.community_tnc_link));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            tvNoReviewLink.setText(content);
        }
        else{
            SpannableString content = new SpannableString(getSafeString(R.string.community_in_progress_link));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            tvNoReviewLink.setText(content);
        }
    }

    /**
     * Below API 33 this checks storage read and camera permissions; from API 33 on, the missing
     * list stays empty and the method returns true at once. When something is missing, it either
     * asks the system for it or, when an explanation is needed, shows a dialog that can open app
     * settings. In both cases it returns false, so the caller must wait for the user.
     */
    private boolean permissionGranted(int reqCode) {
        // check permission
        String[] missingPermission = new String[0];

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
            missingPermission = PermissionUtils.missingPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }

        if (missingPermission == null || missingPermission.length == 0) {
            // permission all granted
            return true;
        } else if(Arrays.asList(missingPermission).contains(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) || Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            String[] needShowPermission = PermissionUtils.needToShowExplain(getActivity(), missingPermission);
            // permission not granted
            if (needShowPermission.length == 0) {
                // Nothing needs explaining, so the system dialog is shown directly; the result is
                // not handled in this class.
                PermissionUtils.askForSystemPermissions(getActivity(), reqCode, missingPermission);
            } else {
                // permission denied
                if ( !YesNoHUD.IsShowing() ) {
                    YesNoHUD.show(getActivity(),
                            getString(R.string.product_write_review_upload_permission),
                            getString(R.string._common_button_cancel),
                            getString(R.string._common_button_ok),
                            false,false,
                            new DialogInterface.OnCancelListener() {
                                // The first click listener only hides the dialog; the second opens
                                // the app settings page and then hides it.
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    YesNoHUD.hide();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goToPermission();
                                    YesNoHUD.hide();
                                }
                            }
                    );
                }
            }
            return false;
        }
        else {
            return true;
        }
    }


    @OnClick
    public void noReviewLinkOnClick(){
        // Returns without doing anything when the app's click-event detector rejects the event.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

        if(mReviewLinkCase == 1){
            // The blacklisted case opens the terms link; BulkReview deeplinks are ignored so the
            // link can't reopen this screen, and an external browser is allowed.
            DeeplinkParser parser = DeeplinkParser.Parse(HKTVmallHostConfig.WEBVIEW_WRITE_REVIEW_BLACK_LISTED_TNC_HYPERLINK);
            DeeplinkExecutor executor = DeeplinkExecutor.Create(getActivity(), parser);
            executor.setIgnoreTypes(DeeplinkType.BulkReview);
            if ( parser.isDefined() && !executor.ignored() ) {
                executor.setAllowExternalBrowser(true)
                        .execute();
            }
        }
        else{
            // Every other case opens the signed-in user's own review wall, chosen by the host
            // config flag, and keyed by the OCC mall user id from the token package.
            if (HKTVLibHostConfig.isAllowedAccessUserReviewWall()){
                CommunityUserReviewFragment fragment = new CommunityUserReviewFragment();
                fragment.setUserId(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()));
                fragment.setMySelf(true);
                FragmentUtils.registerNinja(
                        this,
                        FragmentUtils.transaction(
                                getFragmentManager(),
                                ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                fragment, true, false,
                                R.anim.slide_in_from_right, R.anim.slide_out_to_right));
            }
            else{
                ComprehensiveUserReviewFragment fragment = new ComprehensiveUserReviewFragment();
                fragment.setUserId(String.valueOf(TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()));
                fragment.setMySelf(true);
                FragmentUtils.registerNinja(
                        this,
                        FragmentUtils.transaction(
                                getFragmentManager(),
                                ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                                fragment, true, false,
                                R.anim.slide_in_from_right, R.anim.slide_out_to_right));
            }
            // The label falls back to "NA" when the order id is empty.
            GTMUtils.gaEventBuilder("see_all_reviews")
                    .setCategoryId("order_detail_product_review")
                    .setLabelId(
                            StringUtils.getFirstNonEmptyString(mOrderId, "NA")
                    )
                    .ping(getActivity());
        }
    }

    /**
     * A static entry point that the gallery's camera option uses to reach the private camera flow
     * for a given cell fragment.
     */
    static void launchCameraForReview(BulkWriteReviewRevampFragment fragment, BulkWriteReviewRevampCellFragment orginalFragment, Boolean isForKocPost){
        fragment.promptCameraIntent(orginalFragment, isForKocPost);
    }

    /**
     * Opens a picker only when permissionGranted returns true; otherwise the user must tap upload
     * again after granting.
     */
    public void openGallery(final BulkWriteReviewRevampCellFragment orginalFragment, final Boolean isForKocPost) {
        if ( permissionGranted(PERMISSION_REQ_CODE_UPLOAD_IMAGE) ) {
            openGalleryFragment(orginalFragment, isForKocPost);
        }
    }

    /**
     * Does nothing when the fragment is detached. A captured photo's URI string is passed to the
     * KOC-post setter or the normal review setter of the requesting cell; an empty URI string is
     * dropped, and a cancel does nothing.
     */
    private void promptCameraIntent(final BulkWriteReviewRevampCellFragment orginalFragment, final Boolean isForKocPost) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        CameraHelper.getInstance().startCamera(activity, new CameraHelper.Callback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onCatpured(Uri captureUri, int orientation, Intent intent) {
                if(isForKocPost){
                    if (orginalFragment != null && orginalFragment instanceof BulkWriteReviewRevampCellFragment && !StringUtils.isNullOrEmpty(captureUri.toString())) {
                        orginalFragment.setSelectedImagePathKocPost(captureUri.toString());
                    }
                }
                else{
                    if (orginalFragment != null && orginalFragment instanceof BulkWriteReviewRevampCellFragment && !StringUtils.isNullOrEmpty(captureUri.toString())) {
                        orginalFragment.setSelectedImagePath(captureUri.toString());
                    }
                }

            }
        });
    }

    // handling arrow button visibility
    private void setReviewArrowButtonsVisibility() {
        // Previous shows on every page but the first, and next on every page but the last; with 3
        // pages, page 0 shows only next, page 1 both, and page 2 only previous.
        if (vp.getCurrentItem() > 0) {
            btnReviewPrevious.setVisibility(View.VISIBLE);
        } else {
            btnReviewPrevious.setVisibility(View.GONE);
        }

        if (vp.getCurrentItem() < (mBulkWriteReviewPagerAdapter.getCount() -1)) {
            btnReviewNext.setVisibility(View.VISIBLE);
        } else {
            btnReviewNext.setVisibility(View.GONE);
        }
    }

    // The arrows step the pager one page; the page listener then updates their visibility.
    public void reviewPreviousOnClick() {
        // ViewPager clamps out-of-range indexes, so tapping at either end does nothing.
        vp.setCurrentItem(vp.getCurrentItem() - 1, true);
    }

    public void reviewNextOnClick() {
        vp.setCurrentItem(vp.getCurrentItem() + 1, true);
    }

    // Selects the page whose variant code matches mProductCode, then updates the arrows. If
    // nothing matches, the pager stays where it is.
    private void selectRequestedProductPage() {
        // re set current item
        if (!TextUtils.isEmpty(mProductCode) && mReviewableProduct != null && mReviewableProduct.getReviewProducts() != null) {
            for (int i = 0; i < mReviewableProduct.getReviewProducts().size(); i++) {
                ReviewableProduct.ReviewProduct obj = mReviewableProduct.getReviewProducts().get(i);
                if (obj != null && mProductCode.equalsIgnoreCase(obj.getVariantProductCode())) {
                    vp.setCurrentItem(i);
                    break;
                }
            }
        }
        // Rearrange arrows visibility
        setReviewArrowButtonsVisibility();
    }

    /**
     * Shows the status panel in place of the pager and resets the link to the review-wall case;
     * each specialView method then sets its own texts.
     */
    private void setupSpecialViewBasicInfo(){
        llNoReivew.setVisibility(View.VISIBLE);
        vp.setVisibility(View.GONE);
        mReviewLinkCase = 0;
        NoReviewLink();
    }

    /**
     * Returns two flags: [0] stays true only if no token is unexpired, and [1] stays true only if
     * no token has a reference with an empty review id. A null or empty list leaves both true. For
     * example, one expired token with review id "R1" and one unexpired token with review id ""
     * turn both false, which leads to the normal pager flow. Tokens with a null reference never
     * change [1].
     */
    public boolean[] checkHaveNotReviewProduct(List<CurrentUserReviewToken.Datum> reviewTokenList) {
        boolean result[] = {true,true};
        if ( reviewTokenList != null && !reviewTokenList.isEmpty() ) {
            for ( CurrentUserReviewToken.Datum reviewToken : reviewTokenList ) {
                if ( reviewToken != null ) {
                    // check is having reviewable product (token is empty)
                    if ( !reviewToken.getTokenExpired() ) {
                        if(result[0])
                            result[0] = false;
                    }

                    if(reviewToken.getReference() != null){
                        if(StringUtils.isNullOrEmpty(reviewToken.getReference().getReviewId())){
                            result[1] = false;
                        }
                    }

                    // Stops early once both flags are false, since later tokens can't set them
                    // back.
                    if(!result[0] && !result[1])
                        break;
                }
            }
        }
        return result;
    }

    /**
     * True as soon as any token is unexpired; a null or empty list gives false.
     */
    public boolean checkHaveReviewProduct(List<CurrentUserReviewToken.Datum> reviewTokenList) {
        boolean have = false;
        if ( reviewTokenList != null && !reviewTokenList.isEmpty() ) {
            for ( CurrentUserReviewToken.Datum reviewToken : reviewTokenList ) {
                // check is having reviewable product (token is empty)
                if ( !reviewToken.getTokenExpired() ) {
                    have = true;
                    break;
                }
            }


        }
        return have;
    }

    /**
     * Returns its argument as is.
     */
    public ReviewableProduct filterReviewAbleProduct(ReviewableProduct rp){
        return rp;
    }


    /**
     * The first request of the chain; its parser starts the review-token request. Without an order
     * id, or before setupAPI, nothing is fetched and no progress bar is shown.
     */
    public void fetchData() {
        if ( !StringUtils.isNullOrEmpty(mOrderId) ) {
            if ( mGetRatingContentCaller != null ) {
                mGetRatingContentCaller.fetch(getReviewKey, mOrderId);
                setProgressBar(true);
            }
        }
    }

    /**
     * The second request, started only after rating content with at least one tag has arrived.
     */
    public void fetchReviewToken() {
        if ( !StringUtils.isNullOrEmpty(mOrderId) ) {
            if ( mGetCurrentUserReviewTokenCaller != null ) {
                String orderCode = mOrderId;

                mGetCurrentUserReviewTokenCaller.fetch(getReviewKey, orderCode);
            }
        }
    }

    public void initView() {
        mOverlayCloseButton.setFragment(this);
        mOverlayBackButton.setFragment(this);

        // use for caller-parser setup
        mBundle = new Bundle();

        // Uses the child fragment manager because the pages are fragments nested inside this one.
        mBulkWriteReviewPagerAdapter = new BulkWriteReviewPagerAdapter(getChildFragmentManager());
        mBulkWriteReviewPagerAdapter.setFromPDP(isFromPDP);
        mBulkWriteReviewPagerAdapter.setListener(new BulkWriteReviewPagerAdapter.Listener() {
            @Override
            public void shareProductOnClick(ReviewableProduct.ReviewProduct reviewProduct, String pageTitle, String gaReferral) {
                // The share sheet opens only when brand, base code, name, page title and referral
                // are all non-empty; the GA call below runs either way.
                if ( !StringUtils.isNullOrEmpty(reviewProduct.getBrandNameEn())
                        && !StringUtils.isNullOrEmpty(reviewProduct.getBaseProductCode())
                        && !StringUtils.isNullOrEmpty(reviewProduct.getProductNameEn())
                        && !StringUtils.isNullOrEmpty(pageTitle)
                        && !StringUtils.isNullOrEmpty(gaReferral)) {
                    ShareFragment shareFragment = new ShareFragment();
                    shareFragment.shareProduct(gaReferral,
                            reviewProduct.getBrandNameEn(),
                            reviewProduct.getBaseProductCode(),
                            reviewProduct.getProductNameEn(),
                            pageTitle);
                    FragmentUtils.transaction(
                            getFragmentManager(),
                            ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                            shareFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                }
                pingGAShareOnClick(reviewProduct);
            }

            @Override
            public void pingGAHyperLinkOnClick(String eventID, String productIsActive, String isReview, String isRating) {
                pingGAHyperLink(eventID, productIsActive, isReview, isRating);
            }

            @Override
            public void pingGASubmitOnClick(String productIsOnline, String productIsActive, String commentStatus, String contentType, String contentData) {
                pingGASubmit(productIsOnline, productIsActive, commentStatus, contentType, contentData);
            }

            @Override
            public void selectNextPost() {
                // Moves on after a submit, except on the last page, where the pager stays.
                if ( mBulkWriteReviewPagerAdapter != null && vp != null ) {
                    int count = mBulkWriteReviewPagerAdapter.getCount();

                    int position = vp.getCurrentItem();
                    if (position < (count -1)) {
                        vp.setCurrentItem((position + 1), true);
                    }
                }
            }

            @Override
            public void allOnlineProductReviewed() {
                // Switches to the "review end" panel and lists the reviewed products, but only
                // when a non-empty product list is loaded.
                if(mReviewableProduct != null) {
                    List<ReviewableProduct.ReviewProduct> reviewProductList = mReviewableProduct.getReviewProducts();
                    if ((reviewProductList != null) && (!reviewProductList.isEmpty())) {
                            specialViewReviewEnd();
                            // set product
                            String productString = getReviewedProduct(mReviewableProduct);
                            specialViewSetProduct(productString);

                    }
                }
            }

            @Override
            public void singleProductOffline() {
                // last review product is offline
                specialViewSingleProductOffline();
            }

            @Override
            public void uploadImageOnClick(BulkWriteReviewRevampCellFragment orginalFragment, Boolean isForKocPost) {
                openGallery(orginalFragment, isForKocPost);
            }
        });
        vp.setAdapter(mBulkWriteReviewPagerAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the arrow buttons in step with swipes as well as with arrow taps.
                setReviewArrowButtonsVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Uses mOrderId as it is now; a later change from the token response does not update the
        // header.
        setHeader();
    }

    /**
     * Joins the display line of each online product that has a review id, in list order. Null
     * entries, products marked offline, and products without a review id add nothing. Returns ""
     * when none qualify.
     */
    public String getReviewedProduct(ReviewableProduct reviewableProduct){
        String result = "";
        String reviewResult="";
        String offlineResult = "";


        if ( reviewableProduct != null) {
            List<ReviewableProduct.ReviewProduct> reviewProductList = reviewableProduct.getReviewProducts();
            if ( reviewProductList != null && !reviewProductList.isEmpty()) {
                for ( ReviewableProduct.ReviewProduct product : reviewProductList ) {
                    if (product != null ) {
                        if(product.getProductOffline()){
                            offlineResult = offlineResult + getProductDisplayFormat(product);
                        }
                        else{
                            if(!StringUtils.isNullOrEmpty(product.getReviewId())){
                                reviewResult = reviewResult + getProductDisplayFormat(product);
                            }
                        }
                    }
                }
            }
        }

        if(!StringUtils.isNullOrEmpty(reviewResult)) result = reviewResult;
        return result;

    }

    /**
     * Returns "brand - name" plus a newline, or "" when either part is empty; brand "Acme" with
     * name "Soap" gives "Acme - Soap\n".
     */
    public String getProductDisplayFormat(ReviewableProduct.ReviewProduct product){
        String productString = "";

        if (!StringUtils.isNullOrEmpty(product.getBrandNameEn())
                && !StringUtils.isNullOrEmpty(product.getProductNameEn())){
            productString += String.format("%s - %s\n", product.getBrandNameEn(), product.getProductNameEn());
        }
        return productString;
    }


    /**
     * Bolds and colours only the order id after the title text. With a 5-character title and order
     * id "123", both spans cover positions 5 to 8. The header text is left unchanged when there is
     * no order id.
     */
    public void setHeader(){
        if(!StringUtils.isNullOrEmpty(mOrderId)){
            String string1 =  getSafeString(R.string.community_submit_title);
            String string2 =  mOrderId;
            String text = string1+string2;
            SpannableString spannableString = new SpannableString(text);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(orderTextColor);
            spannableString.setSpan(boldSpan, string1.length(), string1.length()+string2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(foregroundSpan, string1.length(), string1.length()+string2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvReviewHeader.setText(spannableString);
        }
    }

    /**
     * Empty values are replaced with the fixed placeholders shown, so each label slot is always
     * filled.
     */
    public void pingGAHyperLink(String eventID , String productIsActive,String isReview,String isRating){
        GTMUtils.gaEventBuilder(eventID)
                .setCategoryId("order_detail_product_review")
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(productIsActive, "NA"),
                        StringUtils.getFirstNonEmptyString(isReview, "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(isRating, "undefined_S_")
                )
                .ping(getActivity());
    }

    public void pingGAShareOnClick(ReviewableProduct.ReviewProduct reviewProduct){
    }

    /**
     * Sends five label parts in a fixed order, with each empty one replaced by its placeholder.
     */
    public void pingGASubmit(String productIsOnline,String productIsActive,String commentStatus,String contentType,String contentData){
        GTMUtils.gaEventBuilder("submit_comment")
                .setCategoryId("order_detail_product_review")
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(productIsOnline, "NA"),
                        StringUtils.getFirstNonEmptyString(productIsActive, "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(commentStatus, "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(contentType, "NA"),
                        StringUtils.getFirstNonEmptyString(contentData, "NA")
                )
                .ping(getActivity());
    }


    public void pingGAScreen(){
        // With an empty order id, the screen name ends in a bare "_".
        GTMUtils.screenViewEventBuilder(getGAScreenName() + "_" + mOrderId).ping(getActivity());
    }


    public void setFromPDP(boolean fromPDP) {
        isFromPDP = fromPDP;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public void setProductString(String productString) {
        mProductCode = productString;
    }


    /**
     * Builds the three callers on mBundle with this fragment as their callback, and sets one
     * parser callback for each response. The rating-content parser starts the token fetch, the
     * token parser starts the product fetch, and the product parser fills the pager, or first
     * fetches the KOC header images when that is enabled.
     */
    public void setupAPI() {
        // reviewable product
        mGetReviewableProductCaller = new GetReviewableProductCaller(mBundle);
        mGetReviewableProductCaller.setCallerCallback(this);

        // Current user review token
        mGetCurrentUserReviewTokenCaller = new GetCurrentUserReviewTokenCaller(mBundle);
        mGetCurrentUserReviewTokenCaller.setCallerCallback(this);

        // Rating content
        mGetRatingContentCaller = new GetRatingContentCaller(mBundle);
        mGetRatingContentCaller.setCallerCallback(this);

        // GetReviewableProductParser
        mGetReviewableProductParser = new GetReviewableProductParser();
        mGetReviewableProductParser.setCallback(new GetReviewableProductParser.Callback() {

            @Override
            public void onSuccess(ReviewableProduct reviewableProduct) {
                // The progress bar is turned off here whatever follows, even when a KOC request
                // comes next.
                setProgressBar(false);
                if ( reviewableProduct != null ) {
                    mReviewableProduct = reviewableProduct;
                    // In the all-reviewed state, the panel is already shown, so the products only
                    // fill its description.
                    if ( allProductReviewEnd ) {
                        // set product
                        String productString = getReviewedProduct(mReviewableProduct);
                        specialViewSetProduct(productString);
                    }
                    else if ( mBulkWriteReviewPagerAdapter != null ) {

                        //set data
                        mBulkWriteReviewPagerAdapter.setOrderId(mOrderId);

                        if ( mRatingContent != null ) {

                            // Collects non-null variant codes, in list order, as input for the KOC
                            // request.
                            ArrayList<String> productList = new ArrayList<String>();
                            if(mReviewableProduct != null && mReviewableProduct.getReviewProducts() != null){
                                for ( ReviewableProduct.ReviewProduct product : mReviewableProduct.getReviewProducts() ) {
                                    if(product != null && product.getVariantProductCode()!= null){
                                        productList.add(product.getVariantProductCode());
                                    }
                                }
                            }
                            if (HKTVLibHostConfig.isAllowKOCWithCSGroup()) {
                                // GetKOCProductReviewWallComponent
                                mGetKOCProductReviewWallComponentCaller.fetch(productList, JWTUtils.getKOCJWT());
                            } else {
                                mBulkWriteReviewPagerAdapter.setData(mReviewableProduct, mRatingContent);
                                selectRequestedProductPage();
                            }

                        } else {
                            // Without rating content the pages can't be built, so only a toast
                            // appears.
                            String msg = getSafeString(R.string._common_unexpected_error);
                            ToastUtils.showLong(msg);
                        }

                    }
                }
                else {
                    showError();
                }
            }

            @Override
            public void onFailure(Exception e) {
                showError();
            }
        });

        // GetCurrentUserReviewTokenParser
        mGetCurrentUserReviewTokenParser = new GetCurrentUserReviewTokenParser();
        mGetCurrentUserReviewTokenParser.setCallback(new GetCurrentUserReviewTokenParser.Callback() {
            @Override
            public void onSuccess(CurrentUserReviewToken currentUserReviewToken) {
                if ( currentUserReviewToken != null ) {
                    List<CurrentUserReviewToken.Datum> reviewTokenList = currentUserReviewToken.getData();
                    if ( reviewTokenList != null){
                        if (!reviewTokenList.isEmpty()) {
                            LogUtils.d(TAG, "num of reviewable: "+currentUserReviewToken.getData().size());


                            // The first token decides the blacklist state and may replace mOrderId
                            // with its order code. Every token feeds the flag check.
                            CurrentUserReviewToken.Datum reviewToken = reviewTokenList.get(0);
                            boolean isBlVacklystedUser = false;

                            if (reviewToken != null) {
                                // set user
                                CurrentUserReviewToken.User user = reviewToken.getUser();
                                if (user != null) {
                                    isBlVacklystedUser = user.getBlacklisted();
                                }
                            }



                            //check product review
                            boolean all_product_review[] = checkHaveNotReviewProduct(reviewTokenList);

                            //set order id
                            CurrentUserReviewToken.Reference orderIDCtx = reviewToken.getReference();
                            if (orderIDCtx != null){
                                String id = orderIDCtx.getOrderCode();
                                if(!StringUtils.isNullOrEmpty(id)){
                                    mOrderId = id;
                                }

                            }

                            // Blacklisting takes priority. Next comes "no unexpired token" (over
                            // limit), then "every referenced token has a review id" (review end).
                            // Only when neither flag holds does the normal product fetch run.
                            if ( isBlVacklystedUser ) {
                                specialViewReviewBlacklisted();
                            }
                            else{
                                if( all_product_review[0] || all_product_review[1] ) {
                                    if(all_product_review[0]) {
                                        specialViewOverLimit();
                                    }
                                    else if(all_product_review[1]){
                                        // The panel shows first, and the product fetch then fills
                                        // its description with the reviewed products.
                                        specialViewReviewEnd();
                                        allProductReviewEnd = true;
                                        // get review product
                                        if ( !StringUtils.isNullOrEmpty(mOrderId) ) {
                                            mGetReviewableProductCaller.fetch(mOrderId);
                                        }
                                    }
                                } else {
                                    // Resets the flag, so a product response in this flow fills
                                    // the pager.
                                    allProductReviewEnd = false;
                                    if ( !StringUtils.isNullOrEmpty(mOrderId) ) {
                                        mGetReviewableProductCaller.fetch(mOrderId);
                                    }
                                }
                            }

                        } else {
                            // An empty token list means nothing is reviewable yet, which is shown
                            // as the in-progress panel.
                            specialViewInProgress();
                        }
                    }
                }
                else {
                    specialViewInProgress();
                }
            }

            @Override
            public void onFailure(Exception exception) {
                setProgressBar(false);
                specialViewInProgress();
            }
        });

        // GetRatingContentParser
        mGetRatingContentParser = new GetRatingContentParser();
        mGetRatingContentParser.setCallback(new GetRatingContentParser.Callback() {

            @Override
            public void onSuccess(RatingContent ratingContent) {
                if ( ratingContent != null ) {
                    List<RatingContent.ReviewProductTag> tags = ratingContent.getReviewProductTags();
                    if ( tags != null && !tags.isEmpty() ) {
                        // Stored only when there is at least one tag. Later steps need it to build
                        // pages, and rating content without tags ends the chain with an error
                        // toast.
                        mRatingContent = ratingContent;

                        // fetch review token
                        fetchReviewToken();
                    } else {
                        // no tag data, skip getReviewToken
                        showError();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                showError();
            }
        });


        //GetKOCProductReviewWallComponentCaller
        mGetKOCProductReviewWallComponentCaller = new GetKOCProductReviewWallComponentCaller(mBundle);
        mGetKOCProductReviewWallComponentCaller.setCallerCallback(this);

        //GetKOCProductReviewWallComponentParser
        mGetKOCProductReviewWallComponentParser = new GetKOCProductReviewWallComponentParser();
        mGetKOCProductReviewWallComponentParser.setCallback(new GetKOCProductReviewWallComponentParser.Callback() {
            @Override
            public void onSuccess(PostKOCProductReviewWallComponetResponseDto postKoc) {
                if (postKoc != null) {
                    // Header images are given to the adapter before setData, so the pages are
                    // built with them.
                    mBulkWriteReviewPagerAdapter.setHeaderImageList(postKoc.headerImageList);
                }

                if ( mRatingContent != null ) {
                    //set data
                    mBulkWriteReviewPagerAdapter.setData(mReviewableProduct, mRatingContent);
                    selectRequestedProductPage();
                }
            }

            @Override
            public void onFailure(Exception e) {

                // A failed KOC request still fills the pager, just without header images.
                setProgressBar(false);
                if ( mRatingContent != null ) {
                    //set data
                    mBulkWriteReviewPagerAdapter.setData(mReviewableProduct, mRatingContent);
                    selectRequestedProductPage();
                }

            }

        });


    }


    public void openGalleryFragment(final BulkWriteReviewRevampCellFragment orginalFragment, final Boolean isForKocPost) {

        // Below API 33 an in-app gallery opens in the logon container. From API 33 on, the target
        // cell is saved and MainActivity launches the system picker, whose result comes back
        // through onPhotoSelected.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
            PhotoGalleryFragment photoGalleryFragment = new PhotoGalleryFragment();
            photoGalleryFragment.setListener(new PhotoGalleryFragment.Listener() {
                @Override
                public void onImageSelected(String path) {
                    // The gallery container is closed before the path is handed on, in both the
                    // image and the camera branch.
                    ContainerUtils.S_LOGON_CONTAINER.close();

                    if(isForKocPost){
                        if (orginalFragment != null && orginalFragment instanceof BulkWriteReviewRevampCellFragment) {
                            orginalFragment.setSelectedImagePathKocPost(path);
                        }
                    }
                    else{
                        if (orginalFragment != null && orginalFragment instanceof BulkWriteReviewRevampCellFragment) {
                            orginalFragment.setSelectedImagePath(path);
                        }
                    }

                }

                @Override
                public void onCameraSelected() {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                    if(isForKocPost){
                        launchCameraForReview(BulkWriteReviewRevampFragment.this, orginalFragment, true);
                    }
                    else {
                        launchCameraForReview(BulkWriteReviewRevampFragment.this, orginalFragment, false);
                    }


                }

                @Override
                public void onClosed() {

                }
            });
            FragmentUtils.transaction(
                    getFragmentManager(),
                    ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID,
                    photoGalleryFragment, true, true,
                    R.anim.fade_in, R.anim.fade_out);
        }
        else{
            mOriginalFragment = orginalFragment;
            mIsForKocPost = isForKocPost;

            if ( getActivity() != null && ((MainActivity)getActivity()) != null) ((MainActivity)getActivity()).launchPhotoPicker();
        }
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Each response is matched to its caller by equals and parsed from the shared mBundle. A
        // caller that matches none of them is ignored.
        if (caller.equals(mGetReviewableProductCaller)) {
            mGetReviewableProductParser.parseLast(mBundle);
        } else if (caller.equals(mGetCurrentUserReviewTokenCaller)) {
            mGetCurrentUserReviewTokenParser.parseLast(mBundle);
        } else if (caller.equals(mGetRatingContentCaller)) {
            mGetRatingContentParser.parseLast(mBundle);
        } else if(caller.equals(mGetKOCProductReviewWallComponentCaller)){
            mGetKOCProductReviewWallComponentParser.parseLast(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // On any caller failure, the pager is filled with whatever products are loaded, but only
        // when rating content exists.
        if ( mRatingContent != null ) {
            //set data
            mBulkWriteReviewPagerAdapter.setData(mReviewableProduct, mRatingContent);
            selectRequestedProductPage();
        }
        setProgressBar(false);
    }

    public void showError() {
        setProgressBar(false);
        ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
    }

    /**
     * Shown when the token list is empty or the token request fails; its link opens the user's
     * review wall.
     */
    public void specialViewInProgress(){
        setProgressBar(false);

        setupSpecialViewBasicInfo();

        tvNoReviewTitle.setText(getSafeString(R.string.community_in_progress_title));
        tvNoReviewDesc.setText(getSafeString(R.string.community_in_progress_desc));
        mReviewLinkCase = 0;
        NoReviewLink();
        tvNoReviewLink.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the panel description with the product list in normal, left-aligned text; an empty
     * string leaves the description as it was.
     */
    public void specialViewSetProduct(String productString){
        if (!StringUtils.isNullOrEmpty(productString)) {
            tvNoReviewDesc.setTypeface(null, Typeface.NORMAL);
            tvNoReviewDesc.setGravity(Gravity.LEFT);
            tvNoReviewDesc.setText(productString);
        }
    }

    public void specialViewOverLimit(){
        setProgressBar(false);

        setupSpecialViewBasicInfo();

        tvNoReviewTitle.setText(getSafeString(R.string.community_over_limit_title));
        tvNoReviewDesc.setText(getSafeString(R.string.community_over_limit_desc));
        mReviewLinkCase = 0;
        NoReviewLink();
        tvNoReviewLink.setVisibility(View.VISIBLE);

    }

    /**
     * Also hides the order header and colours the description. Its link, the terms page, shows
     * only when that URL is configured.
     */
    public void specialViewReviewBlacklisted(){
        setProgressBar(false);

        setupSpecialViewBasicInfo();

        // hide
        rlReviewHeader.setVisibility(View.GONE);

        tvNoReviewTitle.setText(getSafeString(R.string.community_blocked_title));
        tvNoReviewDesc.setText(getSafeString(R.string.community_blocked_desc));
        tvNoReviewDesc.setTypeface(null, Typeface.NORMAL);

        tvNoReviewDesc.setTextColor(blockedDescTextColor);

        mReviewLinkCase = 1;
        NoReviewLink();
        if (!TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_WRITE_REVIEW_BLACK_LISTED_TNC_HYPERLINK)) {
            tvNoReviewLink.setVisibility(View.VISIBLE);
        } else {
            tvNoReviewLink.setVisibility(View.GONE);
        }
    }

    public void specialViewSingleProductOffline(){
        setProgressBar(false);

        setupSpecialViewBasicInfo();

        tvNoReviewTitle.setText(getSafeString(R.string.community_sku_offline_title));
        tvNoReviewDesc.setText(getSafeString(R.string.community_sku_offline_desc));
        mReviewLinkCase = 0;
        NoReviewLink();
        tvNoReviewLink.setVisibility(View.VISIBLE);
    }

    public void specialViewReviewEnd(){
        setProgressBar(false);

        setupSpecialViewBasicInfo();

        tvNoReviewTitle.setText(getSafeString(R.string.community_sku_review_end));
        tvNoReviewDesc.setText("");
        mReviewLinkCase = 0;
        NoReviewLink();
        tvNoReviewLink.setVisibility(View.VISIBLE);
    }

    /**
     * Opens this app's system settings page so the user can grant permissions. Any exception,
     * including one from a detached activity, is only logged.
     */
    protected void goToPermission() {
        try {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData( Uri.parse("package:" + getActivity().getPackageName()) );
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(i, PERMISSION_REQ_CODE_UPLOAD_IMAGE);
        } catch ( Exception e ) {
            LogUtils.e(TAG, "goToPermission failed: " + e.getMessage());
        }
    }

    @Override
    public void onPhotoSelected(String path) {
        if ( path != null ) {
            if(mIsForKocPost != null && mIsForKocPost) {
                if (mOriginalFragment != null && mOriginalFragment instanceof BulkWriteReviewRevampCellFragment) {
                    mOriginalFragment.setSelectedImagePathKocPost(path);
                }
            }
            else {
                if (mOriginalFragment != null && mOriginalFragment instanceof BulkWriteReviewRevampCellFragment) {
                    mOriginalFragment.setSelectedImagePath(path);
                }
            }
        }
    }

    @Override
    public void onPhotoSelectCanceled() {
    }

}
