/*
 * Shows a two-tab hub, with product recommendations and personal vouchers, inside a
 * NonSwipeViewPager whose height switches between a fixed half height and a full height. Before
 * the view exists, updateAutoPopupData registers LiveData observers and can preset the tab to
 * open. onViewCreated wires the listeners, builds the FragmentAdapter and picks the first tab.
 * Observer callbacks and onResume then push the coupon list, network-error flag and theme into
 * shared fields, and from there into the adapter, tab titles, badge and background colours. Each
 * tab's last-open timestamp is stored in HKTVmallPreference when the tab is selected, and again
 * once the adapter reports that tab's data ready.
 */
package com.talterio.android.hktvmall.ui.fragments.hub;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talterio.android.hktvlib.bg.objects.PersonalCouponTheme;
import com.talterio.android.hktvlib.bg.objects.PersonalVoucherDetails;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.adapters.hub.FragmentAdapter;
import com.talterio.android.hktvmall.ui.enums.ExploreHubType;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.viewmodel.promotion.PersonalCouponViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.custom.NonSwipeViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class HubFragment extends LifecycleAwareHKTVFragment {
    public static final String BUNDLE_TAG_DATA_TRANSFER = "coupon_data";

    private static final String TAG = HubFragment.class.getSimpleName();

    private FrameLayout mRootLayout;
    private LinearLayout mRecommendationLayout;
    private TextView mRecommendationTitle;
    private TextView mPCTitle;
    private LinearLayout mPCTitleLinearLayout;
    private ImageView mPCBadge;
    private NonSwipeViewPager mViewPager;
    private RelativeLayout mFooterBg;
    private ImageButton mCloseImageButton;
    private ConstraintLayout mHubBackground;
    private LinearLayout mSizeIndicator;
    private FragmentAdapter mPagerAdapter;
    private HorizontalScrollView mHorizontalScrollView;

    private NinjaHelper mNinjaHelper;
    /**
     * Last theme received from the view model, reused on every tab switch. It is null until the
     * theme observer fires, and updateHubBackgroundColor then falls back to the grey default
     * through its catch.
     */
    private PersonalCouponTheme mPersonalCouponTheme;
    /**
     * Set by updateAutoPopupData. When true, onViewCreated opens mAutoPopupType instead of the
     * default tab.
     */
    private boolean presetOpenPCTab = false;
    /**
     * Set only by openExploreHubWithDeeplink. While true, every coupon-list update re-chooses the
     * tab and resets the hub to half height.
     */
    private boolean isFromDeeplink = false;
    /**
     * Cached so onResume can replay it into a newly built adapter. It is also read by showPCBadge
     * to decide whether the badge is shown.
     */
    private ArrayList<PersonalVoucherDetails> personalVoucherDetails;
    /**
     * Tab chosen by auto popup or deeplink. When null, the theme observer colours the hub for the
     * default tab instead.
     */
    private ExploreHubType mAutoPopupType;
    private boolean mNetworkError = false;
    /**
     * Page types the adapter has reported as loaded. updateLastOpenTime stores a timestamp only
     * for types in this set.
     */
    private final Set<ExploreHubType> mHubDataReadySet = new HashSet<>();
    private boolean mIsAutoPopUp = false;

    /**
     * Returns the tag of the enclosing fragment bundle, or an empty string when none is found. The
     * result is handed to the FragmentAdapter constructor.
     */
    public String getFragmentBundle() {
        FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(this);
        return bundle == null ? "" : bundle.getTag();
    }

    /**
     * Runs from the coupon-list observer and again from onResume. Example: opened by deeplink with
     * recommendations enabled and an empty list gives PRODUCT_RECOMMENDATION, while a non-empty
     * list gives PERSONAL_VOUCHER. The chosen tab is selected and the hub is reset to half height.
     */
    private void updatePersonalVoucherCouponDisplayList(ArrayList<PersonalVoucherDetails> coupons) {
        personalVoucherDetails = coupons;
        if (isFromDeeplink) {
            if (HKTVmallHostConfig.DISABLE_EXPLORE_HUB_RECOMMENDATION || (coupons != null && !coupons.isEmpty())) {
                mAutoPopupType = ExploreHubType.PERSONAL_VOUCHER;
            } else { //回傳結果為空, Follow 原邏輯 回歸預設Tab的顯示行為
                mAutoPopupType = ExploreHubType.PRODUCT_RECOMMENDATION;
            }
            setDisplayTab(mAutoPopupType);
            setExploreHubHalfScreen();
        }
        // A null list, such as the one onResume replays before any observer value, is not
        // forwarded to the adapter. The badge call that follows still runs and hides the voucher
        // tab unless recommendations are disabled.
        if (mPagerAdapter != null && coupons != null) {
            mPagerAdapter.setCouponDataForDisplay(coupons);
        }
        //Close PC功能後, 顯示PC Tab & Badge
        showPCBadge(HKTVmallHostConfig.DISABLE_EXPLORE_HUB_RECOMMENDATION || (HKTVLib.isLoggedIn() && coupons != null && !coupons.isEmpty()));
    }

    /**
     * Caches the flag so onResume can replay it after the adapter is rebuilt.
     */
    private void updatePersonalVoucherCouponDisplayList(Boolean isNetworkError) {
        mNetworkError = isNetworkError;
        if (mPagerAdapter != null) {
            mPagerAdapter.setCouponDataForDisplay(isNetworkError);
        }
    }

    @Override
    public String getGAScreenName() {
        return "hub_recently_viewed";
    }

    /**
     * Inflates the layout and caches its child views for later wiring in onViewCreated. A
     * screen-view event is sent each time the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootLayout = (FrameLayout) inflater.inflate(R.layout.fragment_hub, container, false);
        if (mRootLayout != null) {
            mRecommendationLayout = mRootLayout.findViewById(R.id.llRecommendationTitle);
            mRecommendationTitle = mRootLayout.findViewById(R.id.tvRecommendationTitle);
            mPCTitle = mRootLayout.findViewById(R.id.tvPCTitle);
            mPCTitleLinearLayout = mRootLayout.findViewById(R.id.llPCTitle);
            mPCBadge = mRootLayout.findViewById(R.id.ivPCBadge);
            mViewPager = mRootLayout.findViewById(R.id.vpContent);
            mFooterBg = mRootLayout.findViewById(R.id.ibCloseBg);
            mCloseImageButton = mRootLayout.findViewById(R.id.ibClose);
            mHubBackground = mRootLayout.findViewById(R.id.clHubBackground);
            mSizeIndicator = mRootLayout.findViewById(R.id.ivSizeIndicator);
            mHorizontalScrollView = mRootLayout.findViewById(R.id.hsvTitle);
        }
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getContext());
        return mRootLayout;
    }

    /**
     * Clears the opened flag that onResume sets on the shared page-history helper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (OCCPageHistoryHelper.getInstance() != null) {
            OCCPageHistoryHelper.getInstance().setExploreHubOpened(false);
        }
    }

    /**
     * The close handlers null-check this helper, so a tap before it exists only sends the close
     * event.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mNinjaHelper = new NinjaHelper(this);
    }

    /**
     * Marks the hub opened, then replays the cached list and error flag into the adapter. With a
     * deeplink, this replay also re-selects the tab and resets the hub to half height on every
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (OCCPageHistoryHelper.getInstance() != null) {
            OCCPageHistoryHelper.getInstance().setExploreHubOpened(true);
        }

        updatePersonalVoucherCouponDisplayList(personalVoucherDetails);
        // The primitive boolean autoboxes, so this call resolves to the Boolean overload, not the
        // list overload.
        updatePersonalVoucherCouponDisplayList(mNetworkError);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mRootLayout != null) {
            // A tap anywhere on the root outside the content closes the hub, the same as the close
            // button.
            mRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mNinjaHelper != null) {
                        mNinjaHelper.goBack();
                    }
                    pingCloseClick();
                }
            });
        }

        // When recommendations are disabled, the recommendation title row is hidden and gets no
        // click handler, leaving only the voucher tab.
        if (!HKTVmallHostConfig.DISABLE_EXPLORE_HUB_RECOMMENDATION) {
            if (mRecommendationTitle != null) {
                mRecommendationTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The shared click detector returns false to drop a tap, which guards
                        // against repeated rapid taps.
                        if (!HKTVmall.getClickEventDetector().onEvent(null))
                            return;
                        setDisplayTab(ExploreHubType.PRODUCT_RECOMMENDATION);
                    }
                });
            }
        } else {
            mRecommendationLayout.setVisibility(View.GONE);
        }

        if (mPCTitleLinearLayout != null) {
            mPCTitleLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null))
                        return;
                    setDisplayTab(ExploreHubType.PERSONAL_VOUCHER);
                }
            });
        }

        if (mCloseImageButton != null) {
            mCloseImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mNinjaHelper != null) {
                        mNinjaHelper.goBack();
                    }
                    pingCloseClick();
                }
            });
        }
        if (mViewPager != null) {
            // Until the adapter exists, setDisplayTab does nothing and coupon updates skip the
            // adapter. Any tab chosen before this point is applied again near the end of this
            // method.
            mPagerAdapter = new FragmentAdapter(getChildFragmentManager(), getFragmentBundle(), this);
            mPagerAdapter.setDataListener(new FragmentAdapter.HubDataListener() {
                @Override
                public void dataReady(ExploreHubType type) {
                    // The type is recorded first so the updateLastOpenTime check that follows can
                    // see it.
                    mHubDataReadySet.add(type);
                    updateLastOpenTime(type);
                }
            });
            // Keeps up to two pages on each side attached, so switching tabs does not tear down
            // the other tab's fragment.
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.setAdapter(mPagerAdapter);
        }

        if (mSizeIndicator != null) {
            // A tap toggles the size, and the pager height is the state marker: equal to
            // hub_content_height means half, anything else means full. A fling also fires this tap
            // on lift, for example a swipe up at half height becomes full through the tap, and
            // onSwipeTop then sees the changed height and does nothing.
            mSizeIndicator.setOnTouchListener(new OnSwipeTouchListener(getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewPager != null) {
                        if (mViewPager.getLayoutParams().height == (int) getResources().getDimension(R.dimen.hub_content_height)) {
                            setExploreHubFullScreen();
                        } else {
                            setExploreHubHalfScreen();
                        }
                    }
                }
            }) {
                // Expands only from half height, so repeated upward flings are ignored once full.
                @Override
                public void onSwipeTop() {
                    super.onSwipeTop();
                    if (mViewPager != null && mViewPager.getLayoutParams().height == (int) getResources().getDimension(R.dimen.hub_content_height)) {
                        setExploreHubFullScreen();
                    }
                }

                // Collapses only when not already at half height.
                @Override
                public void onSwipeBottom() {
                    super.onSwipeBottom();
                    if (mViewPager != null && mViewPager.getLayoutParams().height != (int) getResources().getDimension(R.dimen.hub_content_height)) {
                        setExploreHubHalfScreen();
                    }
                }
            });
        }

        if (mHorizontalScrollView != null) {
            // On the tab title bar, taps do nothing, so only vertical flings change the hub size.
            mHorizontalScrollView.setOnTouchListener(new OnSwipeTouchListener(getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on the title bar do not resize the hub
                }
            }) {
                @Override
                public void onSwipeTop() {
                    super.onSwipeTop();
                    if (mViewPager != null && mViewPager.getLayoutParams().height == (int) getResources().getDimension(R.dimen.hub_content_height)) {
                        setExploreHubFullScreen();
                    }
                }

                @Override
                public void onSwipeBottom() {
                    super.onSwipeBottom();
                    if (mViewPager != null && mViewPager.getLayoutParams().height != (int) getResources().getDimension(R.dimen.hub_content_height)) {
                        setExploreHubHalfScreen();
                    }
                }
            });
        }

        // Applies a tab preset by updateAutoPopupData before the view existed, or the default tab
        // otherwise. The hub always starts at half height.
        if (presetOpenPCTab) {
            setDisplayTab(mAutoPopupType);
            updateHubBackgroundColor(mPersonalCouponTheme, mAutoPopupType);
        } else {
            setDisplayTab(getDefaultExploreHubTab());
            updateHubBackgroundColor(mPersonalCouponTheme, getDefaultExploreHubTab());
        }
        setExploreHubHalfScreen();
    }

    /**
     * Only sets the flag. The tab is chosen later, when the next coupon list arrives in
     * updatePersonalVoucherCouponDisplayList, so this must be called before that list is
     * delivered.
     */
    public void openExploreHubWithDeeplink() { //open Explore Hub
        isFromDeeplink = true;
    }

    /**
     * The voucher tab becomes the default when the recommendation tab is disabled.
     */
    private ExploreHubType getDefaultExploreHubTab() {
        return HKTVmallHostConfig.DISABLE_EXPLORE_HUB_RECOMMENDATION
                ? ExploreHubType.PERSONAL_VOUCHER
                : ExploreHubType.PRODUCT_RECOMMENDATION;
    }

    /**
     * Turns a view's touches into a tap callback on every finger lift plus vertical fling
     * callbacks. The owner overrides onSwipeTop and onSwipeBottom, whose base versions are empty.
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {
        private final GestureDetector gestureDetector;
        private View.OnClickListener mClickListener;

        public OnSwipeTouchListener(Context c, View.OnClickListener onClickListener) {
            gestureDetector = new GestureDetector(c, new GestureListener());
            mClickListener = onClickListener;
        }

        public void onSwipeTop() {
        }

        public void onSwipeBottom() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The tap fires on every ACTION_UP, including the end of a fling, and before the
            // detector reports that fling.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (mClickListener != null) {
                    mClickListener.onClick(view);
                }
            }
            // Returning the detector's result, which is true on ACTION_DOWN, makes the view claim
            // the gesture so its later events reach this listener.
            return gestureDetector.onTouchEvent(motionEvent);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
            /**
             * Both limits compare raw values: pixels of vertical travel, and velocity in pixels
             * per second.
             */
            private static final int SWIPE_THRESHOLD = 100;
            private static final int SWIPE_VELOCITY_THRESHOLD = 100;

            /**
             * Returning true here keeps the gesture claimed from the first touch, so the detector
             * can later report the fling.
             */
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                try {
                    float diffY = (e2.getY() - e1.getY());
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeBottom();
                        } else {
                            onSwipeTop();
                        }
                        result = true;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return result;
            }
        }
    }

    /**
     * Does nothing for null, or before the adapter and pager exist. It recolours the two titles,
     * jumps to the page without animation, and stores that tab's last-open time unless the server
     * timestamp is -1. The timestamp is stored even if the tab's data is not ready. It also sends
     * a tab event for programmatic selections, not only taps.
     */
    private void setDisplayTab(final ExploreHubType exploreHubType) {
        if (exploreHubType == null) {
            return;
        }
        if (mPagerAdapter != null && mViewPager != null) {
            switch (exploreHubType) {
                case PRODUCT_RECOMMENDATION:
                    mRecommendationTitle.setTextColor(getResources().getColor(R.color.hub_title_text));
                    mPCTitle.setTextColor(getResources().getColor(R.color.hub_title_unselected_text));
                    mViewPager.setCurrentItem(exploreHubType.mPageIndex, false);
                    if (ServerTimeUtils.getServerTimestamp() != -1L) {
                        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_RECOMMENDATION_LAST_OPEN_TIMESTAMP,
                                ServerTimeUtils.getCurrentTimestamp());
                    }
                    pingTabClick("recommendation_recently_viewed");
                    updateHubBackgroundColor(mPersonalCouponTheme, exploreHubType);
                    break;
                case PERSONAL_VOUCHER:
                    mRecommendationTitle.setTextColor(getResources().getColor(R.color.hub_title_unselected_text));
                    mPCTitle.setTextColor(getResources().getColor(R.color.hub_title_text));
                    mViewPager.setCurrentItem(exploreHubType.mPageIndex, false);
                    if (ServerTimeUtils.getServerTimestamp() != -1L) {
                        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_PERSONAL_VOUCHER_LAST_OPEN_TIMESTAMP,
                                ServerTimeUtils.getCurrentTimestamp());
                    }
                    pingTabClick("personalised_voucher");
                    updateHubBackgroundColor(mPersonalCouponTheme, exploreHubType);
                    break;
            }
        }
    }

    /**
     * Sends the hub close event, used by both the root tap and the close button.
     */
    private void pingCloseClick() {
        GTMUtils.gaEventBuilder("close").setCategoryId("hub").setLabelId("NA").ping(getContext());
    }

    private void pingTabClick(String labelId) {
        GTMUtils.gaEventBuilder("tab").setCategoryId("hub").setLabelId(labelId).ping(getContext());
    }

    /**
     * The background fills the parent below hub_margin_top. The pager height is set to 0, which no
     * longer equals hub_content_height, so the size handlers treat the hub as full.
     */
    private void setExploreHubFullScreen() {
        if (mHubBackground != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHubBackground.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = (int) getResources().getDimension(R.dimen.hub_margin_top);
            mHubBackground.setLayoutParams(params);
        }
        if (mViewPager != null) {
            ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
            params.height = 0;
            mViewPager.setLayoutParams(params);
        }
    }

    /**
     * The background wraps its content with no top margin, since 0 dip converts to 0 px. The pager
     * gets the fixed hub_content_height that the size handlers read as the half state.
     */
    private void setExploreHubHalfScreen() {
        if (mHubBackground != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHubBackground.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
            mHubBackground.setLayoutParams(params);
        }
        if (mViewPager != null) {
            ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.hub_content_height);
            mViewPager.setLayoutParams(params);
        }
    }

    /**
     * When true, the voucher tab is shown, and its badge appears only for a logged-in user with a
     * non-empty cached list. When false, both are hidden only if recommendations are enabled.
     * Example: recommendations disabled and logged out passes true, so the tab is visible and the
     * badge is hidden.
     */
    private void showPCBadge(boolean needToShowPCBadge) {
        if (mPCBadge == null) {
            return;
        }
        if (needToShowPCBadge) {
            mPCTitleLinearLayout.setVisibility(View.VISIBLE);
            if (mPCBadge != null) {
                if (personalVoucherDetails != null && !personalVoucherDetails.isEmpty() && HKTVLib.isLoggedIn()) {
                    mPCBadge.setVisibility(View.VISIBLE);
                } else {
                    mPCBadge.setVisibility(View.GONE);
                }
            }
        } else if (!HKTVmallHostConfig.DISABLE_EXPLORE_HUB_RECOMMENDATION) { //Close PC時不應Hide PC Tab
            mPCTitleLinearLayout.setVisibility(View.GONE);
            mPCBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the theme to the adapter so the voucher page can style itself.
     */
    private void updateHubPersonalVoucherBackgroundColor(PersonalCouponTheme personalCouponTheme) {
        if (mPagerAdapter != null) {
            mPagerAdapter.setPersonalCouponTheme(personalCouponTheme);
        }
    }

    /**
     * Always stores the theme first, even when the views are missing. For a logged-in user on the
     * voucher tab, the theme's colour is prefixed with "#", so a value like FFE0E0 is parsed as
     * #FFE0E0. A null theme or a parse failure is caught and falls back to #F0F0F0; every other
     * case uses #F0F0F0.
     */
    private void updateHubBackgroundColor(PersonalCouponTheme personalCouponTheme, ExploreHubType exploreHubType) {
        mPersonalCouponTheme = personalCouponTheme;
        if (mViewPager == null || mFooterBg == null) {
            return;
        }
        if (HKTVLib.isLoggedIn()) {
            if (exploreHubType == ExploreHubType.PERSONAL_VOUCHER) {
                try {
                    mViewPager.setBackgroundColor(Color.parseColor("#" + personalCouponTheme.getBackgroundColor()));
                    mFooterBg.setBackgroundColor(Color.parseColor("#" + personalCouponTheme.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    mViewPager.setBackgroundColor(Color.parseColor("#F0F0F0"));
                    mFooterBg.setBackgroundColor(Color.parseColor("#F0F0F0"));
                }
            } else {
                mViewPager.setBackgroundColor(Color.parseColor("#F0F0F0"));
                mFooterBg.setBackgroundColor(Color.parseColor("#F0F0F0"));
            }
        } else if (getContext() != null && mViewPager != null && mFooterBg != null) {
            mViewPager.setBackgroundColor(Color.parseColor("#F0F0F0"));
            mFooterBg.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }
    }

    /**
     * 每次進入PC Tab或Recommendation Tab就更新最後進入時間。
     */
    private void updateLastOpenTime(final ExploreHubType exploreHubType) {
        // Called when the adapter reports a type loaded. It stores that type's timestamp only if
        // the pager is currently on that type's page, the data is ready and the server timestamp
        // is not -1. Example: recommendation data loading while the voucher page is shown writes
        // nothing.
        if (exploreHubType == null) {
            return;
        }
        if (mViewPager != null) {
            int currentItemIndex = mViewPager.getCurrentItem();
            // 確認目前viewPager位於正確的分頁(PERSONAL_VOUCHER/PRODUCT_RECOMMENDATION)上, 且該分頁的總筆數已被更新完成, 則更新該分頁的時間
            boolean validatePageIndex = Arrays.stream(ExploreHubType.values()).anyMatch(
                    type -> type.mPageIndex == currentItemIndex && type == exploreHubType);
            if (validatePageIndex &&
                    mHubDataReadySet.contains(exploreHubType) && //確保資料已update完成
                    ServerTimeUtils.getServerTimestamp() != -1L) {
                // Each type carries its own preference key, so the two tabs' times are kept apart.
                HKTVmallPreference.setAndCommit(exploreHubType.mLastOpenTimestampKey, ServerTimeUtils.getCurrentTimestamp());
            }
        }
    }

    /**
     * Ties three observers to this fragment's lifecycle, and the view model must not be null. It
     * may run before the view exists, in which case the preset fields below let onViewCreated open
     * the requested tab.
     */
    public void updateAutoPopupData(final PersonalCouponViewModel personalCouponViewModel, boolean isAutoPopUp, ExploreHubType exploreHubType) {
        personalCouponViewModel.getCouponDisplayList().observe(this,
                personalVoucherDetails -> updatePersonalVoucherCouponDisplayList(personalVoucherDetails));
        personalCouponViewModel.getIsGetAllNetworkError().observe(this,
                isNetworkError -> updatePersonalVoucherCouponDisplayList(isNetworkError));

        // Stores the theme and passes it to the adapter, re-applying half height for deeplinks.
        // The hub is then recoloured for the auto-popup tab, or for the default tab when none is
        // set.
        personalCouponViewModel.getPersonalCouponTheme().observe(this, personalCouponTheme -> {
            mPersonalCouponTheme = personalCouponTheme;
            updateHubPersonalVoucherBackgroundColor(mPersonalCouponTheme);
            if (isFromDeeplink) {
                setExploreHubHalfScreen();
            }

            if (mAutoPopupType == null) { //如果沒有指定popup tab, 就使用預設tab
                updateHubBackgroundColor(mPersonalCouponTheme, getDefaultExploreHubTab());
            } else {
                updateHubBackgroundColor(mPersonalCouponTheme, mAutoPopupType);
            }
        });

        mIsAutoPopUp = isAutoPopUp;
        // setDisplayTab runs immediately only while attached to an activity, and even then does
        // nothing before onViewCreated builds the adapter. presetOpenPCTab makes onViewCreated
        // apply the tab afterwards.
        if (isAutoPopUp) {
            presetOpenPCTab = true;
            mAutoPopupType = exploreHubType;
            if (getActivity() != null) {
                setDisplayTab(exploreHubType);
            }
        } else {
            // Without auto popup, onViewCreated falls back to the default tab.
            presetOpenPCTab = false;
        }
    }
}
