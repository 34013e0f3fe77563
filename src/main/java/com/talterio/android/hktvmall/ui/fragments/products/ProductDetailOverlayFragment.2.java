package com.talterio.android.hktvmall.ui.fragments.products;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import androidx.lifecycle.Observer;
import com.talterio.android.hktvlib.bg.api.occ.OCCAddToWishlistAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetProductCaller;
import com.talterio.android.hktvlib.bg.objects.BulkyPurchasePromotion;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommendResp;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.ProductHistory;
import com.talterio.android.hktvmall.bg.utils.product.ProductHistoryWorker;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.adapters.ProductRecommendHorizontalAdapter;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.ShareFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.occ.ProductVariantSelectHelper;
import com.talterio.android.hktvmall.ui.viewmodel.community.CommunityProductReviewViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.HKTVWebView;
import com.talterio.android.hktvmall.ui.views.hktv.community.CommunityProductReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductDetailOverlayFragment extends LifecycleAwareHKTVInternetFragment implements HKTVCaller.CallerCallback, ProductVariantSelectHelper.Listener {

    //================================================================================
    // Variables: Life Cycle / Observable
    //================================================================================
    // Container Elements:
    private CommunityProductReviewViewModel mCommunityProductReviewViewModel;
    private ProductRecommendHorizontalAdapter mRecommendationSubCatAdapter;
    private HKTVScrollView mScrollView;
    private CommunityProductReviewView mCommunityProductLatestReviewUI;
    private View mRecommendationSubCatLayout;
    private View mRecommendationSkuLayout;
    private View mReviewLayout;
    private View mTncDetailContentBlock;
    private View mTncDetailOverlay;
    private HKTVWebView mTncDetailContentWeb;
    private HKTVTextView mTncDetailMoreText;
    private View mTncDetailMargin;

    //================================================================================
    // Variables: Fragment
    //================================================================================
    // Caller
    private GetProductCaller mGetProductCaller;

    // Results
    private OCCProduct mProduct;

    // Data
    private String mProductId;
    private boolean mNoStockRedirect = false;
    private boolean showWarranty = false;
    private String reviewableOrderCode;

    // Element
    private ProductVariantSelectHelper mVariantSelectHelper;
    private View[] mViewShortcut;
    private int mCurrentViewShortcut = 100;

    // Misc:
    private Integer mCartQuantity = 1;

    //================================================================================
    // Variables: Animation
    //================================================================================
    private ArrayList<CountDownTimer> fadeInCountDownArray;
    private ArrayList<CountDownTimer> fadeOutCountDownArray;
    private boolean[] countdownCanWork;
    private Float[] bpPositionArray;

    //================================================================================
    // Variables: Bulky Purchase
    //================================================================================

    private List<BulkyPurchasePromotion.LevelDetail> mLevelDetailList;


    //================================================================================
    // Methods: Fragment
    //================================================================================

    /**
     * Add to wishlist.
     */
    private void addToWishlist() {

        // Check product
        if (mProduct == null)
        {
            return;
        }

        // check login status
        if (!HKTVLib.isLoggedIn() || TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount())
        {
            // Login first
            final LoginFragment f = new LoginFragment();
            // Mode 2 is passed through to LoginFragment as given.
            f.setMode(2);
            f.setListener(new LoginFragment.Listener() {
                @Override
                public void onExit() {
                }

                @Override
                public void onCancel() {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                }

                @Override
                public void onLoggedIn() {

                    // Retries the whole method after login, so the product check and login check
                    // run again with the new session.
                    addToWishlist();

                    ContainerUtils.S_LOGON_CONTAINER.close();
                }


            });
            FragmentUtils.transaction(
                    getFragmentManager(),
                    ContainerUtils.S_LOGON_CONTAINER,
                    ContainerUtils.S_LOGON_CONTAINER_RESID,
                    f,
                    true,
                    true,
                    R.anim.slide_in_from_bottom,
                    R.anim.slide_out_to_bottom);
            return;
        }

        // Show progress:
        Activity a = getActivity();
        if (a != null) {
            // The HUD and the GTM ping are skipped when the fragment is detached, but the API call
            // below still runs. Its callbacks then call hide on a HUD that was never shown.
            ProgressHUD.show(
                    a,
                    "",
                    false,
                    false,
                    null);

            // Ping GTM
            GTMUtils.pingEvent(
                    getActivity(),
                    "additional_order_product_details",
                    "add to wishlist",
                    String.format(
                            "%s_%s",
                            mProduct.getPrimaryCatCode(),
                            mProductId),
                    0L);
        }

        // Add to wishlist:
        OCCAddToWishlistAPI am = new OCCAddToWishlistAPI();
        am.setListener(new OCCAddToWishlistAPI.Listener() {
            @Override
            public void onException(Exception e) {
                // Hide hud
                ProgressHUD.hide();

                // Show error
                ToastUtils.showLong(getSafeString(
                        R.string.product_add_to_wishlist_exception));
            }

            @Override
            public void onSuccess() {
                // Hide hud
                ProgressHUD.hide();

                // broadcast event
                HKTVmallEvent.getInstance().broadcastEvent(702);
            }
        });
        // Adds by the product's own id with quantity "1". This id can differ from mProductId,
        // which is used in the GTM label.
        am.get(
                mProduct.getId(),
                "1");
    }

    /**
     * Append H3 latest review render & accompanying data
     */
    private void appendData(CommunityBaseData communityBaseData) {
        if (mCommunityProductLatestReviewUI != null) {
            // apply data to init
            if (communityBaseData != null && communityBaseData.getData() != null && !communityBaseData.getData().isEmpty()) {
                // Marks the data as shown in this overlay before rendering, so the review view can
                // render accordingly.
                communityBaseData.isOverlayPdp = true;
                mCommunityProductLatestReviewUI.renderProductReview(communityBaseData);
                mCommunityProductLatestReviewUI.setVisibility(View.VISIBLE);
            } else {
                // Hides the block when there are no reviews or the data is null, instead of
                // leaving an empty section.
                mCommunityProductLatestReviewUI.setVisibility(View.GONE);
            }
        }
    }

    private Runnable mAnchorRunnable;
    private View.OnLayoutChangeListener mAnchorLayoutListener;
    private Handler mAnchorHandler = new Handler();

    private LinearLayout mllBP;

    /**
     * bpAddView
     */
    private void bpAddView(View target, boolean needAnimation) {
        // Hides the target regardless of needAnimation, so the slide-in that follows animates a
        // view that is GONE.
        target.setVisibility(View.GONE);
    }

    /**
     * bpCreateView
     */
    private LinearLayout bpCreateView(String label, int discountId, boolean isFullyDeliverable, int payType, LinearLayout last) {
        LinearLayout llBP = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.element_vertical_bulky_purchase, last, false);
        return llBP;
    }

    /**
     * bpFadeInDelay
     */
    private void bpFadeInDelay(final View target, int delay, final int index) {
        CountDownTimer countDownTimer = new CountDownTimer(delay, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The flag for this index can be turned off after the timer starts, which cancels
                // the slide-in without stopping the timer. The index must be within both
                // countdownCanWork and bpPositionArray.
                if (countdownCanWork[index]) {
                    bpAddView(target, false);
                    // Starts the view its own width plus 210 px to the right of its resting place,
                    // then slides it to a translation of 0. For a 300 px wide view that is 510 px
                    // right to 0 over 400 ms.
                    ValueAnimator moveRight = ObjectAnimator.ofFloat(target, "translationX", target.getWidth() + 210, 0);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(400);
                    animatorSet.play(moveRight);
                    animatorSet.start();

                    moveRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            //listen move right animation value
                            float animatorValue = (float) animation.getAnimatedValue();
                            //record position
                            bpPositionArray[index] = animatorValue;
                        }
                    });
                }
            }
        };
        countDownTimer.start();
        // Timers are kept so they can be cancelled together. Both lists must be created before
        // these methods run.
        fadeInCountDownArray.add(countDownTimer);
    }

    /**
     * bpFadeOutDelay
     */
    private void bpFadeOutDelay(final View target, int delay, final int index) {
        CountDownTimer countDownTimer = new CountDownTimer(delay, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Animates the absolute "X" property from the recorded translationX value, not
                // from the same property. The two agree only when the view's left edge is 0. The
                // slot must have been written by a fade-in first, or unboxing the Float throws on
                // null.
                ValueAnimator moveRight = ObjectAnimator.ofFloat(target, "X", bpPositionArray[index], target.getWidth() + 210);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(400);
                animatorSet.play(moveRight);
                animatorSet.start();
            }
        };
        countDownTimer.start();
        fadeOutCountDownArray.add(countDownTimer);
    }

    /**
     * bpRemoveAllView
     */
    private void bpRemoveAllView() {
        if (mllBP != null) {
            mllBP.removeAllViews();
        }
    }

    /**
     * Create observer
     */
    private void createObserver() {

        // Latest review
        if (mCommunityProductReviewViewModel != null) {
            // render I: data
            mCommunityProductReviewViewModel.getCommunityReviews().observe(getViewLifecycleOwner(), new Observer<CommunityBaseData>() {
                @Override
                public void onChanged(final CommunityBaseData communityBaseData) {
                    // Null values are ignored, so the review block keeps its last state.
                    if (communityBaseData != null) {
                        appendData(communityBaseData);

                        // request for user reactions once community pre defined feature switch is on
                        if (HKTVLibHostConfig.COMMUNITY_DISPLAY_LIKE_BUTTON) {
                            List<String> postTypeId = new ArrayList<>();
                            List<CommunityBaseData.Datum> dataList = communityBaseData.getData();

                            if (dataList != null) {
                                for (CommunityBaseData.Datum item : dataList) {
                                    String productReviewId = item.getId();
                                    if (productReviewId != null) {
                                        postTypeId.add(productReviewId);
                                    }
                                }
                            }
                            // Requested even when no review has an id, which sends an empty list.
                            // Only ids that are not null are sent.
                            mCommunityProductReviewViewModel.fetchUserReactions(postTypeId, "REVIEW");
                        }
                    }
                }
            });

            // render II: user reactions
            mCommunityProductReviewViewModel.getUserReactionsResponse().observe(getViewLifecycleOwner(), new Observer<UserReactionsResponse>() {
                @Override
                public void onChanged(UserReactionsResponse userReactionsResponse) {
                    applyUserReactions(userReactionsResponse);
                }
            });
        }
    }

    private PiPDPRecommendResp mPiPDPRecommendResp = null;
    private boolean mPiRecommendFail = false;

    /**
     * delayScrollToView
     */
    private void delayScrollToView(final View view)
    {
        // remove anchor
        if (mAnchorLayoutListener != null) {
            view.removeOnLayoutChangeListener(mAnchorLayoutListener);
        }

        // remove runnable
        if(mAnchorRunnable != null) {
            mAnchorHandler.removeCallbacks(mAnchorRunnable);
        }

        // add runnable
        mAnchorRunnable = new Runnable() {
            @Override
            public void run() {

                // scroll to anchor view
                if (mAnchorLayoutListener != null) {
                    // Runs only while the layout listener is still attached, so a run after the
                    // anchor was already cleared does not scroll. The view's Y is relative to its
                    // parent, and this assumes that parent sits at the top of the scroll content.
                    mScrollView.smoothScrollTo(0, (int) view.getY());

                    // remove anchor
                    ((View) view.getParent()).removeOnLayoutChangeListener(mAnchorLayoutListener);
                }

                // release
                mAnchorRunnable = null;
                mAnchorLayoutListener = null;
                mAnchorHandler.removeCallbacks(this);
            }
        };

        // init anchor
        mAnchorLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mAnchorRunnable != null) {
                    // re-apply runnable
                    mAnchorHandler.removeCallbacks(mAnchorRunnable);
                    // Each layout pass of the parent pushes the scroll back by 500 ms, so the
                    // scroll fires only once layout has been quiet for that long. Without this,
                    // the target Y read during a burst of late image or web content loads would be
                    // stale.
                    mAnchorHandler.postDelayed(mAnchorRunnable, 500L);
                } else {
                    // remove anchor
                    ((View) view.getParent()).removeOnLayoutChangeListener(mAnchorLayoutListener);
                    mAnchorLayoutListener = null;
                }
            }
        };

        // add anchor
        ((View) view.getParent()).addOnLayoutChangeListener(mAnchorLayoutListener);
    }

    /**
     * Fetch product data
     */
    private void fetchData() {
        // Records the id before fetching. A refetch resets the cart quantity to 1 and clears the
        // bulky purchase views and level list, so stale tiers never show for a new product.
        FragmentUtils.setLastShowContent(mProductId);
        mGetProductCaller.fetch(mProductId, mNoStockRedirect);
        mCartQuantity = 1;
        bpRemoveAllView();
        if (mLevelDetailList != null) {
            mLevelDetailList.clear();
        }
    }

    private String getDate(String date) {
        // Returns the first yyyy-MM-dd match anywhere in the input, so "2020-01-02T10:00" gives
        // "2020-01-02". Returns an empty string when nothing matches. A null input throws.
        String pattern = "\\d{4}-\\d{2}-\\d{2}";

        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(date);
        if (m.find()) {
            return m.group(0);
        }
        return "";
    }

    //================================================================================
    // Methods:
    //================================================================================
    private List<ProductHistory> getRecentlyView() {
        // get recently viewed products
        try {
            // Any failure reading history falls back to an empty list, so callers never get null.
            return ProductHistoryWorker.getHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Goto delivery page
     */
    private void gotoDeliveryReturn()
    {
        // Check product
        if (mProduct == null)
        {
            return;
        }

        // Show the delivery fragment
        final ProductDeliveryFragment f = new ProductDeliveryFragment();
        f.setProduct(mProduct);

        //Replace Container for Fragment Stack:
        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                f,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);

        // Ping GTM
        GTMUtils.pingEvent(
                getActivity(),
                "additional_order_product_details",
                "delivery",
                String.format(
                        "%s_%s",
                        mProduct.getPrimaryCatCode(),
                        mProductId),
                0L);
    }


    /**
     * Goto section.
     *
     * @param section section id
     */
    private void gotoSection(
            final int section)
    {
        // Check section scroller
        if (mViewShortcut == null)
        {
            return;
        }

        // Switch to section:
        switch (section)
        {
            // Section ids 100 to 103 map to mViewShortcut[0..3], so the array needs at least four
            // entries for id 103. This method also relies on mProduct being loaded, because the
            // GTM label reads it. Unknown ids do nothing.
            case 100:
            {
                mScrollView.smoothScrollTo(0, (int)mViewShortcut[0].getY());

                // Ping GTM
                GTMUtils.pingEvent(
                        getActivity(),
                        "additional_order_product_details",
                        "brief",
                        String.format(
                                "%s_%s",
                                mProduct.getPrimaryCatCode(),
                                mProductId),
                        0L);
                break;
            }

            case 101:
            {
                mScrollView.smoothScrollTo(0, (int)mViewShortcut[1].getY());

                // Ping GTM
                GTMUtils.pingEvent(
                        getActivity(),
                        "additional_order_product_details",
                        "photo",
                        String.format(
                                "%s_%s",
                                mProduct.getPrimaryCatCode(),
                                mProductId),
                        0L);
                break;
            }

            case 102:
            {
                mScrollView.smoothScrollTo(0, (int)mViewShortcut[2].getY());

                // Ping GTM
                GTMUtils.pingEvent(
                        getActivity(),
                        "additional_order_product_details",
                        "other_info",
                        String.format(
                                "%s_%s",
                                mProduct.getPrimaryCatCode(),
                                mProductId),
                        0L);
                break;
            }

            case 103:
            {
                mScrollView.smoothScrollTo(0, (int)mViewShortcut[3].getY());

                // Ping GTM
                GTMUtils.pingEvent(
                        getActivity(),
                        "additional_order_product_details",
                        "warranty",
                        String.format(
                                "%s_%s",
                                mProduct.getPrimaryCatCode(),
                                mProductId),
                        0L);
                break;
            }

            default:
            {
                break;
            }
        }
    }

    /**
     * Goto share fragment
     */
    private void gotoShare()
    {
        // Check product
        if (mProduct == null)
        {
            return;
        }

        // Share info:
        final String pName = mProduct.getName();
        final String pId = mProduct.getId();
        final String pShortDesp = mProduct.getDescription();
        // Builds the share link as the scheme, then the base URL, then "p/" and the product id.
        final String pSharePath = String.format(
                "%s%sp/%s",
                HKTVLibHostConfig.OCC_SCHEME,
                HKTVLibHostConfig.OCC_BASE_URL,
                pId);
        final String pShareImageUrl = OCCUtils.getImageLink(mProduct.getDefaultImage());

        // Show the share fragment
        final ShareFragment f = new ShareFragment();
        f.shareProduct(
                pSharePath,
                pName,
                pId,
                pShortDesp,
                pShareImageUrl);

        //Replace Container for Fragment Stack:
        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                f,
                true,
                true,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom);
    }

    /**
     * Goto spec page
     */
    private void gotoSpec()
    {
        // Check product
        if (mProduct == null)
        {
            return;
        }

        // Show the spec fragment
        final ProductSpecFragment f = new ProductSpecFragment();
        f.setProduct(mProduct);

        //Replace Container for Fragment Stack:
        FragmentUtils.transaction(
                getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                f,
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);

        // Ping GTM
        GTMUtils.pingEvent(
                getActivity(),
                "additional_order_product_details",
                "details",
                String.format(
                        "%s_%s",
                        mProduct.getPrimaryCatCode(),
                        mProductId),
                0L);
    }

}
