/*
 * Drives the app's bottom menu bar and the sticky strip above it. Tab clicks open the list,
 * message, hub, cart and account screens. The strip holds an add-on order popup, an unlimited
 * add-on banner with a countdown, an express entrance view and two floating overlay buttons. Input
 * arrives through view clicks, app-wide event codes handled in onHKTVMallEvent, and LiveData
 * observers registered in createObserver, setupAutoBubbleJob and onCreateView. Static flags for
 * the overlay buttons, add order and express entrance are shared by every show and hide method,
 * which use them to choose between the original menu bar height and a freshly measured one. View
 * models are created in onAttach and onPostCreate, and onViewCreated and onCreateView then
 * dereference them, so those creation calls must come first.
 */
package com.talterio.android.hktvmall.ui.fragments;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.hss.NotificationsCaller;
import com.talterio.android.hktvlib.bg.caller.hss.NotificationsReadCaller;
import com.talterio.android.hktvlib.bg.dto.occ.GetUnlimitedAddOnBannerDto;
import com.talterio.android.hktvlib.bg.objects.PerformanceTagging.EventActionStatus;
import com.talterio.android.hktvlib.bg.objects.PerformanceTagging.TaggingEventAction;
import com.talterio.android.hktvlib.bg.objects.PersonalVoucherDetails;
import com.talterio.android.hktvlib.bg.objects.expressentrance.Waybill;
import com.talterio.android.hktvlib.bg.objects.hss.Notifications;
import com.talterio.android.hktvlib.bg.objects.occ.DynamicFloatingButton;
import com.talterio.android.hktvlib.bg.objects.occ.OrderReceival;
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.BubbleData;
import com.talterio.android.hktvlib.bg.objects.wallet.CheckAccountQualificationDto;
import com.talterio.android.hktvlib.bg.parser.hss.NotificationsParser;
import com.talterio.android.hktvlib.bg.parser.hss.NotificationsReadParser;
import com.talterio.android.hktvlib.bg.parser.wallet.CheckAccountQualificationParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.data.intent.ApiResponse;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.main.HKTVLibEvent;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.koc.model.KocUserDetail;
import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.bg.repository.addOnOrder.AddOnOrderPopupRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.GlideApp;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.enums.ExploreHubType;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer;
import com.talterio.android.hktvmall.ui.fragments.cart.CartFragmentKt;
import com.talterio.android.hktvmall.ui.fragments.ewallet.EWalletEnableFragment;
import com.talterio.android.hktvmall.ui.fragments.ewallet.EWalletNewDeviceEnableFragment;
import com.talterio.android.hktvmall.ui.fragments.ewallet.EWalletQualifiedToUseFragment;
import com.talterio.android.hktvmall.ui.fragments.ewallet.EWalletScannerFragment;
import com.talterio.android.hktvmall.ui.fragments.ewallet.EWalletUnqualifiedToUseFragment;
import com.talterio.android.hktvmall.ui.fragments.hub.HubFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.messagecenter.MessageCenterFragment;
import com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp.MessageCenterRevampFragment;
import com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp.MessageCentreRevampV2DirectoryFragment;
import com.talterio.android.hktvmall.ui.fragments.more.MoreMenuFragment;
import com.talterio.android.hktvmall.ui.fragments.more.threedigitcode.ThreeDigitCodeData;
import com.talterio.android.hktvmall.ui.fragments.more.threedigitcode.ThreeDigitCodeFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.MyPageAnalytics;
import com.talterio.android.hktvmall.ui.fragments.mypage.MyPageHelper;
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself.MyPageLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.pageslanding.SimpleCompPageFragment;
import com.talterio.android.hktvmall.ui.fragments.pageslanding.landing.PagesLandingV2Fragment;
import com.talterio.android.hktvmall.ui.fragments.personallist.PersonalListFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListTabFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListTabFragmentKt;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.RevampChecker;
import com.talterio.android.hktvmall.ui.fragments.videos.TVMenuFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.BubbleHelper;
import com.talterio.android.hktvmall.ui.utils.CartBadgeHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerVisibilityChangedListener;
import com.talterio.android.hktvmall.ui.utils.DynamicOverlayButtonHelper;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.GroupChatChecker;
import com.talterio.android.hktvmall.ui.utils.GroupChatUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.MessageCenterHelper;
import com.talterio.android.hktvmall.ui.utils.MessageCenterHelperV2;
import com.talterio.android.hktvmall.ui.utils.RecommendationAutoPopupHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.UnlimitedAddOnBannerHelper;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.wallet.HKTVpayPerformanceTaggingHelper;
import com.talterio.android.hktvmall.ui.viewmodel.addOnOrder.AddOnOrderPopupViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.promotion.AutoBubbleCallback;
import com.talterio.android.hktvmall.ui.viewmodel.promotion.AutoBubbleViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.promotion.PersonalCouponViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ExpressEntranceView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AddOnOrderPopupView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.UnlimitedAddOnCountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Serves as click listener for every menu view, listener for app event codes, caller callback
 * (whose two methods only log or do nothing) and menu bar container visibility listener, which
 * times the floating button impression pings.
 */
public class MenuBarFragment extends LifecycleAwareHKTVFragment implements View.OnClickListener, HKTVmallEvent.Listener, HKTVCaller.CallerCallback, ContainerVisibilityChangedListener
{
    /**
     * Returned by getGAScreenName and used as the category of each tab-click analytics event.
     */
    private static final String GA_SCREENNAME = "footer";

    /**
     * Position labels attached to floating button promotion pings: "lower" goes with the dynamic
     * button, "upper" with the fixed game button.
     */
    public static String OVERLAY_BTN_POSITION_LOWER = "lower";
    public static String OVERLAY_BTN_POSITION_UPPER = "upper";

    private ImageView mButton3Image;
    private ImageView mButton4Image;
    private HKTVTextView mButton4Text;
    private LottieAnimationView mButton4UnlimitedAddOn;
    private View mCartBadgeLayout;
    private HKTVTextView mCartBadgeText;
    private ImageView ivOverlayCross;
    private ImageView ivOverlayImage;
    private ImageView ivOverlayImageLiveStreet;
    private View mMessageCenterBadgeLayout;
    private HKTVTextView mMessageCenterBadgeText;
    private RelativeLayout mMenuLarge;
    private RelativeLayout mButton1;
    private RelativeLayout mButton2;
    private RelativeLayout mButton3;
    private RelativeLayout mButton4;
    private RelativeLayout mButton5;
    private RelativeLayout mButtonMyPage;
    private RelativeLayout mOverlayButton;
    private RelativeLayout mOverlayButtonLiveStreet;
    private LinearLayout llStickyContainer;
    private LinearLayout mLowerContainer;
    private View mRlMenuBar;
    private View mVipFlag;
    private View mGoldVipFlag;
    private View mDiamondVipFlag;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * fragment; it posts VIP refreshes after library events and delays the auto bubble deep link.
     */
    private Handler mHanlder;
    private OCCPageHistoryHelper mOCCPageHistoryHelper;
    private AddOnOrderPopupView mAddOnOrderPopup;
    /**
     * Holds the unlimited add-on banner and its countdown. Its visibility is one of three that
     * decide whether the menu bar container shows its lower part.
     */
    private RelativeLayout ll3PL;
    private SimpleDraweeView m3PLBanner;
    private UnlimitedAddOnCountdownView unlimitedAddOnBannerCDV;
    /**
     * Rebuilt from each unexpired unlimited add-on notification and handed to the countdown view,
     * which decides from it whether to show.
     */
    private GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner unlimitedAddOnBanner;
    private ImageView ivUnlimitedAddOnBannerCross;
    private SimpleDraweeView ivDynamicOverlayImage;
    private ImageView ivDynamicOverlayCross;
    private RelativeLayout mDynamicOverlayButton;
    /**
     * Set by onZoneSwitch while the fixed button is showing, so the next impression ping for it is
     * dropped and the flag is cleared again.
     */
    private boolean mDiscardNextFloatingButtonImpression;
    /**
     * Same one-shot drop as the flag above, for the dynamic floating button.
     */
    private boolean mDiscardNextDynamicFloatingButtonImpression;

    /**
     * Last visibility reported for the menu bar container; impression pings fire only while it is
     * true.
     */
    private boolean mContainerDisplaying = false;

    /**
     * Static, so it is shared by every instance and read by the height decisions in the add-order,
     * unlimited banner and express entrance methods.
     */
    public static boolean isOverlayButtonDisplaying = false;
    public static boolean isDynamicOverlayButtonDisplaying = false;

    /**
     * Impressions for the dynamic button are only pinged from container changes once this is true;
     * this class only ever sets it to true.
     */
    public static boolean isDynamicOverlayButtonImageLoaded = false;
    /**
     * True means no impression is owed. It drops to false when the dynamic button goes from hidden
     * to shown, and returns to true once the ping after a successful image load is sent.
     */
    private boolean mDynamicOverlayButtonImpressionPingCompleted = true;

    private AddOnOrderPopupViewModel mAddOnOrderPopupViewModel;
    /**
     * Latest coupon list from the coupon view model, kept so the recommendation popup callback can
     * decide whether to fall back to the voucher hub.
     */
    private ArrayList<PersonalVoucherDetails> mPersonalVoucherDetails;
    private AutoBubbleViewModel mAutoBubbleViewModel;
    /**
     * Either the saved state passed to onViewCreated or a fresh empty Bundle, so it is never null
     * after the view exists.
     */
    Bundle mBundle;
    /**
     * Gates the coupon-list observer. triggerPersonalCoupon sets it to true for logged-in users
     * outside the PPP flow; opening the hub or entering the PPP flow sets it to false.
     */
    private boolean mAllowAutoPop;
    private PersonalCouponViewModel mPersonalCouponViewModel;
    private ExpressEntranceView mExpressEntrance;
    private boolean mIsGetHubData;
    /**
     * Static switches read by the sticky-strip methods: add order must be enabled before its popup
     * or banner can show, and both flags keep the taller bar when an overlay button hides.
     */
    public static boolean isAddOrderEnable = false;
    public static boolean isExpressEntranceEnable = false;

    private CheckAccountQualificationParser mCheckAccountQualificationParser;

    private MenuBarViewModel mMenuBarViewModel;

    /**
     * Alt label used in the fixed floating button's analytics and promotion pings; the static
     * block assigns it.
     */
    public static String THANKFUL_GAME_OVERLAY_BTN_ALT;
    /**
     * Cache of the last measured height of the large menu, refreshed by each getMenuHeight call.
     */
    private int menuHeight = 0;
    /**
     * Height from the menu_bar_height dimension. The container is reset to it when no sticky
     * content needs extra room.
     */
    private float menuBarOriginHeight = 0;

    static {
        THANKFUL_GAME_OVERLAY_BTN_ALT = "Thankful_2020_Game";
    }


    /**
     * Public no-argument constructor, which Android needs to recreate fragments. It sets up the
     * handler and starting values that the later lifecycle methods rely on.
     */
    public MenuBarFragment() {
        this.mHanlder = new Handler();
        this.menuHeight = 0;
        this.menuBarOriginHeight = 0.0f;
        this.unlimitedAddOnBanner = null;
        this.mContainerDisplaying = false;
        this.mDynamicOverlayButtonImpressionPingCompleted = true;
    }

    /**
     * Marks the cart tab as selected when the page history helper reports a new cart. It relies on
     * mOCCPageHistoryHelper, which is assigned in onCreateView, and runs on delayed create and on
     * each CART_CHANGE event.
     */
    private void checkNewCart() {
        boolean hasNewCart = this.mOCCPageHistoryHelper.hasNewCart();
        this.mButton4.setSelected(hasNewCart);
    }

    /**
     * Swaps the cart tab's icon and text for a looping animation while the main order's delivery
     * timestamp is still ahead of server time. Server time is divided by 1000 before the
     * comparison. Example: delivery 1,000,500 and a server reading of 1,000,000,000 give
     * 1,000,000, so the animation shows; a delivery of 0 never does.
     */
    private void checkUnlimitedAddOn() {
        UnlimitedAddOnBannerHelper instance = UnlimitedAddOnBannerHelper.getInstance();
        long mainOrderDeliveryTimeStamp;
        if (instance != null) {
            mainOrderDeliveryTimeStamp = instance.getMainOrderDeliveryTimeStamp();
        }
        else {
            // A missing helper is treated like a zero timestamp, which always falls into the
            // branch that restores the plain icon.
            mainOrderDeliveryTimeStamp = 0L;
        }
        final long n2 = ServerTimeUtils.getCurrentTimestamp() / 1000L;
        if (mainOrderDeliveryTimeStamp > 0L && mainOrderDeliveryTimeStamp > n2) {
            if (this.mButton4Text != null && LanguageCodeUtils.getOCCLangCode() == "zh") {
                this.mButton4Text.setVisibility(View.GONE);
            }
            final ImageView mButton4Image = this.mButton4Image;
            if (mButton4Image != null) {
                mButton4Image.setVisibility(View.GONE);
            }
            final View mButton4UnlimitedAddOn = this.mButton4UnlimitedAddOn;
            if (mButton4UnlimitedAddOn != null) {
                mButton4UnlimitedAddOn.setVisibility(View.VISIBLE);
                String s;
                // Chooses the animation asset suffix, for example unlimited_addon_cart_Zh.json for
                // Traditional Chinese and unlimited_addon_cart_En.json for any other language.
                if (LanguageCodeUtils.isTraditionalChinese()) {
                    s = "Zh";
                }
                else {
                    s = "En";
                }
                this.mButton4UnlimitedAddOn.setAnimation("unlimited_addon_cart_" + s + ".json");
                // An infinite repeat count makes the Lottie animation loop until the view is hidden
                // again.
                this.mButton4UnlimitedAddOn.setRepeatCount(LottieDrawable.INFINITE);
                this.mButton4UnlimitedAddOn.playAnimation();
            }
        }
        else {
            // No active add-on window: restore the default text and icon and hide the animation
            // view. Each view is null-checked, so this is harmless before the view exists.
            final View mButton4Text = this.mButton4Text;
            if (mButton4Text != null) {
                mButton4Text.setVisibility(View.VISIBLE);
            }
            final ImageView mButton4Image2 = this.mButton4Image;
            if (mButton4Image2 != null) {
                mButton4Image2.setVisibility(View.VISIBLE);
            }
            final View mButton4UnlimitedAddOn2 = this.mButton4UnlimitedAddOn;
            if (mButton4UnlimitedAddOn2 != null) {
                mButton4UnlimitedAddOn2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pops the logon container with the same slide-from-bottom animations used to open it; the
     * cart login listener calls it.
     */
    private void closeLogin() {
        FragmentUtils.backPressed(this.getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Called from onViewCreated. The coupon observers are tied to the view lifecycle owner and
     * stop when the view is destroyed. The add-on order observers are tied to the fragment itself.
     * Each block is skipped when its view model has not been created yet.
     */
    private void createObserver() {
        if (this.mPersonalCouponViewModel != null) {
            this.mPersonalCouponViewModel.getIsPCAutoPopup().observe(this.getViewLifecycleOwner(), (Observer<Boolean>)new Observer<Boolean>() {
                @Override
                public void onChanged(final Boolean b) {
                    // A false auto-popup flag means the coupon popup is not taking the screen, so
                    // the recommendation popup flow runs instead.
                    if (!b) {
                        MenuBarFragment.this.runRecommendationAutoPopupFlow();
                    }
                }
            });
            this.mPersonalCouponViewModel.getCouponDisplayList().observe(this.getViewLifecycleOwner(), (Observer<ArrayList<PersonalVoucherDetails>>)new Observer<ArrayList<PersonalVoucherDetails>>() {
                @Override
                public void onChanged(final ArrayList<PersonalVoucherDetails> mPersonalVoucherDetails) {
                    // The list is stored even when auto popup is not allowed, so a later
                    // recommendation callback can still open the voucher hub from it.
                    MenuBarFragment.this.mPersonalVoucherDetails = mPersonalVoucherDetails;
                    // Decision table. A non-empty list with auto pop allowed opens the voucher hub
                    // when recommendations are disabled or recently activated vouchers exist;
                    // otherwise it runs the recommendation flow. An empty list with auto pop
                    // allowed also runs the recommendation flow. A null list, or auto pop not
                    // allowed, does nothing.
                    if (mPersonalVoucherDetails != null && !mPersonalVoucherDetails.isEmpty() && MenuBarFragment.this.mAllowAutoPop) {
                        if (HKTVmallHostConfig.DISABLE_EXPLORE_HUB_RECOMMENDATION) {
                            MenuBarFragment.this.openHubFragment(true, ExploreHubType.PERSONAL_VOUCHER);
                        }
                        else {
                            if (MenuBarFragment.this.mPersonalCouponViewModel != null && MenuBarFragment.this.mPersonalCouponViewModel.getPersonalCoupon() != null && MenuBarFragment.this.mPersonalCouponViewModel.getPersonalCoupon().getRecentlyActivatedVouchers() != null && !MenuBarFragment.this.mPersonalCouponViewModel.getPersonalCoupon().getRecentlyActivatedVouchers().isEmpty()) {
                                MenuBarFragment.this.openHubFragment(true, ExploreHubType.PERSONAL_VOUCHER);
                            }
                            else {
                                MenuBarFragment.this.runRecommendationAutoPopupFlow();
                            }
                        }
                    }
                    else if (mPersonalVoucherDetails != null && MenuBarFragment.this.mAllowAutoPop) {
                        MenuBarFragment.this.runRecommendationAutoPopupFlow();
                    }
                }
            });
        }
        if (this.mAddOnOrderPopupViewModel != null) {
            this.mAddOnOrderPopupViewModel.getNotificationLiveData().observe(this, (Observer<Notifications>)new Observer<Notifications>() {
                public void onChanged(final Notifications notifications) {
                    // A null notification or a null type hides both the popup and the unlimited
                    // banner, so stale content never stays on screen.
                    if (notifications != null) {
                        if (notifications.getNotificationType() != null) {
                            switch (notifications.getNotificationType()) {
                                // Unlimited add-on: the marketing popup is hidden and the banner
                                // is shown only when a banner URL exists; without one the banner
                                // is hidden.
                                case UNLIMITED_ADDON: {
                                    MenuBarFragment.this.setAddOrderViewDisplay(false);
                                    if (!StringUtils.isNullOrEmpty(notifications.getBannerUrl())) {
                                        MenuBarFragment.this.setUnLimitedAddOrderViewDisplay(true);
                                        HKTVImageUtils.loadImage(OCCUtils.getImageLink(OCCUtils.getImageLink(notifications.getBannerUrl())), MenuBarFragment.this.m3PLBanner, (HKTVImageLoader.DraweeViewImageListener)new HKTVImageLoader.DraweeViewImageListener() {
                                            @Override
                                            public void onImageFailed(final String s) {
                                            }
                                            
                                            @Override
                                            public void onImageLoaded(final String s, final ImageInfo imageInfo) {
                                                // After the image loads, its animatable is started
                                                // so an animated banner actually plays; each link in
                                                // the chain is null-checked first.
                                                if (!TextUtils.isEmpty(notifications.getBannerUrl()) && MenuBarFragment.this.m3PLBanner != null && MenuBarFragment.this.m3PLBanner.getController() != null && MenuBarFragment.this.m3PLBanner.getController().getAnimatable() != null) {
                                                    MenuBarFragment.this.m3PLBanner.getController().getAnimatable().start();
                                                }
                                            }
                                        });
                                        // The expiry is multiplied by 1000 before the server-time
                                        // check. Example: an expiry of 1,700,003,600 becomes
                                        // 1,700,003,600,000; if that is after server time, a
                                        // banner object is built and the countdown starts,
                                        // otherwise the countdown view is hidden.
                                        if (notifications.getExpiryTimestamp() != null) {
                                            if (ServerTimeUtils.isAfterServerTime(notifications.getExpiryTimestamp() * 1000L)) {
                                                MenuBarFragment.this.unlimitedAddOnBanner = new GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner();
                                                MenuBarFragment.this.unlimitedAddOnBanner.setImageUrl(notifications.getBannerUrl());
                                                MenuBarFragment.this.unlimitedAddOnBanner.setExpiryTimestamp(notifications.getExpiryTimestamp());
                                                // setData returning false means the countdown view
                                                // rejected the banner, so it stays hidden and no
                                                // countdown runs.
                                                if (MenuBarFragment.this.unlimitedAddOnBannerCDV.setData(MenuBarFragment.this.unlimitedAddOnBanner)) {
                                                    MenuBarFragment.this.unlimitedAddOnBannerCDV.setVisibility(View.VISIBLE);
                                                    MenuBarFragment.this.unlimitedAddOnBannerCDV.startCountDown();
                                                }
                                                else {
                                                    MenuBarFragment.this.unlimitedAddOnBannerCDV.setVisibility(View.GONE);
                                                }
                                            }
                                            else {
                                                MenuBarFragment.this.unlimitedAddOnBannerCDV.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                    else {
                                        MenuBarFragment.this.setUnLimitedAddOrderViewDisplay(false);
                                    }
                                    break;
                                }
                                // Marketing offer: the popup is shown, the unlimited banner is
                                // hidden, and the popup's image, price and label are filled from
                                // the notification.
                                case MARKETING_OFFER: {
                                    MenuBarFragment.this.setAddOrderViewDisplay(true);
                                    MenuBarFragment.this.setUnLimitedAddOrderViewDisplay(false);
                                    MenuBarFragment.this.mAddOnOrderPopup.updateSkuImage(notifications.getIconUrl());
                                    MenuBarFragment.this.mAddOnOrderPopup.updateSkuPriceText(notifications.getPrice());
                                    MenuBarFragment.this.mAddOnOrderPopup.updateAddOnOrderLabel(notifications.getContent());
                                    break;
                                }
                                // Any other notification type hides both views.
                                default: {
                                    MenuBarFragment.this.setAddOrderViewDisplay(false);
                                    MenuBarFragment.this.setUnLimitedAddOrderViewDisplay(false);
                                    break;
                                }
                            }
                        }
                        else {
                            MenuBarFragment.this.setUnLimitedAddOrderViewDisplay(false);
                            MenuBarFragment.this.setAddOrderViewDisplay(false);
                        }
                    }
                    else {
                        MenuBarFragment.this.setUnLimitedAddOrderViewDisplay(false);
                        MenuBarFragment.this.setAddOrderViewDisplay(false);
                    }
                }
            });
            // Each countdown value from the view model is passed straight to the popup's countdown
            // area.
            this.mAddOnOrderPopupViewModel.getCountDownTimeLiveData().observe(this, (Observer<Long>)new Observer<Long>() {
                public void onChanged(final Long n) {
                    MenuBarFragment.this.mAddOnOrderPopup.updateCountDownArea(n);
                }
            });
        }
    }

    /**
     * Fallback for when no auto bubble will show: it returns the activation result to the coupon
     * view model and does nothing if that model is absent.
     */
    private void doFallBackTask(final boolean b) {
        if (this.mPersonalCouponViewModel == null) {
            return;
        }
        this.mPersonalCouponViewModel.onActivateSucceedTask(b);
    }

    /**
     * Starts a coupon fetch on the view model; the results arrive through the coupon-list
     * observer.
     */
    private void getCouponFullList() {
        if (this.mPersonalCouponViewModel != null) {
            this.mPersonalCouponViewModel.fetchPersonalCoupon();
        }
    }

    /**
     * Native cart builds go into the ninja overlay container; otherwise a web view cart opens in
     * the menu overlay container. The checkout tracking event is sent in both cases, and nothing
     * happens without an activity.
     */
    private void openCart() {
        if (this.getActivity() == null) {
            return;
        }
        if (HKTVmallHostConfig.NATIVE_CART) {
            final CartFragmentKt cartFragmentKt = new CartFragmentKt();
            FragmentUtils.transaction(this.getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, cartFragmentKt, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
        else {
            FragmentUtils.transaction(this.getActivity().getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, new UniversalWebViewFragment(UniversalWebViewFragment.MODE_CART, HKTVmallHostConfig.WEBVIEW_CART, this.getSafeString(R.string.menu_cart), GAUtils.kScreenName_Cart), true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
        GTMUtils.pingEvent(this.getActivity(), "Checkout_Tracking", "Menu_Cart_Btn", "Click", 0L);
    }

    /**
     * Opens the More menu in the ninja overlay container, sliding in from the bottom.
     */
    private void openMore() {
        if (this.getActivity() == null) {
            return;
        }
        final MoreMenuFragment moreMenuFragment = new MoreMenuFragment();
        FragmentUtils.transaction(this.getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, moreMenuFragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Pings the my-page analytics before pushing the landing page into the content container,
     * which slides in from the right unlike the overlay screens.
     */
    private void openMyPage() {
        if (this.getFragmentActivity() == null) {
            return;
        }

        MyPageAnalytics.ClickMyPage.INSTANCE.ping(getContext());

        final MyPageLandingFragment myPageLandingFragment = new MyPageLandingFragment();
        FragmentUtils.transaction(this.getFragmentActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, myPageLandingFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Anonymous users get the sign-up login first, and its onLoggedIn calls back into this method.
     * Logged-in users get the 2024 revamp page, the wish-list tab page or the older personal list,
     * checked in that order.
     */
    private void openPersonalList() {
        if (this.getActivity() == null) {
            return;
        }

        // check revamp status
        if (RevampChecker.INSTANCE.isAnonymous()) {
            this.popUpSignUpPage();
        } else {
            if (RevampChecker.INSTANCE.isRevamp2024()) {
                openRevamp();
            } else if (HKTVmallHostConfig.WISH_LIST) {
                final MyListTabFragment fragment2 = new MyListTabFragment();
                FragmentUtils.transaction(this.getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, fragment2, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
            else {
                final PersonalListFragment fragment3 = new PersonalListFragment();
                FragmentUtils.transaction(this.getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, fragment3, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            }
        }
    }

    /**
     * Opens the revamped list tab page, created with a null argument, in the content container
     * with a right-side slide.
     */
    private void openRevamp(){
       MyListTabFragmentKt fragment = MyListTabFragmentKt.newIns(null);
       FragmentUtils.transaction(this.getFragmentActivity().getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Opens the TV menu in the menu overlay unless that overlay is already open. When OTT is not
     * hidden and the draggable panel is fully closed, the panel is reopened first.
     */
    private void openTVMenu() {
        if (this.getActivity() == null) {
            return;
        }
        if (ContainerUtils.S_MENUOVERLAY_CONTAINER.isOpened()) {
            return;
        }
        if (!HKTVmallHostConfig.HIDE_OTT && HKTVmall.getDraggablePanel() != null && HKTVmall.getDraggablePanel().isFullClosed()) {
            HKTVmall.getDraggablePanel().reopen();
        }
        FragmentUtils.transaction(this.getActivity().getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, new TVMenuFragment(), true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Opens the three-digit code page for an order; only the order number goes into the code data,
     * and a null receival does nothing.
     */
    private void openThreeDigitPage(final OrderReceival orderReceival) {
        if (orderReceival == null) {
            return;
        }
        final ThreeDigitCodeData.Builder builder = new ThreeDigitCodeData.Builder();
        builder.orderNumber(orderReceival.getOrderNumber());
        final ThreeDigitCodeFragment instance = ThreeDigitCodeFragment.newInstance(builder.build());
        FragmentUtils.transaction(this.getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, instance, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Sends a promotion view to both GTM and Kafka for the dynamic floating button. The promo id
     * falls back from the button URL to "NA", and the name from the MABS ref id to the alt text to
     * "mabs_false". A pending discard flag swallows exactly one call.
     */
    private void pingDynamicOverlayButtonImpression() {
        if (this.mDiscardNextDynamicFloatingButtonImpression) {
            this.mDiscardNextDynamicFloatingButtonImpression = false;
            return;
        }
        if (DynamicOverlayButtonHelper.getInstance() != null && DynamicOverlayButtonHelper.getInstance().getDynamicFloatingButton() != null) {
            final DynamicFloatingButton dynamicFloatingButton = DynamicOverlayButtonHelper.getInstance().getDynamicFloatingButton();
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "floating_button").addPromotion(StringUtils.getFirstNonEmptyString(dynamicFloatingButton.FLOATING_BTN_URL, "NA"), StringUtils.getFirstNonEmptyString(dynamicFloatingButton.FLOATING_BTN_MABS_REFID, dynamicFloatingButton.FLOATING_BTN_ALT, "mabs_false"), OVERLAY_BTN_POSITION_LOWER).ping(this.getActivity());
            KafkaUtils.pingPromotion(this.getActivity(), true, "floating_button", "", KafkaUtils.getItemsForSingleItemPromotion(dynamicFloatingButton.FLOATING_BTN_ALT, 0, dynamicFloatingButton.FLOATING_BTN_MABS_REFID, dynamicFloatingButton.FLOATING_BTN_URL));
        }
    }

    /**
     * Same impression ping for the fixed floating button, labelled with the fixed game deep link
     * and alt text at the upper position. It also honours its own one-shot discard flag.
     */
    private void pingOverlayButtonImpression() {
        if (this.mDiscardNextFloatingButtonImpression) {
            this.mDiscardNextFloatingButtonImpression = false;
            return;
        }
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "floating_button").addPromotion(StringUtils.getFirstNonEmptyString(HKTVmallHostConfig.THANKFUL_GAME_2020_DEEPLINK, "NA"), StringUtils.getFirstNonEmptyString(THANKFUL_GAME_OVERLAY_BTN_ALT, "NA"), OVERLAY_BTN_POSITION_UPPER).ping(this.getActivity());
        KafkaUtils.pingPromotion(this.getActivity(), true, "floating_button", "", KafkaUtils.getItemsForSingleItemPromotion(THANKFUL_GAME_OVERLAY_BTN_ALT, 0, "", HKTVmallHostConfig.THANKFUL_GAME_2020_DEEPLINK));
    }

    /**
     * Needs the context to be an Activity with a fragment manager; otherwise it returns silently.
     * The login opens in the logon container. After sign-in it reopens the personal list and then
     * closes the logon container; cancelling only closes the container.
     */
    private void popUpSignUpPage() {
        // return early
        FragmentManager fragmentManager;
        if (!(this.getContext() instanceof Activity) ||
            (fragmentManager = ((Activity) this.getContext()).getFragmentManager()) == null) {
            return;
        }

        final LoginFragment mode = new LoginFragment();
        mode.setMode(51);
        mode.setListener(new LoginFragment.Listener() {
            @Override
            public void onCancel() {
                ContainerUtils.S_LOGON_CONTAINER.close();
            }

            @Override
            public void onExit() {
            }

            @Override
            public void onLoggedIn() {
                // open personal list after signed up
                openPersonalList();
                ContainerUtils.S_LOGON_CONTAINER.close();
            }
        });
        FragmentUtils.transaction(fragmentManager, ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, mode, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Generic login prompt: the caller supplies the mode and the listener, and the container and
     * animations match the other login flows.
     */
    private void requireLogin(final LoginFragment.Listener listener, final int mode) {
        final LoginFragment loginFragment = new LoginFragment();
        loginFragment.setMode(mode);
        loginFragment.setListener(listener);
        FragmentUtils.transaction(this.getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Asks the shared popup helper whether a recommendation popup is due. On true it opens the
     * recommendation hub, or, when recommendations are disabled, the voucher hub if vouchers are
     * stored. A false result opens nothing.
     */
    private void runRecommendationAutoPopupFlow() {
        RecommendationAutoPopupHelper.getInstance().checkFlow((RecommendationAutoPopupHelper.RecommendationAutoPopupCallback)new RecommendationAutoPopupHelper.RecommendationAutoPopupCallback() {
            @Override
            public void onFinish(final boolean b) {
                if (b) {
                    if (!HKTVmallHostConfig.DISABLE_EXPLORE_HUB_RECOMMENDATION) {
                        MenuBarFragment.this.openHubFragment(true, ExploreHubType.PRODUCT_RECOMMENDATION);
                    }
                    else if (MenuBarFragment.this.mPersonalVoucherDetails != null && !MenuBarFragment.this.mPersonalVoucherDetails.isEmpty()) {
                        MenuBarFragment.this.openHubFragment(true, ExploreHubType.PERSONAL_VOUCHER);
                    }
                }
            }
        });
    }

    /**
     * The live-street button shows only when the caller passes false, a landing fragment is
     * topmost, and the topmost content fragment is a PagesLandingV2Fragment whose page code is
     * "live" in any letter case. Every other case hides it.
     */
    private void setVisibilityOfLiveStreetFloatingButton(final boolean b) {
        if (FragmentUtils.isLandingFragmentOnTopMost() && !b) {
            final HKTVFragment topmostFragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
            if (topmostFragment instanceof PagesLandingV2Fragment && !StringUtils.isNullOrEmpty(((SimpleCompPageFragment)topmostFragment).getPageCode()) && ((SimpleCompPageFragment)topmostFragment).getPageCode().equalsIgnoreCase("live")) {
                this.mOverlayButtonLiveStreet.setVisibility(View.VISIBLE);
            }
            else {
                this.mOverlayButtonLiveStreet.setVisibility(View.GONE);
            }
        }
        else {
            this.mOverlayButtonLiveStreet.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the auto bubble view model scoped to this fragment and observes its responses. If a
     * countdown is already running, the response is an error, the delay is not positive, or the
     * assembled deep link is empty, control falls back to the coupon view model. Otherwise it
     * marks the countdown, waits the delay (for example 3000 ms), clears the mark, and opens the
     * link only for a non-anonymous user with a live activity and none of the blocking overlays
     * open.
     */
    private void setupAutoBubbleJob() {
        (this.mAutoBubbleViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(this.getFragmentActivity().getApplication())).get(AutoBubbleViewModel.class)).getAutoBubbleLiveData().observe(this.getViewLifecycleOwner(), new Observer<ApiResponse<BubbleData>>() {
            @Override
            public void onChanged(final ApiResponse<BubbleData> apiResponse) {
                if (MenuBarFragment.this.mAutoBubbleViewModel.getUiState().getValue().isBubbleDownCounting()) {
                    MenuBarFragment.this.doFallBackTask(this.isActivated());
                }
                else {
                    if (apiResponse instanceof ApiResponse.Error) {
                        MenuBarFragment.this.doFallBackTask(this.isActivated());
                        return;
                    }
                    if (apiResponse instanceof ApiResponse.Success) {
                        final BubbleHelper instance = BubbleHelper.INSTANCE;
                        final long n = instance.getDelayMillSecs();
                        if (n <= 0L) {
                            MenuBarFragment.this.doFallBackTask(this.isActivated());
                            return;
                        }
                        final String assembleBubbleDeepLink = instance.assembleBubbleDeepLink(((ApiResponse.Success<BubbleData>)apiResponse).getData());
                        if (TextUtils.isEmpty((CharSequence)assembleBubbleDeepLink)) {
                            MenuBarFragment.this.doFallBackTask(this.isActivated());
                            return;
                        }
                        if (MenuBarFragment.this.mHanlder == null) {
                            return;
                        }
                        // The countdown flag is set before posting, so bubble requests that arrive
                        // meanwhile take the fallback path instead of queueing a second link.
                        MenuBarFragment.this.mAutoBubbleViewModel.updateBubbleDownCounting(true);
                        MenuBarFragment.this.mHanlder.postDelayed(() -> {
                            MenuBarFragment.this.mAutoBubbleViewModel.updateBubbleDownCounting(false);
                            if (RevampChecker.INSTANCE.isAnonymous()) {
                                LogUtils.d("autoBubble", "detect user is logout, stop show bubble.");
                            } else {
                                final Activity fragmentActivity = MenuBarFragment.this.getFragmentActivity();
                                if (fragmentActivity != null && !fragmentActivity.isDestroyed() && !fragmentActivity.isFinishing() && OCCPageHistoryHelper.getInstance() != null && !OCCPageHistoryHelper.getInstance().isPaymentRelatedOverlayOpened() && !OCCPageHistoryHelper.getInstance().isHKTVShopsOpened() && !OCCPageHistoryHelper.getInstance().isWetMarketOpened() && !OCCPageHistoryHelper.getInstance().isMiniGameOpened() && !OCCPageHistoryHelper.getInstance().isBubbleGameOpened()) {
                                    MenuBarFragment.this.gotoDeeplink(assembleBubbleDeepLink);
                                }
                            }
                        }, n);
                    }
                }
            }
            
            // True only when the view model exists and its UI state reports activation as
            // Boolean.TRUE; a null value counts as not activated.
            private boolean isActivated() {
                return MenuBarFragment.this.mAutoBubbleViewModel != null && Boolean.TRUE.equals(MenuBarFragment.this.mAutoBubbleViewModel.getUiState().getValue().isActivatedReady());
            }
        });
        if (this.mPersonalCouponViewModel == null) {
            return;
        }
        // Lets the coupon view model ask for a bubble. While a countdown runs, the request goes
        // straight to the fallback; otherwise the bubble is fetched once activation is ready.
        this.mPersonalCouponViewModel.setBubbleCallback((AutoBubbleCallback)new AutoBubbleCallback() {
            @Override
            public void fetchAutoBubble(final boolean b) {
                if (MenuBarFragment.this.mAutoBubbleViewModel.getUiState().getValue().isBubbleDownCounting()) {
                    MenuBarFragment.this.doFallBackTask(b);
                    return;
                }
                if (MenuBarFragment.this.mAutoBubbleViewModel == null) {
                    MenuBarFragment.this.doFallBackTask(b);
                    return;
                }
                MenuBarFragment.this.mAutoBubbleViewModel.fetchBubbleWhenActivatedReady(b);
            }
        });
    }

    /**
     * All three flags are hidden first; a VIP account then gets exactly one, with the level
     * compared ignoring case. Example: "GoldVIP" shows the gold flag, "DiamondVIP" the diamond
     * flag, and any other level the plain VIP flag.
     */
    private void toggleVip() {
        final boolean occvip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        final boolean equalsIgnoreCase = "goldvip".equalsIgnoreCase(TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel());
        final boolean equalsIgnoreCase2 = "diamondvip".equalsIgnoreCase(TokenUtils.getInstance().getOCCTokenPackage().getOCCVipMembershipLevel());
        this.mDiamondVipFlag.setVisibility(View.GONE);
        this.mGoldVipFlag.setVisibility(View.GONE);
        this.mVipFlag.setVisibility(View.GONE);
        if (occvip) {
            this.mDiamondVipFlag.setVisibility(equalsIgnoreCase2 ? View.VISIBLE : View.GONE);
            this.mGoldVipFlag.setVisibility(equalsIgnoreCase ? View.VISIBLE : View.GONE);
            this.mVipFlag.setVisibility((!equalsIgnoreCase && !equalsIgnoreCase2) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The pending task only shows a progress HUD, which the qualification parser callbacks in
     * setupAPI hide. A logged-in, non-guest user runs it at once; anyone else is routed through
     * login mode 26 and the task runs after login.
     */
    private void triggerHKTVpay() {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (MenuBarFragment.this.getActivity() != null) {
                    ProgressHUD.show(MenuBarFragment.this.getActivity(), "", false, false, null);
                }
            }
        };
        if (HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
            runnable.run();
            return;
        }
        this.requireLoginWithPendingTask(runnable, true, 26);
    }

    /**
     * Returns early without an activity, badge helper or badge view. The visibility change is
     * posted to the UI thread because the cart event may arrive on another thread. An
     * IllegalThreadStateException is logged to Crashlytics rather than thrown.
     */
    private void updateCartBadge() {
        if (this.getActivity() == null) {
            return;
        }
        if (CartBadgeHelper.getInstance() == null) {
            return;
        }
        if (this.mCartBadgeLayout == null) {
            return;
        }
        try {
            this.getActivity().runOnUiThread((Runnable)new Runnable() {
                @Override
                public void run() {
                    if (CartBadgeHelper.getInstance().isExistItem()) {
                        MenuBarFragment.this.mCartBadgeLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        MenuBarFragment.this.mCartBadgeLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
        catch (IllegalThreadStateException ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
        }
    }

    /**
     * Returns when the helper is missing or the user closed the dynamic button; otherwise it asks
     * the helper to fetch the button data.
     */
    private void updateDynamicOverlayButton() {
        if (DynamicOverlayButtonHelper.getInstance() == null) {
            return;
        }
        if (DynamicOverlayButtonHelper.getInstance().getIsDynamicOverlayButtonClosed()) {
            return;
        }
        DynamicOverlayButtonHelper.getInstance().fetchData((DynamicOverlayButtonHelper.FetchDynamicFloatingButtonCallback)new DynamicOverlayButtonHelper.FetchDynamicFloatingButtonCallback() {
            @Override
            public void onFailure(final Exception ex) {
            }
            
            @Override
            public void onSuccess(final DynamicFloatingButton dynamicFloatingButton) {
                if (dynamicFloatingButton != null && dynamicFloatingButton.FLOATING_BTN_ENABLE_FLOATING_BUTTON != null && dynamicFloatingButton.FLOATING_BTN_ENABLE_FLOATING_BUTTON) {
                    StringUtils.isNullOrEmpty(dynamicFloatingButton.FLOATING_BTN_IMAGE_URL);
                }
            }
        });
    }

    /**
     * Marks the notification with the given message id as read through the view model; the
     * resulting notification update drives the popup's visibility.
     */
    public void closeAddOrder(final long n) {
        if (this.mAddOnOrderPopupViewModel != null) {
            this.mAddOnOrderPopupViewModel.fetchNotificationsRead(n);
        }
    }
    
    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * Measures the large menu and caches its measured height. The show paths call this each time,
     * so the container height follows whatever sticky content is currently visible.
     */
    public int getMenuHeight() {
        this.mMenuLarge.measure(-1, -2);
        final int menuHeight = this.mMenuLarge.getMeasuredHeight();
        this.menuHeight = menuHeight;
        LogUtils.d("MenuBarFragment", "menu height: " + menuHeight);
        return this.menuHeight;
    }

    /**
     * Marks the notification as read, then runs its URL as a deep link with the external browser
     * allowed; both steps are skipped when the view model is missing.
     */
    public void gotoAddOrderWebView(final Notifications notifications) {
        if (this.mAddOnOrderPopupViewModel != null) {
            this.mAddOnOrderPopupViewModel.fetchNotificationsRead(notifications.getMessageId());
            final DeeplinkParser parse = DeeplinkParser.Parse(notifications.getUrl());
            DeeplinkExecutor.Create(this.getActivity(), parse).setAllowExternalBrowser(true).execute();
        }
    }

    /**
     * Parses any deep link string and executes it against this fragment's activity, allowing the
     * external browser.
     */
    public void gotoDeeplink(final String s) {
        final DeeplinkParser parse = DeeplinkParser.Parse(s);
        DeeplinkExecutor.Create(this.getActivity(), parse).setAllowExternalBrowser(true).execute();
    }

    /**
     * With no overlay button showing, the bar returns to its original height; otherwise it is
     * re-measured. The lower container stays visible if the popup or the banner is still shown.
     */
    public void hideExpressEntrance() {
        this.mExpressEntrance.setVisibility(View.GONE);
        if (!MenuBarFragment.isOverlayButtonDisplaying && !MenuBarFragment.isDynamicOverlayButtonDisplaying) {
            ContainerUtils.S_MENUBAR_CONTAINER.setMenuBarHeight((int)this.menuBarOriginHeight);
        }
        else {
            ContainerUtils.S_MENUBAR_CONTAINER.setMenuBarHeight(this.getMenuHeight());
        }
        ContainerUtils.S_MENUBAR_CONTAINER.setLowerContainerVisible(this.mAddOnOrderPopup.getVisibility() == View.VISIBLE || this.mExpressEntrance.getVisibility() == View.VISIBLE || this.ll3PL.getVisibility() == View.VISIBLE);
    }

    /**
     * Fetches add-on notifications only when the feature flag is on and a non-guest user is logged
     * in. The result reaches the notification observer in createObserver.
     */
    public void initAddOrder() {
        if (!HKTVmallHostConfig.IS_ADDITIONAL_ORDER_ENABLE || !HKTVLib.isLoggedIn() || TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
            return;
        }
        if (this.mAddOnOrderPopupViewModel != null) {
            this.mAddOnOrderPopupViewModel.fetchNotifications(0, 1);
        }
    }

    /**
     * On login the logon container is closed before the pending runnable runs; cancel pops the
     * container through the activity's fragment manager.
     */
    protected void login(final Runnable runnable, final int mode) {
        final LoginFragment loginFragment = new LoginFragment();
        loginFragment.setMode(mode);
        loginFragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onCancel() {
                FragmentUtils.backPressed(MenuBarFragment.this.getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            }

            @Override
            public void onExit() {
            }

            @Override
            public void onLoggedIn() {
                ContainerUtils.S_LOGON_CONTAINER.close();
                runnable.run();
            }
        });
        FragmentUtils.transaction(this.getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * The coupon view model is created here so it already exists when onViewCreated wires the
     * coupon observers and the bubble callback. The context is cast to Activity to reach the
     * application.
     */
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.mPersonalCouponViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(((Activity)context).getApplication())).get(PersonalCouponViewModel.class);
    }

    public void onClick(final View view) {
        // Every tab click is dropped when the app's click event detector rejects it.
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }
        // The list tab is ignored while the menu overlay is open; otherwise index 0 is selected in
        // the menu view model before the list opens.
        if (view == this.mButton1) {
            if (ContainerUtils.S_MENUOVERLAY_CONTAINER.isOpened()) {
                return;
            }
            this.mMenuBarViewModel.selectItem(0);
            this.openPersonalList();
            GTMUtils.gaEventBuilder("mylist").setCategoryId(this.getGAScreenName()).setLabelId("NA").ping(this.getActivity());
        }
        else if (view == this.mButton2) {
            // Messages tab, index 1. Guests and logged-out users log in with mode 49 first. Then
            // group chat opens when its SDK bypass is on; otherwise the V2 directory opens when
            // the revamp APIs exist, else the revamp or legacy message center, followed by a
            // refresh broadcast.
            this.mMenuBarViewModel.selectItem(1);
            final Runnable runnable = () -> {
                // handle group chat entry
                if (GroupChatChecker.INSTANCE.isChatSdkByPass()) {
                    final FragmentActivity activity = getFragmentActivity();
                    if (activity == null) {
                        return;
                    }
                    GroupChatUtils.getInstance().open(activity);
                } else {
                    // handle message centre entry
                    if (HKTVLibHostConfig.hasMessageCentreRevampApis()) {
                        final MessageCentreRevampV2DirectoryFragment fragment = new MessageCentreRevampV2DirectoryFragment();
                        FragmentUtils.transaction(MenuBarFragment.this.getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    } else {
                        if (HKTVmallHostConfig.ENABLE_MESSAGE_CENTRE_REVAMP) {
                            final MessageCenterRevampFragment fragment2 = new MessageCenterRevampFragment();
                            FragmentUtils.transaction(MenuBarFragment.this.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment2, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                            GTMUtils.gaEventBuilder("message_center").setCategoryId(MenuBarFragment.this.getGAScreenName()).setLabelId("NA").ping(MenuBarFragment.this.getActivity());
                        } else {
                            final MessageCenterFragment fragment3 = new MessageCenterFragment();
                            FragmentUtils.transaction(MenuBarFragment.this.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment3, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                        }
                        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.UPDATE_MESSAGECENTER_REFRESH);
                    }
                }
            };
            if (!HKTVLib.isLoggedIn() || TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()) {
                this.login(runnable, 49);
            }
            else {
                runnable.run();
            }
        }
        else if (view == this.mButton3) {
            // The hub tab opens the hub manually with the recommendation type and does not change
            // the selected index.
            this.openHubFragment(false, ExploreHubType.PRODUCT_RECOMMENDATION);
        }
        else if (view == this.mButton4 || view == this.mButton4UnlimitedAddOn) {
            if (ContainerUtils.S_MENUOVERLAY_CONTAINER.isOpened()) {
                return;
            }
            // Logged-in users, or any user when anonymous cart is allowed, refresh the unlimited
            // banner data. The broadcast reaches this fragment's own handler, which re-runs
            // checkUnlimitedAddOn before the cart opens. Others log in with mode 3, and the cart
            // opens after login before the login closes.
            if (HKTVLib.isLoggedIn() || HKTVmallHostConfig.ANONYMOUS_CART) {
                UnlimitedAddOnBannerHelper.getInstance().fetchData();
                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_UNLIMITED_ADD_ON_BANNER);
                this.openCart();
            }
            else {
                this.requireLogin((LoginFragment.Listener)new LoginFragment.Listener() {
                    @Override
                    public void onCancel() {
                        MenuBarFragment.this.closeLogin();
                    }

                    @Override
                    public void onExit() {
                    }

                    @Override
                    public void onLoggedIn() {
                        MenuBarFragment.this.openCart();
                        MenuBarFragment.this.closeLogin();
                    }
                }, 3);
            }
            GTMUtils.gaEventBuilder("shopping_cart").setCategoryId(this.getGAScreenName()).setLabelId("NA").ping(this.getActivity());
        }
        else if (view == this.mButton5 || view == this.mButtonMyPage) {
            // Account tab, index 4, ignored while the logon container is open. Logged-in my-page
            // accounts get the my-page landing; everyone else gets the More menu.
            if (ContainerUtils.S_LOGON_CONTAINER.isOpened()) {
                return;
            }
            this.mMenuBarViewModel.selectItem(4);
            if (MyPageHelper.INSTANCE.isMyPagePatAccount() && HKTVLib.isLoggedIn()) {
                this.openMyPage();
            } else {
                this.openMore();
            }
            GTMUtils.gaEventBuilder("account").setCategoryId(this.getGAScreenName()).setLabelId("NA").ping(this.getActivity());
        }
    }

    /**
     * Stores the container's visibility. On becoming visible it pings the impression of each
     * floating button shown, and the dynamic button only counts once its image has loaded.
     */
    public void onContainerVisibilityChanged(final FragmentContainer fragmentContainer, final boolean mContainerDisplaying) {
        this.mContainerDisplaying = mContainerDisplaying;
        if (mContainerDisplaying) {
            if (MenuBarFragment.isOverlayButtonDisplaying) {
                this.pingOverlayButtonImpression();
            }
            if (MenuBarFragment.isDynamicOverlayButtonDisplaying && MenuBarFragment.isDynamicOverlayButtonImageLoaded) {
                this.pingDynamicOverlayButtonImpression();
            }
        }
    }

    /**
     * Runs after onCreateView, so checkNewCart can use the page history helper, and setupAPI
     * creates the wallet qualification parser.
     */
    public void onCreateDelayed() {
        super.onCreateDelayed();
        this.checkNewCart();
        this.setupAPI();
    }

    /**
     * Binds every view, wires the click handlers and registers event listeners. It also starts
     * observers for the token and the menu bar UI state, so mMenuBarViewModel must already be set.
     */
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_menu_bar, viewGroup, false);
        this.mButton1 = (RelativeLayout)inflate.findViewById(R.id.rlMenu1);
        this.mButton2 = (RelativeLayout)inflate.findViewById(R.id.rlMenu2);
        this.mButton3Image = (ImageView)inflate.findViewById(R.id.ivMenu3);
        this.mButton3 = (RelativeLayout)inflate.findViewById(R.id.rlMenu3);
        this.mButton4 = (RelativeLayout)inflate.findViewById(R.id.rlMenu4);
        this.mButton4UnlimitedAddOn = (LottieAnimationView)inflate.findViewById(R.id.lvMenu4UnlimitedAddOn);
        this.mButton4Image = (ImageView)inflate.findViewById(R.id.ivMenu4);
        this.mButton4Text = (HKTVTextView)inflate.findViewById(R.id.menu_bar_text_view_4);
        this.mButton5 = (RelativeLayout)inflate.findViewById(R.id.rlMenu5);
        this.mButtonMyPage = (RelativeLayout)inflate.findViewById(R.id.rlMenu_myPage);
        this.mAddOnOrderPopup = (AddOnOrderPopupView)inflate.findViewById(R.id.cvAddOnOrderPopup);
        this.ll3PL = (RelativeLayout)inflate.findViewById(R.id.ll3PL);
        this.m3PLBanner = (SimpleDraweeView)inflate.findViewById(R.id.iv3PLBanner);
        this.unlimitedAddOnBannerCDV = (UnlimitedAddOnCountdownView)inflate.findViewById(R.id.unlimitedAddOnCountdownView);
        this.ivUnlimitedAddOnBannerCross = (ImageView)inflate.findViewById(R.id.ivUnLimitedAddOnBannerCross);
        this.mOverlayButtonLiveStreet = (RelativeLayout)inflate.findViewById(R.id.rlOverlayButtonLiveStreet);
        this.ivOverlayImageLiveStreet = (ImageView)inflate.findViewById(R.id.ivOverlayButtonBackgroundLiveStreet);
        this.mExpressEntrance = (ExpressEntranceView)inflate.findViewById(R.id.expressEntrance);
        this.mLowerContainer = (LinearLayout)inflate.findViewById(R.id.rlMenuLowerContainer);
        this.mOverlayButton = (RelativeLayout)inflate.findViewById(R.id.rlOverlayButton);
        this.ivOverlayImage = (ImageView)inflate.findViewById(R.id.ivOverlayButtonBackground);
        this.ivOverlayCross = (ImageView)inflate.findViewById(R.id.ivOverlayButtonCross);
        this.llStickyContainer = (LinearLayout)inflate.findViewById(R.id.llMenubarStickyContainer);
        this.mDynamicOverlayButton = (RelativeLayout)inflate.findViewById(R.id.rlOverlayButtonDynamic);
        this.ivDynamicOverlayImage = (SimpleDraweeView)inflate.findViewById(R.id.ivOverlayButtonBackgroundDynamic);
        this.ivDynamicOverlayCross = (ImageView)inflate.findViewById(R.id.ivOverlayButtonCrossDynamic);
        this.mMenuLarge = (RelativeLayout)inflate.findViewById(R.id.rlMenuLarge);
        this.mMessageCenterBadgeLayout = inflate.findViewById(R.id.llBadge);
        this.mMessageCenterBadgeText = (HKTVTextView)inflate.findViewById(R.id.tvBadge);
        this.mCartBadgeLayout = inflate.findViewById(R.id.llCartBadge);
        this.mCartBadgeText = (HKTVTextView)inflate.findViewById(R.id.tvCartBadge);
        this.mVipFlag = inflate.findViewById(R.id.tvMenuVipFlag);
        this.mGoldVipFlag = inflate.findViewById(R.id.tvMenuGoldVipFlag);
        this.mDiamondVipFlag = inflate.findViewById(R.id.tvMenuDiamondVipFlag);
        this.mRlMenuBar = inflate.findViewById(R.id.rlMenuBar);
        this.mButton1.setOnClickListener(this);
        this.mButton2.setOnClickListener(this);
        this.mButton3.setOnClickListener(this);
        this.mButton4.setOnClickListener(this);
        this.mButton4UnlimitedAddOn.setOnClickListener(this);
        this.mButton5.setOnClickListener(this);
        this.mButtonMyPage.setOnClickListener(this);
        // With e-commerce hidden, the shop tabs turn INVISIBLE and keep their layout slots, while
        // the message tab depends only on its own flag and uses GONE.
        this.mButton1.setVisibility(HKTVmallHostConfig.HIDE_ECOMMERCE?View.INVISIBLE:View.VISIBLE);
        this.mButton2.setVisibility(HKTVmallHostConfig.MESSAGE_CENTER?View.VISIBLE:View.GONE);
        this.mButton3.setVisibility(HKTVmallHostConfig.HIDE_ECOMMERCE?View.INVISIBLE:View.VISIBLE);
        this.mButton4.setVisibility(HKTVmallHostConfig.HIDE_ECOMMERCE?View.INVISIBLE:View.VISIBLE);
        this.mButton5.setVisibility(HKTVmallHostConfig.HIDE_ECOMMERCE?View.INVISIBLE:View.VISIBLE);
        // Before layout this height is normally 0; getMenuHeight later measures the real value
        // when sticky content appears.
        this.menuHeight = this.mMenuLarge.getHeight();
        this.menuBarOriginHeight = this.getSafeDimen(R.dimen.menu_bar_height);
        this.mOCCPageHistoryHelper = OCCPageHistoryHelper.getInstance();
        // With the six-tab menu bar enabled the older bar is made INVISIBLE, so it keeps its space
        // but draws nothing.
        if (RevampChecker.INSTANCE.isSixTabMenuBarEnable()) {
            this.mRlMenuBar.setVisibility(View.INVISIBLE);
        } else {
            this.mRlMenuBar.setVisibility(View.VISIBLE);
        }
        this.ivOverlayImageLiveStreet.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // Runs only when both the QCS host and the order history path are set. Any
                // "{{langCode}}" placeholder in the path is replaced with the current language
                // code before the link opens.
                if (!TextUtils.isEmpty(HKTVmallHostConfig.QCS_HOST) && !TextUtils.isEmpty(HKTVmallHostConfig.QCS_ORDER_HISTORY)) {
                    final String occLangCode = LanguageCodeUtils.getOCCLangCode();
                    MenuBarFragment.this.gotoDeeplink(HKTVmallHostConfig.QCS_HOST + HKTVmallHostConfig.QCS_ORDER_HISTORY.replace("{{langCode}}", occLangCode));
                }
            }
        });
        this.ivOverlayImage.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                // Opens the CNY game deep link. The analytics pings that follow carry the fixed
                // game alt text and game deep link, and are sent only when a token package exists.
                MenuBarFragment.this.gotoDeeplink(HKTVmallHostConfig.CNY_GAME_DEEPLINK);
                if (TokenUtils.getInstance().getOCCTokenPackage() != null) {
                    TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId();
                    GTMUtils.gaEventBuilder("upper_floating_button").setCategoryId("floating").setLabelId(StringUtils.getFirstNonEmptyString(MenuBarFragment.THANKFUL_GAME_OVERLAY_BTN_ALT, "NA"), StringUtils.getFirstNonEmptyString(HKTVmallHostConfig.THANKFUL_GAME_2020_DEEPLINK, "NA"), "mabs_false").ping(MenuBarFragment.this.getActivity());
                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "floating_button").addPromotion(StringUtils.getFirstNonEmptyString(HKTVmallHostConfig.THANKFUL_GAME_2020_DEEPLINK, "NA"), StringUtils.getFirstNonEmptyString(MenuBarFragment.THANKFUL_GAME_OVERLAY_BTN_ALT, "NA"), MenuBarFragment.OVERLAY_BTN_POSITION_UPPER).ping(MenuBarFragment.this.getActivity());
                    KafkaUtils.pingPromotion(MenuBarFragment.this.getActivity(), false, "floating_button", "", KafkaUtils.getItemsForSingleItemPromotion(MenuBarFragment.THANKFUL_GAME_OVERLAY_BTN_ALT, 0, "", HKTVmallHostConfig.THANKFUL_GAME_2020_DEEPLINK));
                }
            }
        });
        // Closing the fixed button broadcasts a forced close, hides the button (which resets the
        // bar height), re-checks the live-street button and logs the close.
        this.ivOverlayCross.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_FORCE_OVERLAY_BUTTON_CLOSE);
                MenuBarFragment.this.setOverlayButtonDisplay(false);
                MenuBarFragment.this.setVisibilityOfLiveStreetFloatingButton(false);
                GTMUtils.gaEventBuilder("upper_floating_button_close").setCategoryId("floating").setLabelId("NA").ping(MenuBarFragment.this.getActivity());
            }
        });
        // Needs the helper and a non-empty button URL. The third GA label is "mabs_" plus the ref
        // id, for example "mabs_42", or "mabs_false" without one; unlike the impression ping, the
        // promotion name falls back to "NA".
        this.ivDynamicOverlayImage.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (DynamicOverlayButtonHelper.getInstance() == null) {
                    return;
                }
                final DynamicFloatingButton dynamicFloatingButton = DynamicOverlayButtonHelper.getInstance().getDynamicFloatingButton();
                if (dynamicFloatingButton == null || StringUtils.isNullOrEmpty(dynamicFloatingButton.FLOATING_BTN_URL)) {
                    return;
                }
                MenuBarFragment.this.gotoDeeplink(dynamicFloatingButton.FLOATING_BTN_URL);
                GTMUtils.gaEventBuilder("lower_floating_button").setCategoryId("floating").setLabelId(StringUtils.getFirstNonEmptyString(dynamicFloatingButton.FLOATING_BTN_ALT, "NA"), StringUtils.getFirstNonEmptyString(dynamicFloatingButton.FLOATING_BTN_URL, "NA"), StringUtils.isNullOrEmpty(dynamicFloatingButton.FLOATING_BTN_MABS_REFID) ? "mabs_false" : ("mabs_" + dynamicFloatingButton.FLOATING_BTN_MABS_REFID)).ping(MenuBarFragment.this.getActivity());
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "floating_button").addPromotion(StringUtils.getFirstNonEmptyString(dynamicFloatingButton.FLOATING_BTN_URL, "NA"), StringUtils.getFirstNonEmptyString(dynamicFloatingButton.FLOATING_BTN_MABS_REFID, dynamicFloatingButton.FLOATING_BTN_ALT, "NA"), MenuBarFragment.OVERLAY_BTN_POSITION_LOWER).ping(MenuBarFragment.this.getActivity());
                KafkaUtils.pingPromotion(MenuBarFragment.this.getActivity(), false, "floating_button", "", KafkaUtils.getItemsForSingleItemPromotion(dynamicFloatingButton.FLOATING_BTN_ALT, 0, dynamicFloatingButton.FLOATING_BTN_MABS_REFID, dynamicFloatingButton.FLOATING_BTN_URL));
            }
        });
        this.ivDynamicOverlayCross.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_FORCE_DYNAMIC_OVERLAY_BUTTON_CLOSE);
                MenuBarFragment.this.setDynamicOverlayButtonDisplay(false);
                GTMUtils.gaEventBuilder("lower_floating_button_close").setCategoryId("floating").setLabelId("NA").ping(MenuBarFragment.this.getActivity());
            }
        });
        // Compares the new height (bottom minus top) with the old one and reports it to the menu
        // bar container only when it changed. Example: 0 to 120 pushes 120; a move that keeps 120
        // pushes nothing.
        this.mLowerContainer.addOnLayoutChangeListener((View.OnLayoutChangeListener)new View.OnLayoutChangeListener() {
            public void onLayoutChange(final View view, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
                final int n9 = n4 - n2;
                if (n9 != n8 - n6) {
                    ContainerUtils.S_MENUBAR_CONTAINER.setLowerContainerHeight(n9);
                }
            }
        });
        // The popup's cross marks the current notification read by id, and "order now" opens its
        // URL. Both need a current notification value and log their own additional_order event
        // first.
        this.mAddOnOrderPopup.setAddOnOrderPopupListener((AddOnOrderPopupView.AddOnOrderPopupListener)new AddOnOrderPopupView.AddOnOrderPopupListener() {
            @Override
            public void onCloseButtonClick() {
                GTMUtils.pingEvent(MenuBarFragment.this.getActivity(), "additional_order", "additional_order_crossbutton_promotion_banner", "", 0L);
                if (MenuBarFragment.this.mAddOnOrderPopupViewModel != null && MenuBarFragment.this.mAddOnOrderPopupViewModel.getNotificationLiveData() != null && MenuBarFragment.this.mAddOnOrderPopupViewModel.getNotificationLiveData().getValue() != null) {
                    MenuBarFragment.this.closeAddOrder(MenuBarFragment.this.mAddOnOrderPopupViewModel.getNotificationLiveData().getValue().getMessageId());
                }
            }
            
            @Override
            public void onOrderNowButtonClick() {
                GTMUtils.pingEvent(MenuBarFragment.this.getActivity(), "additional_order", "additional_order_checkout", "", 0L);
                if (MenuBarFragment.this.mAddOnOrderPopupViewModel != null && MenuBarFragment.this.mAddOnOrderPopupViewModel.getNotificationLiveData() != null && MenuBarFragment.this.mAddOnOrderPopupViewModel.getNotificationLiveData().getValue() != null) {
                    MenuBarFragment.this.gotoAddOrderWebView(MenuBarFragment.this.mAddOnOrderPopupViewModel.getNotificationLiveData().getValue());
                }
            }
        });
        // Tapping the popup body opens the current notification's URL, the same as "order now",
        // but with a different analytics action.
        this.mAddOnOrderPopup.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                GTMUtils.pingEvent(MenuBarFragment.this.getActivity(), "additional_order", "additional_order_promotion_banner", "", 0L);
                if (MenuBarFragment.this.mAddOnOrderPopupViewModel != null && MenuBarFragment.this.mAddOnOrderPopupViewModel.getNotificationLiveData() != null && MenuBarFragment.this.mAddOnOrderPopupViewModel.getNotificationLiveData().getValue() != null) {
                    MenuBarFragment.this.gotoAddOrderWebView(MenuBarFragment.this.mAddOnOrderPopupViewModel.getNotificationLiveData().getValue());
                }
            }
        });
        // Tapping the unlimited banner also opens the current notification's URL; no analytics
        // event is sent here.
        this.ll3PL.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                if (MenuBarFragment.this.mAddOnOrderPopupViewModel != null && MenuBarFragment.this.mAddOnOrderPopupViewModel.getNotificationLiveData() != null && MenuBarFragment.this.mAddOnOrderPopupViewModel.getNotificationLiveData().getValue() != null) {
                    MenuBarFragment.this.gotoAddOrderWebView(MenuBarFragment.this.mAddOnOrderPopupViewModel.getNotificationLiveData().getValue());
                }
            }
        });
        // The banner's cross marks the current notification read, just like the popup's close
        // button.
        this.ivUnlimitedAddOnBannerCross.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                if (MenuBarFragment.this.mAddOnOrderPopupViewModel != null && MenuBarFragment.this.mAddOnOrderPopupViewModel.getNotificationLiveData() != null && MenuBarFragment.this.mAddOnOrderPopupViewModel.getNotificationLiveData().getValue() != null) {
                    MenuBarFragment.this.closeAddOrder(MenuBarFragment.this.mAddOnOrderPopupViewModel.getNotificationLiveData().getValue().getMessageId());
                }
            }
        });
        // The check button opens the three-digit code page for the receival; close hides the
        // entrance and recomputes the bar height. Both log a floating event when an activity
        // exists.
        this.mExpressEntrance.setListener(new ExpressEntranceView.ExpressEntranceListener() {
            @Override
            public void onCheckButtonClick(final Waybill waybill, final OrderReceival orderReceival) {
                MenuBarFragment.this.openThreeDigitPage(orderReceival);
                if (MenuBarFragment.this.getActivity() != null) {
                    GTMUtils.gaEventBuilder("express_entrance_view_order").setCategoryId("floating").ping(MenuBarFragment.this.getActivity());
                }
            }
            
            @Override
            public void onCloseButtonClick() {
                MenuBarFragment.this.hideExpressEntrance();
                if (MenuBarFragment.this.getActivity() != null) {
                    GTMUtils.gaEventBuilder("express_entrance_view_order_close").setCategoryId("floating").ping(MenuBarFragment.this.getActivity());
                }
            }
        });
        // Sets the VIP flags once at creation; later changes come through the library event
        // listener below.
        this.toggleVip();
        // Listens for library event codes 102 and 103 only. It posts a refresh of the VIP flags
        // and the cart animation to the handler so the views change on its thread.
        HKTVLibEvent.getInstance().addListener(new HKTVLibEvent.Listener() {
            @Override
            public void onHKTVLibEvent(final int n) {
                if (n != 102 && n != 103) {
                    return;
                }
                MenuBarFragment.this.mHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        MenuBarFragment.this.toggleVip();
                        MenuBarFragment.this.checkUnlimitedAddOn();
                    }
                });
            }
        }, 102, 103);
        // Registers for every app event handled in onHKTVMallEvent; onDestroy removes this
        // registration.
        HKTVmallEvent.getInstance().addListener((HKTVmallEvent.Listener)this, new int[]{HKTVmallEvent.CART_CHANGE, HKTVmallEvent.UPDATE_MESSAGECENTER_BADGE, HKTVmallEvent.UPDATE_CART_BADGE, HKTVmallEvent.APP_HIDE_ADD_ORDER, HKTVmallEvent.APP_SHOW_ADD_ORDER, HKTVmallEvent.APP_NOTICE_STICKY_BUTTON, HKTVmallEvent.APP_HIDE_STICY_BUTTON, HKTVmallEvent.UPDATE_DYNAMIC_OVERLAY_BUTTON, HKTVmallEvent.APP_HIDE_DYNAMIC_STICKY_BUTTON, HKTVmallEvent.APP_SHOW_EXPRESS_ENTRANCE, HKTVmallEvent.APP_HIDE_EXPRESS_ENTRANCE, HKTVmallEvent.APP_HKTVPAY_TRIGGER, HKTVmallEvent.APP_OPEN_EXPLORE_HUB, HKTVmallEvent.APP_UNLIMITED_ADD_ON_BANNER});
        if (!HKTVmallHostConfig.HIDE_ECOMMERCE) {
            // When a token package exists and the account is a my-page account, the my-page tab
            // replaces the account tab; otherwise the account tab shows.
            TokenUtils.getInstance().getOCCTokenPackageLiveData().observe(this, (Observer<TokenUtils.OCCTokenPackage>)(occTokenPackage -> {
                final boolean isMyPage = occTokenPackage != null && MyPageHelper.INSTANCE.isMyPagePatAccount();
                mButtonMyPage.setVisibility(isMyPage ? View.VISIBLE : View.GONE);
                mButton5.setVisibility(isMyPage ? View.GONE : View.VISIBLE);
            }));

            // Renders the my-page tab from the UI state. The avatar loads with a circle crop and
            // falls back to the default image; the selected background shows for index 4; the VIP
            // badge is chosen by an exact, case-sensitive match on the level.
            mMenuBarViewModel.getUiStateLiveData().observe(this, (Observer<MenuBarUiState>)(state -> {
                if (state != null) {
                    ImageView avatarView = mButtonMyPage.findViewById(R.id.ivMenu_myPage);
                    if (avatarView != null) {
                        KocUserDetail kocUserDetail = state.getKocProfile();
                        if (kocUserDetail != null && kocUserDetail.getProfileIconUrl() != null) {
                            // The default avatar serves as both placeholder and error image, so a
                            // failed load still shows a circle avatar.
                            GlideApp.with(avatarView)
                                    .load(kocUserDetail.getProfileIconUrl())
                                    .error(R.drawable.ic_edit_profile_default_avatar)
                                    .placeholder(R.drawable.ic_edit_profile_default_avatar)
                                    .circleCrop()
                                    .into(avatarView);
                        } else {
                            avatarView.setImageResource(R.drawable.ic_edit_profile_default_avatar);
                        }
                    }

                    View selectedBg = mButtonMyPage.findViewById(R.id.ivMenu_myPage_selected_bg);
                    if (selectedBg != null) {
                        if (state.getSelectedItemIndex() == 4) {
                            selectedBg.setVisibility(View.VISIBLE);
                        } else {
                            selectedBg.setVisibility(View.GONE);
                        }
                    }

                    ImageView vipBadge = mButtonMyPage.findViewById(R.id.ivMenu_myPage_vipBadge);
                    if (vipBadge != null) {
                        TokenUtils.OCCTokenPackage tokenPackage = state.getOccTokenPackage();
                        if (tokenPackage != null) {
                            String vipLevel = tokenPackage.getOCCVipMembershipLevel();
                            if (vipLevel == null) {
                                vipBadge.setVisibility(View.GONE);
                            } else {
                                // Only the exact strings "DIAMONDVIP", "VIP" and "GOLDVIP" get a
                                // badge; for example "GoldVip" falls to the default branch and
                                // hides it.
                                switch(vipLevel) {
                                    case "DIAMONDVIP":
                                        vipBadge.setImageResource(R.drawable.membership_level_mini_badge_diamond);
                                        vipBadge.setVisibility(View.VISIBLE);
                                        break;
                                    case "VIP":
                                        vipBadge.setImageResource(R.drawable.membership_level_mini_badge_vip);
                                        vipBadge.setVisibility(View.VISIBLE);
                                        break;
                                    case "GOLDVIP":
                                        vipBadge.setImageResource(R.drawable.membership_level_mini_badge_gold);
                                        vipBadge.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        vipBadge.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            vipBadge.setVisibility(View.GONE);
                        }
                    }
                }
            }));
        }
        return inflate;
    }

    /**
     * Removes the app event listener and clears the bubble callback so the coupon view model stops
     * calling into a destroyed fragment.
     */
    public void onDestroy() {
        HKTVmallEvent.getInstance().removeListener(this);
        if (this.mPersonalCouponViewModel != null) {
            this.mPersonalCouponViewModel.setBubbleCallback(null);
        }
        super.onDestroy();
    }
    
    @Override
    public void onFailure(final HKTVCaller hktvCaller, final Exception ex) {
        LogUtils.d("MenuBarFragment", "onFailure -> " + ex.toString());
    }
    
    public void onHKTVMallEvent(final int n) {
        // Full-screen live show mode is computed once per event. Several events are then deferred
        // through "on next open" flags instead of changing the bar under the video.
        final ILiveShowView liveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
        final boolean b = liveShowView != null && liveShowView.getCurrentLayoutMode() == ILiveShowView.LAYOUT_MODE_FULL_SCREEN;
        // A cart change only refreshes the selected state of the cart tab.
        if (n == HKTVmallEvent.CART_CHANGE) {
            this.checkNewCart();
        }
        else if (n == HKTVmallEvent.UPDATE_CART_BADGE) {
            this.updateCartBadge();
        }
        else if (n == HKTVmallEvent.UPDATE_MESSAGECENTER_BADGE) {
            int n2;
            // With the revamp APIs the badge uses the V2 total, otherwise the older count. Zero or
            // below hides the badge; 5, for example, shows "5".
            if (HKTVLibHostConfig.hasMessageCentreRevampApis()) {
                n2 = MessageCenterHelperV2.getInstance().getTotalCount();
            }
            else {
                n2 = MessageCenterHelper.getInstance().getCount();
            }
            if (n2 <= 0) {
                this.mMessageCenterBadgeLayout.setVisibility(View.GONE);
            }
            else {
                this.mMessageCenterBadgeLayout.setVisibility(View.VISIBLE);
                this.mMessageCenterBadgeText.setText((CharSequence)String.valueOf(n2));
            }
        }
        else if (n == HKTVmallEvent.APP_SHOW_ADD_ORDER) {
            LogUtils.d("MenuBarFragment", "Please show add order");
            // In full screen the popup is deferred to the container's next open; otherwise add
            // order is enabled and notifications are fetched.
            if (b) {
                ContainerUtils.S_MENUBAR_CONTAINER.setShowAdditionOrderOnNextOpen(true);
            }
            else {
                MenuBarFragment.isAddOrderEnable = true;
                this.initAddOrder();
            }
        }
        else if (n == HKTVmallEvent.APP_HIDE_ADD_ORDER) {
            // Hiding disables add order, hides the popup and banner, and clears any deferred
            // request so it cannot reappear on the next open.
            MenuBarFragment.isAddOrderEnable = false;
            LogUtils.d("MenuBarFragment", "Please hide add order");
            this.setAddOrderViewDisplay(false);
            this.setUnLimitedAddOrderViewDisplay(false);
            ContainerUtils.S_MENUBAR_CONTAINER.setShowAdditionOrderOnNextOpen(false);
        }
        else if (n == HKTVmallEvent.APP_NOTICE_STICKY_BUTTON) {
            LogUtils.d("MenuBarFragment", "Please show overlay button");
            // Posted to the UI thread. Outside full screen, the fixed button follows
            // MainActivity's setting and the dynamic button follows the helper. In full screen all
            // three buttons hide and showing is deferred to the next open.
            this.getActivity().runOnUiThread((Runnable)new Runnable() {
                @Override
                public void run() {
                    if (MenuBarFragment.this.getActivity() != null && !b) {
                        MenuBarFragment.this.setOverlayButtonDisplay(((MainActivity)MenuBarFragment.this.getActivity()).getEnableThankFulOverlayButton());
                        MenuBarFragment.this.setVisibilityOfLiveStreetFloatingButton(false);
                        MenuBarFragment.this.setDynamicOverlayButtonDisplay(DynamicOverlayButtonHelper.getInstance().getIsDynamicOverlayButtonEnable());
                    }
                    else {
                        MenuBarFragment.this.setOverlayButtonDisplay(false);
                        MenuBarFragment.this.setVisibilityOfLiveStreetFloatingButton(false);
                        MenuBarFragment.this.setDynamicOverlayButtonDisplay(false);
                        if (b) {
                            ContainerUtils.S_MENUBAR_CONTAINER.setShowStickyButtonsOnNextOpen(true);
                        }
                    }
                }
            });
        }
        else if (n == HKTVmallEvent.APP_HIDE_STICY_BUTTON) {
            LogUtils.d("MenuBarFragment", "Please hide overlay button");
            // Hides both overlay buttons and passes true to the live-street check, which always
            // hides that button too; any deferred show is cancelled.
            this.getActivity().runOnUiThread((Runnable)new Runnable() {
                @Override
                public void run() {
                    MenuBarFragment.this.setOverlayButtonDisplay(false);
                    MenuBarFragment.this.setVisibilityOfLiveStreetFloatingButton(true);
                    MenuBarFragment.this.setDynamicOverlayButtonDisplay(false);
                    ContainerUtils.S_MENUBAR_CONTAINER.setShowStickyButtonsOnNextOpen(false);
                }
            });
        }
        else if (n == HKTVmallEvent.UPDATE_DYNAMIC_OVERLAY_BUTTON) {
            this.updateDynamicOverlayButton();
        }
        else if (n == HKTVmallEvent.APP_HKTVPAY_TRIGGER) {
            this.triggerHKTVpay();
        }
        else if (n == HKTVmallEvent.APP_SHOW_EXPRESS_ENTRANCE) {
            // In full screen the entrance is deferred. When it is not yet visible, the entrance is
            // enabled and MainActivity is asked to check the waybill, which supplies the data
            // through the setters below.
            if (b) {
                ContainerUtils.S_MENUBAR_CONTAINER.setShowExpressEntranceOnNextOpen(true);
            }
            else if (this.mExpressEntrance.getVisibility() != View.VISIBLE) {
                MenuBarFragment.isExpressEntranceEnable = true;
                if (this.getActivity() instanceof MainActivity) {
                    ((MainActivity)this.getActivity()).checkWaybillForExpressEntrance();
                }
            }
        }
        else if (n == HKTVmallEvent.APP_HIDE_EXPRESS_ENTRANCE) {
            // Disables the entrance, hides it, and clears the deferred show.
            MenuBarFragment.isExpressEntranceEnable = false;
            LogUtils.d("MenuBarFragment", "Please hide add order");
            this.hideExpressEntrance();
            ContainerUtils.S_MENUBAR_CONTAINER.setShowExpressEntranceOnNextOpen(false);
        }
        else if (n == HKTVmallEvent.APP_OPEN_EXPLORE_HUB) {
            // Runs the deep link held in the two-unit personal price icon setting when that
            // setting is non-empty.
            if (!TextUtils.isEmpty(HKTVLibHostConfig.TWO_UNIT_PERSONAL_PRICE_ICON)) {
                final DeeplinkParser parse = DeeplinkParser.Parse(HKTVLibHostConfig.TWO_UNIT_PERSONAL_PRICE_ICON);
                DeeplinkExecutor.Create(this.getActivity(), parse).execute();
            }
        }
        else if (n == HKTVmallEvent.APP_UNLIMITED_ADD_ON_BANNER) {
            this.checkUnlimitedAddOn();
        }
    }
    
    /**
     * Each view model is created only once. The add-on repository's callers share one empty
     * Bundle, and the menu bar model gets the application's koc repository.
     */
    public void onPostCreate(final Bundle bundle) {
        super.onPostCreate(bundle);
        if (this.mAddOnOrderPopupViewModel == null) {
            final Bundle bundle2 = new Bundle();
            this.mAddOnOrderPopupViewModel = new ViewModelProvider(this, new AddOnOrderPopupViewModel.Factory(new AddOnOrderPopupRepository(new NotificationsCaller(bundle2), new NotificationsParser(), new NotificationsReadCaller(bundle2), new NotificationsReadParser()))).get(AddOnOrderPopupViewModel.class);
        }
        if (this.mMenuBarViewModel == null) {
            this.mMenuBarViewModel = new ViewModelProvider(
                    this,
                    new MenuBarViewModel.Companion.Factory(this.getHktvmallApplication().kocRepository)
            ).get(MenuBarViewModel.class);
        }
    }
    
    @Override
    public void onSuccess(final HKTVCaller hktvCaller) {
    }
    
    /**
     * The bundle is stored before super runs. The observers are wired afterwards, once the view
     * exists and its lifecycle owner is available.
     */
    public void onViewCreated(final View view, final Bundle mBundle) {
        if (mBundle == null) {
            this.mBundle = new Bundle();
        }
        else {
            this.mBundle = mBundle;
        }
        super.onViewCreated(view, mBundle);
        this.createObserver();
        this.setupAutoBubbleJob();
    }
    
    /**
     * Pairs with onWillShow, so visibility callbacks (and the impression pings they trigger) only
     * arrive while the menu bar is about to be or is shown.
     */
    public void onWillHide() {
        super.onWillHide();
        final FragmentContainer s_MENUBAR_CONTAINER = ContainerUtils.S_MENUBAR_CONTAINER;
        if (s_MENUBAR_CONTAINER != null) {
            s_MENUBAR_CONTAINER.removeContainerVisibilityChangedListener(this);
        }
    }
    
    /**
     * Adds this fragment as a visibility listener of the menu bar container each time it is about
     * to show.
     */
    public void onWillShow() {
        super.onWillShow();
        final FragmentContainer s_MENUBAR_CONTAINER = ContainerUtils.S_MENUBAR_CONTAINER;
        if (s_MENUBAR_CONTAINER != null) {
            s_MENUBAR_CONTAINER.addContainerVisibilityChangedListener(this);
        }
    }
    
    /**
     * Marks the next impression of each floating button currently showing to be discarded; buttons
     * not showing are untouched.
     */
    public void onZoneSwitch() {
        if (MenuBarFragment.isOverlayButtonDisplaying) {
            this.mDiscardNextFloatingButtonImpression = true;
        }
        if (MenuBarFragment.isDynamicOverlayButtonDisplaying) {
            this.mDiscardNextDynamicFloatingButtonImpression = true;
        }
    }
    
    /**
     * Auto pop is disabled as soon as the hub is requested. For an automatic open, if a hub is
     * already topmost in the ninja overlay and that container is open or missing, nothing happens.
     * The hub gets the coupon view model and the auto flag, opens with duplicate prevention set to
     * replace, and logs a hub event.
     */
    public void openHubFragment(final boolean b, final ExploreHubType exploreHubType) {
        this.mAllowAutoPop = false;
        if (b) {
            final HKTVFragment topmostFragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER);
            if (topmostFragment != null && topmostFragment instanceof HubFragment) {
                final NinjaOverlayContainer container = ContainerUtils.S_NINJAOVERLAY_CONTAINER;
                if (container == null || container.isOpened()) {
                    return;
                }
            }
        }
        // A coupon fetch runs for manual opens, for any non-voucher type, or when mIsGetHubData is
        // set. The automatic voucher opens made in this class come right after a coupon list
        // arrived.
        if (!b || exploreHubType != ExploreHubType.PERSONAL_VOUCHER || this.mIsGetHubData) {
            this.getCouponFullList();
        }
        final HubFragment hubFragment = new HubFragment();
        hubFragment.updateAutoPopupData(this.mPersonalCouponViewModel, b, exploreHubType);
        FragmentUtils.overridePreventDuplicateBehaviour(FragmentUtils.PREVENT_DUPLICATE_REPLACE);
        FragmentUtils.transaction(this.getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, hubFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom, true);
        GTMUtils.gaEventBuilder("hub").setCategoryId(this.getGAScreenName()).setLabelId("NA").ping(this.getActivity());
    }

    /**
     * After login the logon container is either closed or the login fragment is removed from the
     * back stack, depending on the flag. A More menu that is topmost in the ninja overlay is
     * refreshed before the pending task runs.
     */
    protected void requireLoginWithPendingTask(final Runnable runnable, final boolean b, final int mode) {
        final LoginFragment loginFragment = new LoginFragment();
        loginFragment.setMode(mode);
        loginFragment.setListener(new LoginFragment.Listener() {
            @Override
            public void onCancel() {
                FragmentUtils.backPressed(MenuBarFragment.this.getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER);
            }

            @Override
            public void onExit() {
            }

            @Override
            public void onLoggedIn() {
                if (b) {
                    ContainerUtils.S_LOGON_CONTAINER.close();
                }
                else {
                    FragmentUtils.removeFromBackStack(MenuBarFragment.this.getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, loginFragment, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                }
                final HKTVFragment topmostFragment = FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER);
                if (topmostFragment != null && topmostFragment instanceof MoreMenuFragment) {
                    ((MoreMenuFragment)topmostFragment).refreshFragment();
                }
                runnable.run();
            }
        });
        FragmentUtils.transaction(this.getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, loginFragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * The popup shows only when requested and add order is enabled, growing the bar to the
     * measured height. When hidden, the bar returns to its original height unless an overlay
     * button still needs room. Lower container visibility is then recomputed from all three views.
     */
    public void setAddOrderViewDisplay(final boolean b) {
        if (b && MenuBarFragment.isAddOrderEnable) {
            this.mAddOnOrderPopup.setVisibility(View.VISIBLE);
            this.llStickyContainer.setVisibility(View.VISIBLE);
            ContainerUtils.S_MENUBAR_CONTAINER.setMenuBarHeight(this.getMenuHeight());
        }
        else {
            this.mAddOnOrderPopup.setVisibility(View.GONE);
            if (!MenuBarFragment.isOverlayButtonDisplaying && !MenuBarFragment.isDynamicOverlayButtonDisplaying) {
                ContainerUtils.S_MENUBAR_CONTAINER.setMenuBarHeight((int)this.menuBarOriginHeight);
            }
            else {
                ContainerUtils.S_MENUBAR_CONTAINER.setMenuBarHeight(this.getMenuHeight());
            }
        }
        ContainerUtils.S_MENUBAR_CONTAINER.setLowerContainerVisible(this.mAddOnOrderPopup.getVisibility() == View.VISIBLE || this.mExpressEntrance.getVisibility() == View.VISIBLE || this.ll3PL.getVisibility() == View.VISIBLE);
    }

    public void setDynamicOverlayButtonDisplay(final boolean b) {
        boolean b2 = b;
        if (DynamicOverlayButtonHelper.getInstance() == null) {
            b2 = false;
        }
        boolean b3 = b2;
        if (DynamicOverlayButtonHelper.getInstance().getDynamicFloatingButton() == null) {
            b3 = false;
        }
        final DynamicFloatingButton dynamicFloatingButton = DynamicOverlayButtonHelper.getInstance().getDynamicFloatingButton();
        // The button shows only when its enable flag is Boolean.TRUE and an image URL exists.
        // Moving from hidden to shown leaves one impression owed, which is paid after the image
        // loads while the container is displayed; a failed load hides the button view.
        if (b3 && dynamicFloatingButton.FLOATING_BTN_ENABLE_FLOATING_BUTTON != null && dynamicFloatingButton.FLOATING_BTN_ENABLE_FLOATING_BUTTON && !StringUtils.isNullOrEmpty(dynamicFloatingButton.FLOATING_BTN_IMAGE_URL)) {
            if (!MenuBarFragment.isDynamicOverlayButtonDisplaying) {
                this.mDynamicOverlayButtonImpressionPingCompleted = false;
            }
            MenuBarFragment.isDynamicOverlayButtonDisplaying = true;
            this.mDynamicOverlayButton.setVisibility(View.VISIBLE);
            this.llStickyContainer.setVisibility(View.VISIBLE);
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(dynamicFloatingButton.FLOATING_BTN_IMAGE_URL), this.ivDynamicOverlayImage, (HKTVImageLoader.DraweeViewImageListener)new HKTVImageLoader.DraweeViewImageListener() {
                @Override
                public void onImageFailed(final String s) {
                    MenuBarFragment.this.mDynamicOverlayButton.setVisibility(View.GONE);
                }
                
                @Override
                public void onImageLoaded(final String s, final ImageInfo imageInfo) {
                    MenuBarFragment.isDynamicOverlayButtonImageLoaded = true;
                    if (!MenuBarFragment.this.mDynamicOverlayButtonImpressionPingCompleted && MenuBarFragment.this.mContainerDisplaying) {
                        MenuBarFragment.this.mDynamicOverlayButtonImpressionPingCompleted = true;
                        MenuBarFragment.this.pingDynamicOverlayButtonImpression();
                    }
                }
            });
            ContainerUtils.S_MENUBAR_CONTAINER.setMenuBarHeight(this.getMenuHeight());
        }
        else {
            // On hide, the original height returns only when neither add order nor express
            // entrance is enabled; otherwise the sticky container stays visible and the bar is
            // re-measured.
            MenuBarFragment.isDynamicOverlayButtonDisplaying = false;
            this.mDynamicOverlayButton.setVisibility(View.GONE);
            if (!MenuBarFragment.isAddOrderEnable && !MenuBarFragment.isExpressEntranceEnable) {
                ContainerUtils.S_MENUBAR_CONTAINER.setMenuBarHeight((int)this.menuBarOriginHeight);
            }
            else {
                this.llStickyContainer.setVisibility(View.VISIBLE);
                ContainerUtils.S_MENUBAR_CONTAINER.setMenuBarHeight(this.getMenuHeight());
            }
        }
    }

    /**
     * Forwards order receival data to the express entrance view, if that view exists.
     */
    public void setExpressEntranceReceivalData(final OrderReceival receivalData) {
        if (this.mExpressEntrance != null) {
            this.mExpressEntrance.setReceivalData(receivalData);
        }
    }

    /**
     * Forwards the waybill to the express entrance view; the view must already be bound by
     * onCreateView.
     */
    public void setExpressEntranceWaybill(final Waybill waybill) {
        this.mExpressEntrance.setWaybill(waybill);
    }
    
    /**
     * The impression is pinged only on a hidden-to-shown change while the container is displayed.
     * Two calls with true therefore ping once. Hiding uses the same add-order and express-entrance
     * rule as the dynamic button for the height.
     */
    public void setOverlayButtonDisplay(final boolean b) {
        final boolean b2 = MenuBarFragment.isOverlayButtonDisplaying;
        if (b) {
            MenuBarFragment.isOverlayButtonDisplaying = true;
            this.mOverlayButton.setVisibility(View.VISIBLE);
            this.llStickyContainer.setVisibility(View.VISIBLE);
            ContainerUtils.S_MENUBAR_CONTAINER.setMenuBarHeight(this.getMenuHeight());
            if (!b2 && this.mContainerDisplaying) {
                this.pingOverlayButtonImpression();
            }
        }
        else {
            MenuBarFragment.isOverlayButtonDisplaying = false;
            this.mOverlayButton.setVisibility(View.GONE);
            if (!MenuBarFragment.isAddOrderEnable && !MenuBarFragment.isExpressEntranceEnable) {
                ContainerUtils.S_MENUBAR_CONTAINER.setMenuBarHeight((int)this.menuBarOriginHeight);
            }
            else {
                ContainerUtils.S_MENUBAR_CONTAINER.setMenuBarHeight(this.getMenuHeight());
            }
        }
    }
    
    /**
     * Showing needs add order to be enabled and leaves the height alone. Hiding resets the bar
     * height using the overlay-button flags.
     */
    public void setUnLimitedAddOrderViewDisplay(final boolean b) {
        if (b && MenuBarFragment.isAddOrderEnable) {
            this.ll3PL.setVisibility(View.VISIBLE);
        }
        else {
            this.ll3PL.setVisibility(View.GONE);
            if (!MenuBarFragment.isOverlayButtonDisplaying && !MenuBarFragment.isDynamicOverlayButtonDisplaying) {
                ContainerUtils.S_MENUBAR_CONTAINER.setMenuBarHeight((int)this.menuBarOriginHeight);
            }
            else {
                ContainerUtils.S_MENUBAR_CONTAINER.setMenuBarHeight(this.getMenuHeight());
            }
        }
    }
    
    /**
     * Locks the activity to portrait whenever this fragment becomes visible to the user.
     */
    @Override
    public void setUserVisibleHint(final boolean b) {
        super.setUserVisibleHint(b);
        if (b) {
            final Activity activity = this.getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
    
    /**
     * Creates the wallet qualification parser and its callback. Failure and success both hide the
     * progress HUD and log a wallet status tag. Success stores a non-empty wallet ref, then routes
     * each known status to its wallet screen in the menu overlay; any other outcome shows an error
     * dialog.
     */
    public void setupAPI() {
        (this.mCheckAccountQualificationParser = new CheckAccountQualificationParser()).setCallback(new CheckAccountQualificationParser.Callback() {
            // Recolours the status bar with the app green once a wallet screen opens, if the
            // activity still exists.
            private void changeWalletStatusBarColor() {
                if (MenuBarFragment.this.getActivity() != null) {
                    final Window window = MenuBarFragment.this.getActivity().getWindow();
                    // Both flag changes are needed before setStatusBarColor takes effect.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(ContextCompat.getColor((Context)MenuBarFragment.this.getActivity(), R.color.app_green));
                }
            }
            
            @Override
            public void onFailure(final Exception ex) {
                HKTVpayPerformanceTaggingHelper.pingPayAction(MenuBarFragment.this.getActivity(), TaggingEventAction.PAY_EVENT_WALLET_STATUS, EventActionStatus.FAILED, "API parsing error", "", "", "get_wallet_status_finish");
                ProgressHUD.hide();
                MessageHUD.show(MenuBarFragment.this.getActivity(), MenuBarFragment.this.getString(R.string.wallet_unexpected_error_dialog_title), MenuBarFragment.this.getString(R.string.wallet_unexpected_error_dialog_btn_ok), false, false, null, new View.OnClickListener() {
                    public void onClick(final View view) {
                        MessageHUD.hide();
                    }
                });
            }
            
            public void onSuccess(final CheckAccountQualificationDto checkAccountQualificationDto) {
                HKTVpayPerformanceTaggingHelper.pingPayAction(MenuBarFragment.this.getActivity(), TaggingEventAction.PAY_EVENT_WALLET_STATUS, EventActionStatus.SUCCESS, "", "", "", "get_wallet_status_finish");
                ProgressHUD.hide();
                if (checkAccountQualificationDto != null) {
                    if (!TextUtils.isEmpty(checkAccountQualificationDto.getWalletRef())) {
                        HKTVLibPreference.setAndCommit("KEY_WALLET_ID", checkAccountQualificationDto.getWalletRef());
                    }
                    if (checkAccountQualificationDto.getStatus() != null) {
                        switch (checkAccountQualificationDto.getStatus()) {
                            case UNQUALIFIED: {
                                final EWalletUnqualifiedToUseFragment instance = EWalletUnqualifiedToUseFragment.newInstance(checkAccountQualificationDto.getQualificationCheckList());
                                FragmentUtils.transaction(MenuBarFragment.this.getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, instance, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                                this.changeWalletStatusBarColor();
                                return;
                            }
                            case QUALIFIED: {
                                FragmentUtils.transaction(MenuBarFragment.this.getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, new EWalletQualifiedToUseFragment(), true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                                this.changeWalletStatusBarColor();
                                return;
                            }
                            case WALLET_ENABLED: {
                                FragmentUtils.transaction(MenuBarFragment.this.getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, new EWalletScannerFragment(), true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                                this.changeWalletStatusBarColor();
                                return;
                            }
                            case WALLET_DISABLED: {
                                FragmentUtils.transaction(MenuBarFragment.this.getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, new EWalletEnableFragment(), true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                                this.changeWalletStatusBarColor();
                                return;
                            }
                            case NEW_DEVICE: {
                                FragmentUtils.transaction(MenuBarFragment.this.getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, new EWalletNewDeviceEnableFragment(), true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                                this.changeWalletStatusBarColor();
                                return;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                }
                String string;
                // The server's message is shown only for UNEXPECTED_ERROR with a non-empty
                // message; any other unhandled status, or a null result, shows the generic error
                // title.
                if (checkAccountQualificationDto != null && CheckAccountQualificationDto.Status.UNEXPECTED_ERROR.equals(checkAccountQualificationDto.getStatus()) && !TextUtils.isEmpty((CharSequence)checkAccountQualificationDto.getMessage())) {
                    string = checkAccountQualificationDto.getMessage();
                }
                else {
                    string = MenuBarFragment.this.getString(R.string.wallet_unexpected_error_dialog_title);
                }
                MessageHUD.show(MenuBarFragment.this.getActivity(), string, MenuBarFragment.this.getString(R.string.wallet_unexpected_error_dialog_btn_ok), false, false, null, new View.OnClickListener() {
                    public void onClick(final View view) {
                        MessageHUD.hide();
                    }
                });
            }
        });
    }
    
    /**
     * Shows the entrance if it is gone, keeps the sticky container visible, re-measures the bar
     * and recomputes lower container visibility.
     */
    public void showExpressEntrance() {
        if (this.mExpressEntrance.getVisibility() == View.GONE) {
            this.mExpressEntrance.setVisibility(View.VISIBLE);
        }
        this.llStickyContainer.setVisibility(View.VISIBLE);
        ContainerUtils.S_MENUBAR_CONTAINER.setMenuBarHeight(this.getMenuHeight());
        ContainerUtils.S_MENUBAR_CONTAINER.setLowerContainerVisible(this.mAddOnOrderPopup.getVisibility() == View.VISIBLE || this.mExpressEntrance.getVisibility() == View.VISIBLE || this.ll3PL.getVisibility() == View.VISIBLE);
    }
    
    /**
     * Logged-in users in the PPP flow disable auto pop and fetch activation when no blocking
     * overlay is open. Other logged-in users allow auto pop and fetch, or fall back to the
     * recommendation flow when an overlay blocks. Logged-out users go straight to the
     * recommendation flow.
     */
    public void triggerPersonalCoupon(final String s) {
        if (HKTVLib.isLoggedIn() && HKTVmallHostConfig.IS_RUNNING_PPP_POPUP_FLOW) {
            if (this.mPersonalCouponViewModel != null && OCCPageHistoryHelper.getInstance() != null && !OCCPageHistoryHelper.getInstance().isPaymentRelatedOverlayOpened() && !OCCPageHistoryHelper.getInstance().isHKTVShopsOpened() && !OCCPageHistoryHelper.getInstance().isWetMarketOpened() && !OCCPageHistoryHelper.getInstance().isMiniGameOpened() && !OCCPageHistoryHelper.getInstance().isBubbleGameOpened()) {
                this.mAllowAutoPop = false;
                this.mPersonalCouponViewModel.fetchActivateCoupon(s);
            }
        }
        else if (HKTVLib.isLoggedIn()) {
            this.mAllowAutoPop = true;
            if (this.mPersonalCouponViewModel != null && OCCPageHistoryHelper.getInstance() != null && !OCCPageHistoryHelper.getInstance().isPaymentRelatedOverlayOpened() && !OCCPageHistoryHelper.getInstance().isHKTVShopsOpened() && !OCCPageHistoryHelper.getInstance().isWetMarketOpened() && !OCCPageHistoryHelper.getInstance().isMiniGameOpened() && !OCCPageHistoryHelper.getInstance().isBubbleGameOpened()) {
                this.mPersonalCouponViewModel.fetchActivateCoupon(s);
            }
            else {
                this.runRecommendationAutoPopupFlow();
            }
        }
        else {
            this.runRecommendationAutoPopupFlow();
        }
    }
}
