/*
 * Builds the app's top header: a bar with back/home buttons on the left, five quick buttons or
 * barcode-scan buttons on the right, and a zone tab row below it that slides up and down. Callers
 * drive it through switchMode, which stores the new mode and theme in mMode and mTheme. It then
 * re-lays the left or right button groups, recolours the bar and status bar, and opens or closes
 * the zone row to suit the theme. Every tap goes through onClick, which checks the shared click
 * detector, sends an analytics event, calls the single Listener and then runs the matching
 * Runnable handler. Subclasses supply getZoneLayout and may override the protected steps and the
 * animation hooks.
 */
package com.talterio.android.hktvmall.ui.views.hktv;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLibEvent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultSwitchZoneHandler;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.HardwareAccelerationHelper;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates its layout into itself and acts as the click listener for every button and zone tab it
 * owns, so one onClick method tells them apart by view identity.
 */
public abstract class ContentMenuBar extends LinearLayout implements View.OnClickListener {
    /**
     * Mode values held in mMode. switchMode compares the old and new mode to decide which button
     * groups need re-laying.
     */
    public static final int MODE_HOME = 101;
    public static final int MODE_PAGE = 102;
    public static final int MODE_SCAN = 103;

    /**
     * No branch in this class tests for this value, so switching to it behaves like any other mode
     * without special handling: left navigation shown, quick buttons shown.
     */
    @Deprecated
    public static final int MODE_MAINLAND = 104;

    /**
     * switchMode downgrades this to MODE_PAGE unless the topmost container is a ContentContainer.
     */
    public static final int MODE_PAGE_EDGE_TO_EDGE = 105;
    /**
     * Entering or leaving this mode re-runs switchRightNavigationLayout, which treats it like any
     * non-scan mode and shows the quick buttons.
     */
    public static final int MODE_PPP = 106;

    /**
     * switchMode hides both the bar and the zone row in this mode. openMenuBar restores only the
     * bar.
     */
    public static final int MODE_IMAGE_SEARCH = 107;

    /**
     * Zone themes. switchTheme assigns colours only to SUPERMARKET, BEAUTYNHEALTH, FASHION, HOME,
     * SALE, PROMOTION and COMMON. Any other value reaches its default branch and leaves the bar
     * unchanged.
     */
    public static final int THEME_SUPERMARKET = 201;
    public static final int THEME_BEAUTYNHEALTH = 202;
    public static final int THEME_FASHION = 203;
    public static final int THEME_HOME = 204;
    public static final int THEME_SALE = 205;
    public static final int THEME_HOUSEWARES = 206;
    public static final int THEME_PROMOTION = 207;
    public static final int THEME_COMMON = 208;
    public static final int THEME_PETCARE = 209;
    public static final int THEME_SPORTS = 210;
    public static final int THEME_MOTHER = 211;
    public static final int THEME_TOYS = 212;
    public static final int THEME_FINANCE = 213;
    public static final int THEME_HEALTH = 215;
    public static final int THEME_LANDMARKS = 217;
    public static final int THEME_GADGETS = 218;
    public static final int THEME_MACAU = 219;
    public static final int THEME_EIGHT_HOUR_PAGE = 220;
    public static final int THEME_PAGE_V2 = 221;
    public static final int THEME_MAINLAND_SAME_PRICE = 222;
    public static final int THEME_LIVE_STREET = 223;
    public static final int THEME_PPP_STREET = 224;

    //sub menu bar
    public static final int THEME_SUPERMARKET_SUBPAGE = 301;
    /**
     * Subpage themes reuse the parent zone's colours with no highlighted tab (mCurrentZoneIndex
     * -1). All except PETCARE_SUBPAGE are in the lists that keep the zone row closed.
     * PETCARE_SUBPAGE also has no case in switchTheme.
     */
    public static final int THEME_FASHION_SUBPAGE = 303;
    public static final int THEME_HOME_SUBPAGE = 304;
    public static final int THEME_SALE_SUBPAGE = 305;
    public static final int THEME_HOUSEWARES_SUBPAGE = 306;
    public static final int THEME_BEAUTYNHEALTH_SUBPAGE = 302;
    public static final int THEME_PETCARE_SUBPAGE = 309;

    public enum QuickButton {BACK, HOME, BUTTON_1, BUTTON_2, BUTTON_3, BUTTON_4}

    /* runtime variable */
    protected Context mContext;
    /**
     * Index 0..4 of the current zone tab, set by switchTheme and switchHeaderColor. -1 means no
     * tab is highlighted, and pingGASwitchZone then treats the previous zone as empty.
     */
    protected int mCurrentZoneIndex = -1;
    protected int mMode = MODE_HOME;
    protected int mTheme = THEME_COMMON;
    protected ObjectAnimator mZoneYAnimator;
    /**
     * Starts true to match the zone row resting at translationY 0. toggleZoneSwitcher returns
     * early when asked for the state already recorded here.
     */
    protected boolean mZoneOpened = true;
    public String mPageCode;

    /* action handler */
    protected Runnable mBackHandler;
    protected Runnable mHomeHandler;
    protected Runnable mQuickButton0Handler;
    protected Runnable mQuickButton1Handler;
    protected Runnable mQuickButton2Handler;
    /**
     * Run both by a tap on quick button 3 and by openSearchPanel, which routes through onClick.
     */
    protected Runnable mQuickButton3OrLandingSearchBarHandler;
    protected Runnable mQuickButton4Handler;
    protected Runnable mScanHistoryHandler;
    protected Runnable mLightHandler;

    /* listeners */
    public interface Listener {
        void onSwitchMode(int newMode);

        void onCatlistClick();

        void onStorelistClick();

        void onSearchClick();

        void onCSClick();

        void onHomeClick();

        void onBackClick();

        /**
         * Receives the 0-based tab index 0..4, the same index passed on to the
         * DefaultSwitchZoneHandler.
         */
        void onSwitchZone(int zoneTabIndex);

        void onScanHistoryClick();

        void onLightClick();
    }

    /**
     * Called through mAnimatorListener with mZoneOpened, which toggleZoneSwitcher has already set
     * to the target state, so true means the row is opening.
     */
    public void onZoneLayoutAnimationEnd(boolean justOpen) {
    }

    public void onZoneLayoutAnimationStart(boolean justOpen) {
    }

    /**
     * The zone switcher row that slides with the bar; each bar layout supplies its own.
     */
    public abstract View getZoneLayout();

    public interface OnZoneLayoutChangedListener {
        void onZoneLayoutChange(boolean bar);
    }

    /**
     * No-op adapter so callers can override only the callbacks they need.
     */
    public static class ContentMenuBarListener implements Listener {
        @Override
        public void onSwitchMode(int newMode) {
        }

        @Override
        public void onCatlistClick() {
        }

        @Override
        public void onStorelistClick() {
        }

        @Override
        public void onSearchClick() {
        }

        @Override
        public void onCSClick() {
        }

        @Override
        public void onHomeClick() {
        }

        @Override
        public void onBackClick() {
        }

        @Override
        public void onSwitchZone(int zoneTabIndex) {
        }

        @Override
        public void onScanHistoryClick() {

        }

        @Override
        public void onLightClick() {

        }
    }

    /**
     * Colour set for one zone. The background paints the bar and the zone head. The status colour
     * goes to the window. The text colour is used for labels and the current zone title. The
     * suffix is appended to drawable names, and the highlighter drawable backs the zone highlight.
     */
    public static class Theme {
        private String mDrawableSuffix;
        private int mBackgroundColor;
        private int mStatusColor;
        private int mHighlighter;
        private int mTextColor;

        /**
         * Argument order differs from field order: the text colour comes third, before the suffix
         * and the highlighter resource.
         */
        public Theme(int backgroundColor, int statusColor, int textColor, String drawableSuffix, int highlighter) {
            mBackgroundColor = backgroundColor;
            mStatusColor = statusColor;
            mTextColor = textColor;
            mDrawableSuffix = drawableSuffix;
            mHighlighter = highlighter;
        }

        public int getBackgroundColor() {
            return mBackgroundColor;
        }

        public String getDrawableSuffix() {
            return mDrawableSuffix;
        }

        public int getHighlighter() {
            return mHighlighter;
        }

        public int getStatusColor() {
            return mStatusColor;
        }

        public int getTextColor() {
            return mTextColor;
        }
    }

    /**
     * Shared by every zone animator. toggleZoneSwitcher adds it to each new animator, so the hooks
     * fire for each slide, including those that are cancelled.
     */
    private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // mZoneOpened already holds the state this animation is moving towards.
            onZoneLayoutAnimationStart(mZoneOpened);
            LogUtils.d(TAG, mZoneOpened ? "start to close" : "start to open");
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onZoneLayoutAnimationEnd(mZoneOpened);
            LogUtils.d(TAG, mZoneOpened ? "end close" : "end open");
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Public, non-final statics, so reassigning one changes the colours of every bar. SALE,
     * PROMOTION and COMMON share the "common" drawable suffix, and PROMOTION and COMMON reuse the
     * supermarket highlighter.
     */
    public static Theme SUPERMARKET_THEME = new Theme(Color.parseColor("#BEDB39"), Color.parseColor("#115B54"), Color.parseColor("#115B54"), "supermarket", R.drawable.ic_contentmenu_tab_supermarket);
    public static Theme BEAUTYNHEALTH_THEME = new Theme(Color.parseColor("#FEBC23"), Color.parseColor("#40251E"), Color.parseColor("#40251E"), "beautynhealth", R.drawable.ic_contentmenu_tab_beautynhealth);
    public static Theme FASHION_THEME = new Theme(Color.parseColor("#D2CFCD"), Color.parseColor("#5A5A5A"), Color.parseColor("#5A5A5A"), "fashion", R.drawable.ic_contentmenu_tab_fashion);
    public static Theme HOME_THEME = new Theme(Color.parseColor("#7CCAD7"), Color.parseColor("#2C607D"), Color.parseColor("#2F6481"), "home", R.drawable.ic_contentmenu_tab_home);
    public static Theme SALE_THEME = new Theme(Color.parseColor("#ED4054"), Color.parseColor("#AE1D1B"), Color.parseColor("#FFFFF4"), "common", R.drawable.ic_contentmenu_tab_sale);
    public static Theme PROMOTION_THEME = new Theme(Color.parseColor("#E4483F"), Color.parseColor("#AE1D1B"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_supermarket);
    public static Theme COMMON_THEME = new Theme(Color.parseColor("#3A993A"), Color.parseColor("#145C14"), Color.WHITE, "common", R.drawable.ic_contentmenu_tab_supermarket);

    /**
     * Colour that switchTheme gives every zone title before it recolours the current one.
     */
    public static int ZONE_TITLE_DEFAULT_COLOR = Color.parseColor("#747474");

    /* UI */
    protected RelativeLayout mMenuBarLayout;
    protected View mZoneLayout;
    protected LinearLayout mNavContainer;
    protected View mMiddleTitleLayout;
    protected LinearLayout mQuickButtonContainer;
    protected RelativeLayout mBarcodeScanModeContainer;
    protected LinearLayout mBarcodeScanButtonContainer;
    protected ImageView mLogo;
    protected ImageView mBackButton;
    protected ImageView mHomeButton;
    protected View mQuickButton0;
    protected View mQuickButton1;
    protected View mQuickButton2;
    protected View mQuickButton3;
    protected View mQuickButton4;

    //Images
    protected ImageView mQuickButtonIcon0;
    protected ImageView mQuickButtonIcon1;
    protected ImageView mQuickButtonIcon2;
    protected ImageView mQuickButtonIcon3;
    protected ImageView mQuickButtonIcon4;

    //Text
    protected HKTVTextView mQuickButtonText0;
    protected HKTVTextView mQuickButtonText1;
    protected HKTVTextView mQuickButtonText2;
    protected HKTVTextView mQuickButtonText3;
    protected HKTVTextView mQuickButtonText4;
    protected View mScanHistoryButton;
    protected View mLightButton;
    protected HKTVTextView mScanHistoryButtonText;
    protected HKTVTextView mLightButtonText;

    protected HKTVTextView mMiddleTitleText;

    /**
     * Tabs 1..5 map to zone indexes 0..4 in onClick and switchTheme. Tab 2 is hidden in initial
     * when SHOW_BEAUTY_N_HEALTH_ZONE is false.
     */
    private LinearLayout mZoneTabLayou1;
    private LinearLayout mZoneTabLayou2;
    private LinearLayout mZoneTabLayou3;
    private LinearLayout mZoneTabLayou4;
    private LinearLayout mZoneTabLayou5;
    private HKTVTextView mZoneTitle1;
    private HKTVTextView mZoneTitle2;
    private HKTVTextView mZoneTitle3;
    private HKTVTextView mZoneTitle4;
    private HKTVTextView mZoneTitle5;

    protected LinearLayout mZoneTabContainer;
    private View mZoneHead;
    /**
     * Resized to one tab width and translated under the current tab by switchTheme.
     */
    protected View mZoneHighlight;

    protected VipTagHomeTriangleLayout mVipTag;

    protected OnZoneLayoutChangedListener mOnChangedListener;
    public Listener mListener;

    private static final String TAG = "ContentMenuBar";
    private static final String GA_SCREENNAME = "header";

    /**
     * Notified each time toggleZoneSwitcher starts a slide. Null entries are skipped. An ArrayList
     * keeps duplicates, so a listener added twice is called twice.
     */
    private List<OnZoneSwitcherToggleAnimationListener> mOnZoneSwitcherToggleAnimationListeners = new ArrayList<>();

    public interface OnZoneSwitcherToggleAnimationListener {

        /**
         * isOpen is the target state, duration is in milliseconds, and from/to are translationY
         * values in pixels.
         */
        void onZoneSwitcherToggleAnimation(boolean isOpen, int duration, float from, float to);
    }

    /* constructors */
    public ContentMenuBar(Context context) {
        super(context);
        mContext = context;
        initial();
    }

    public ContentMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initial();
    }

    public ContentMenuBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initial();
    }

    /* template methods */
    public void initial() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.element_content_menubar, this, true);

        mMenuBarLayout = contentView.findViewById(R.id.rlMenuBar);
        mZoneLayout = contentView.findViewById(R.id.rlZoneSwitcher);
        mNavContainer = contentView.findViewById(R.id.llNavContainer);
        mQuickButtonContainer = contentView.findViewById(R.id.llQuickButtonContainer);
        mBarcodeScanModeContainer = contentView.findViewById(R.id.rlBarcodeScanModeContainer);
        mBarcodeScanButtonContainer = contentView.findViewById(R.id.llBarcodeScanButtonContainer);
        mLogo = contentView.findViewById(R.id.ivLogo);
        mBackButton = contentView.findViewById(R.id.btnNavBack);
        mHomeButton = contentView.findViewById(R.id.btnNavHome);
        mQuickButton0 = contentView.findViewById(R.id.rlQuickButton0);
        mQuickButton1 = contentView.findViewById(R.id.rlQuickButton1);
        mQuickButton2 = contentView.findViewById(R.id.rlQuickButton2);
        mQuickButton3 = contentView.findViewById(R.id.rlQuickButton3);
        mQuickButton4 = contentView.findViewById(R.id.rlQuickButton4);

        mQuickButtonIcon0 = contentView.findViewById(R.id.ivQuickButton0);
        mQuickButtonIcon1 = contentView.findViewById(R.id.ivQuickButton1);
        mQuickButtonIcon2 = contentView.findViewById(R.id.ivQuickButton2);
        mQuickButtonIcon3 = contentView.findViewById(R.id.ivQuickButton3);
        mQuickButtonIcon4 = contentView.findViewById(R.id.ivQuickButton4);

        mQuickButtonText0 = contentView.findViewById(R.id.tvQuickButton0);
        mQuickButtonText1 = contentView.findViewById(R.id.tvQuickButton1);
        mQuickButtonText2 = contentView.findViewById(R.id.tvQuickButton2);
        mQuickButtonText3 = contentView.findViewById(R.id.tvQuickButton3);
        mQuickButtonText4 = contentView.findViewById(R.id.tvQuickButton4);
        mScanHistoryButton = contentView.findViewById(R.id.rlBarcodeScanHistory);
        mLightButton = contentView.findViewById(R.id.rlBarcodeScanLight);
        mScanHistoryButtonText = contentView.findViewById(R.id.tvBarcodeScanHistory);
        mLightButtonText = contentView.findViewById(R.id.tvBarcodeScanLight);
        mMiddleTitleLayout = contentView.findViewById(R.id.llMiddleTitle);
        mMiddleTitleText = contentView.findViewById(R.id.tvMiddleTitle);

        mZoneTabContainer = contentView.findViewById(R.id.llZoneTabContainer);
        mZoneHead = contentView.findViewById(R.id.vZoneHead);
        mZoneHighlight = contentView.findViewById(R.id.vZoneHighlight);
        mZoneTabLayou1 = contentView.findViewById(R.id.llZoneTab1);
        mZoneTabLayou2 = contentView.findViewById(R.id.llZoneTab2);
        mZoneTabLayou3 = contentView.findViewById(R.id.llZoneTab3);
        mZoneTabLayou4 = contentView.findViewById(R.id.llZoneTab4);
        mZoneTabLayou5 = contentView.findViewById(R.id.llZoneTab5);
        mZoneTitle1 = contentView.findViewById(R.id.tvZoneTitle1);
        mZoneTitle2 = contentView.findViewById(R.id.tvZoneTitle2);
        mZoneTitle3 = contentView.findViewById(R.id.tvZoneTitle3);
        mZoneTitle4 = contentView.findViewById(R.id.tvZoneTitle4);
        mZoneTitle5 = contentView.findViewById(R.id.tvZoneTitle5);

        mVipTag = contentView.findViewById(R.id.vptTag);

        // Failures here, including a failed Activity cast, are only printed, and setup continues.
        try {
            Activity activity = (Activity) mContext;
            HardwareAccelerationHelper.enableHardwareAcceleration(activity, mMenuBarLayout);
            HardwareAccelerationHelper.enableHardwareAcceleration(activity, mZoneLayout);
            HardwareAccelerationHelper.enableHardwareAcceleration(activity, mNavContainer);
            HardwareAccelerationHelper.enableHardwareAcceleration(activity, mQuickButtonContainer);
            HardwareAccelerationHelper.enableHardwareAcceleration(activity, mBarcodeScanModeContainer);
            HardwareAccelerationHelper.enableHardwareAcceleration(activity, mBarcodeScanButtonContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setOnClickListener makes each view clickable, so these calls must come before
        // switchLeftNavigationLayout and switchRightNavigationLayout, which then switch
        // clickability off for hidden buttons.
        mBackButton.setOnClickListener(this);
        mHomeButton.setOnClickListener(this);
        mQuickButton0.setOnClickListener(this);
        mQuickButton1.setOnClickListener(this);
        mQuickButton2.setOnClickListener(this);
        mQuickButton3.setOnClickListener(this);
        mQuickButton4.setOnClickListener(this);
        mScanHistoryButton.setOnClickListener(this);
        mLightButton.setOnClickListener(this);
        mZoneTabLayou1.setOnClickListener(this);
        mZoneTabLayou2.setOnClickListener(this);
        mZoneTabLayou3.setOnClickListener(this);
        mZoneTabLayou4.setOnClickListener(this);
        mZoneTabLayou5.setOnClickListener(this);

        // One handler is made per bar and reused for every zone tab, each tap passing its own
        // index.
        mDefaultSwitchZoneHandler = new DefaultSwitchZoneHandler((Activity) mContext);

        mVipTag.setFirstText(getResources().getString(R.string.element_contentmenu_viptag_first));
        mVipTag.setSecondText("");

        // Applies the default MODE_HOME layout: left navigation hidden, quick buttons shown.
        // Before the first layout the measured widths are 0, so these calls only fade and do not
        // actually shift anything.
        switchLeftNavigationLayout();
        switchRightNavigationLayout();
        toggleVip();

        // Re-evaluates the VIP tag whenever the library raises either of the two event codes
        // listed as the second argument.
        HKTVLibEvent.getInstance().addListener(new HKTVLibEvent.Listener() {
            @Override
            public void onHKTVLibEvent(int event) {
                if (event == 102 || event == 103) {
                    toggleVip();
                }
            }
        }, new int[]{102, 103});
        // With this tab gone, switchTheme divides the row into 4 tabs instead of 5 and shifts
        // later indexes left by one.
        if (!HKTVmallHostConfig.SHOW_BEAUTY_N_HEALTH_ZONE) {
            mZoneTabLayou2.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a dimension resource id, not pixels. toggleZoneSwitcher resolves it with
     * getDimension only when the row has not been measured yet.
     */
    protected int getZoneSwitchHeight() {
        return R.dimen.element_contentmenu_zoneswitcher_height;
    }

    /**
     * Hook called after each setDefaultActionHandlers call. It is empty here.
     */
    protected void notifyExpandAreaClose() {
    }

    /**
     * Slides the tag to 0 when the user is a VIP and the bar is in MODE_HOME. Otherwise it slides
     * left by its own measured width, which is 0 before the first layout.
     */
    protected void toggleVip() {
        int width = mVipTag.getMeasuredWidth();
        boolean isInVip = TokenUtils.getInstance().getOCCTokenPackage().isOCCVip();
        if (isInVip && mMode == MODE_HOME) {
            mVipTag.animate().setDuration(100).translationX(0);
        } else {
            mVipTag.animate().setDuration(100).translationX(-width);
        }
        mVipTag.setVisibility(GONE);
    }

    /**
     * Slides the zone row between translationY 0 (open) and minus its height (closed).
     * Non-animated calls still animate, at half speed-time: 100 ms instead of 200 ms. For example,
     * closing a 120 px row with isAnimated false goes from its current Y, say 0, to -120 in 100
     * ms. Starting from the current translationY lets a reversed slide continue from wherever the
     * previous one stopped.
     */
    protected void toggleZoneSwitcher(boolean open, boolean isAnimated) {
        if (mZoneOpened == open) {
            return;
        }
        mZoneOpened = open;
        float duration = isAnimated ? 1f : (1f / 2f);
        float height = mZoneLayout.getMeasuredHeight();
        // An unmeasured row reports height 0, which would make closing a no-op. The dimension
        // resource supplies the height instead.
        if (height == 0)
            height = mContext.getResources().getDimension(getZoneSwitchHeight());
        float fromY = mZoneLayout.getTranslationY();
        if (mZoneYAnimator != null) {
            // Cancelling fires the old animator's onAnimationEnd through mAnimatorListener. By
            // then mZoneOpened already holds the new target, so the hooks report the new state.
            mZoneYAnimator.cancel();
        }
        if (mZoneOpened) {
            mZoneYAnimator = ObjectAnimatorUtils.animatorSlideY(mZoneLayout, (int) (200 * duration), fromY, 0, null);
        } else {
            mZoneYAnimator = ObjectAnimatorUtils.animatorSlideY(mZoneLayout, (int) (200 * duration), fromY, -height, null);
        }
        mZoneYAnimator.addListener(mAnimatorListener);
        mZoneYAnimator.start();

        // Listeners receive the same duration and end points as the row so they can move alongside
        // it. For an open, "to" is 0. For a close it is -height.
        for (OnZoneSwitcherToggleAnimationListener onZoneSwitcherToggleAnimationListener : mOnZoneSwitcherToggleAnimationListeners) {
            if (onZoneSwitcherToggleAnimationListener != null) {
                onZoneSwitcherToggleAnimationListener.onZoneSwitcherToggleAnimation(mZoneOpened, (int) (200 * duration), fromY, mZoneOpened ? 0 : -height);
            }
        }
    }

    /**
     * In MODE_HOME the back/home group fades out, slides right by its own width and stops taking
     * taps. In every other mode it fades back in at 0. Both branches refresh the VIP tag, because
     * its position depends on mMode.
     */
    public void switchLeftNavigationLayout() {
        int navWidth = mNavContainer.getMeasuredWidth();
        if (mMode == MODE_HOME) {
            mNavContainer.animate().setDuration(150).alpha(0f).translationX(navWidth);
            mBackButton.setClickable(false);
            mHomeButton.setClickable(false);
            toggleVip();
        } else {
            mNavContainer.animate().setDuration(150).alpha(1f).translationX(0);
            mBackButton.setClickable(true);
            mHomeButton.setClickable(true);
            toggleVip();
        }
    }

    /**
     * In MODE_SCAN the barcode buttons slide in and the quick button group slides off to the left
     * by a full screen width. Only quick button 0, scan history and light stay clickable in that
     * mode. Every other mode reverses this, making all five quick buttons visible and clickable
     * and the scan buttons unclickable.
     */
    protected void switchRightNavigationLayout() {
        int barcodeModeWidth = mBarcodeScanModeContainer.getMeasuredWidth();
        int screenWidth = ScreenUtils.getScreenWidth();
        if (mMode == MODE_SCAN) {
            // Only this animation clears the start delay. The others keep whatever delay their
            // animator last had.
            mBarcodeScanModeContainer.animate().setStartDelay(0).setDuration(150).alpha(1f).translationX(0);
            mQuickButtonContainer.animate().setDuration(150).alpha(0f).translationX(-screenWidth);
            mQuickButton0.setClickable(true);
            mQuickButton1.setClickable(false);
            mQuickButton2.setClickable(false);
            mQuickButton3.setClickable(false);
            mQuickButton4.setClickable(false);
            mScanHistoryButton.setClickable(true);
            mLightButton.setClickable(true);
        } else {
            mBarcodeScanModeContainer.animate().setDuration(150).alpha(0f).translationX(barcodeModeWidth);
            mQuickButtonContainer.animate().setDuration(150).alpha(1f).translationX(0);

            mQuickButton0.setVisibility(View.VISIBLE);
            mQuickButton1.setVisibility(View.VISIBLE);
            mQuickButton2.setVisibility(View.VISIBLE);
            mQuickButton3.setVisibility(View.VISIBLE);
            mQuickButton4.setVisibility(View.VISIBLE);
            mQuickButton0.setClickable(true);
            mQuickButton1.setClickable(true);
            mQuickButton2.setClickable(true);
            mQuickButton3.setClickable(true);
            mQuickButton4.setClickable(true);
            mScanHistoryButton.setClickable(false);
            mLightButton.setClickable(false);
        }
    }

    /**
     * Maps mTheme to a Theme and a zone index, then applies the colours to the bar, buttons, zone
     * titles, highlight and status bar. An unmapped theme returns at default before any change,
     * leaving mCurrentZoneIndex as it was.
     */
    protected void switchTheme() {
        Theme theme;
        Context context = mContext;

        switch (mTheme) {
            case THEME_SUPERMARKET:
                mCurrentZoneIndex = 0;
                theme = SUPERMARKET_THEME;
                break;
            case THEME_BEAUTYNHEALTH:
                mCurrentZoneIndex = 1;
                theme = BEAUTYNHEALTH_THEME;
                break;
            case THEME_FASHION:
                mCurrentZoneIndex = 2;
                theme = FASHION_THEME;
                break;
            case THEME_HOME:
                mCurrentZoneIndex = 3;
                theme = HOME_THEME;
                break;
            case THEME_SALE:
                mCurrentZoneIndex = 4;
                theme = SALE_THEME;
                break;
            case THEME_PROMOTION:
                mCurrentZoneIndex = -1;
                theme = PROMOTION_THEME;
                break;
            case THEME_COMMON:
                mCurrentZoneIndex = -1;
                theme = COMMON_THEME;
                break;

            //===========SUBMENU THEME==============================
            case THEME_SUPERMARKET_SUBPAGE:
                mCurrentZoneIndex = -1;
                theme = SUPERMARKET_THEME;
                break;
            case THEME_BEAUTYNHEALTH_SUBPAGE:
                mCurrentZoneIndex = -1;
                theme = BEAUTYNHEALTH_THEME;
                break;
            case THEME_FASHION_SUBPAGE:
                mCurrentZoneIndex = -1;
                theme = FASHION_THEME;
                break;
            case THEME_HOME_SUBPAGE:
                mCurrentZoneIndex = -1;
                theme = HOME_THEME;
                break;
            case THEME_SALE_SUBPAGE:
                mCurrentZoneIndex = -1;
                theme = SALE_THEME;
                break;

            default:
                return;
        }

        mMenuBarLayout.setBackgroundColor(theme.getBackgroundColor());
        // Drawables are found by name. For example, the supermarket suffix gives
        // ic_contentmenu_logo_supermarket. getIdentifier returns 0 when no drawable has that name.
        mLogo.setImageResource(context.getResources().getIdentifier("ic_contentmenu_logo_" + theme.getDrawableSuffix(), "drawable", context.getPackageName()));

        mZoneHead.setBackgroundColor(theme.getBackgroundColor());
        mZoneHighlight.setBackgroundResource(theme.getHighlighter());

        mBackButton.setImageResource(context.getResources().getIdentifier("ic_contentmenu_nav_back_" + theme.getDrawableSuffix(), "drawable", context.getPackageName()));
        mHomeButton.setImageResource(context.getResources().getIdentifier("ic_contentmenu_nav_home_" + theme.getDrawableSuffix(), "drawable", context.getPackageName()));

        //QuickButton Image
        mQuickButtonIcon0.setBackgroundResource(context.getResources().getIdentifier("ic_contentmenu_nav_home_" + theme.getDrawableSuffix(), "drawable", context.getPackageName()));
        mQuickButtonIcon1.setBackgroundResource(context.getResources().getIdentifier("ic_contentmenu_quick_catlist_" + theme.getDrawableSuffix(), "drawable", context.getPackageName()));
        mQuickButtonIcon2.setBackgroundResource(context.getResources().getIdentifier("ic_contentmenu_quick_store_" + theme.getDrawableSuffix(), "drawable", context.getPackageName()));
        mQuickButtonIcon3.setBackgroundResource(context.getResources().getIdentifier("ic_contentmenu_quick_search_" + theme.getDrawableSuffix(), "drawable", context.getPackageName()));
        mQuickButtonIcon4.setBackgroundResource(context.getResources().getIdentifier("ic_contentmenu_quick_cs_" + theme.getDrawableSuffix(), "drawable", context.getPackageName()));

        //QuickButton Text
        mQuickButtonText0.setTextColor(theme.getTextColor());
        mQuickButtonText1.setTextColor(theme.getTextColor());
        mQuickButtonText2.setTextColor(theme.getTextColor());
        mQuickButtonText3.setTextColor(theme.getTextColor());
        mQuickButtonText4.setTextColor(theme.getTextColor());
        mScanHistoryButtonText.setTextColor(theme.getTextColor());
        mLightButtonText.setTextColor(theme.getTextColor());
        mMiddleTitleText.setTextColor(theme.getTextColor());

        // All titles are reset first so that the previously highlighted zone loses its colour
        // before the new one is coloured.
        HKTVTextView titleArray[] = {mZoneTitle1, mZoneTitle2, mZoneTitle3, mZoneTitle4, mZoneTitle5};

        for (int i = 0; i < 5; i++) {
            titleArray[i].setTextColor(ZONE_TITLE_DEFAULT_COLOR);
        }
        if (mCurrentZoneIndex > -1 && mCurrentZoneIndex < 5) {
            titleArray[mCurrentZoneIndex].setTextColor(theme.getTextColor());

            // size the highlighter to one tab and move it under the current zone tab
            int tabCount = HKTVmallHostConfig.SHOW_BEAUTY_N_HEALTH_ZONE ? 5 : 4;
            // Worked example: a 1080 px screen with no padding and 5 tabs gives 216 px per tab, so
            // zone 3 (THEME_HOME) lands at x 648. With the second tab hidden, tabs are 270 px and
            // zone 3 moves to position 2, x 540. Integer division drops any remainder pixels.
            int tabWidth = (ScreenUtils.getScreenWidth() - mZoneTabContainer.getPaddingLeft() - mZoneTabContainer.getPaddingRight()) / tabCount;
            int tabPosition;
            if (!HKTVmallHostConfig.SHOW_BEAUTY_N_HEALTH_ZONE && mCurrentZoneIndex > 0) {
                tabPosition = mCurrentZoneIndex - 1;
            } else {
                tabPosition = mCurrentZoneIndex;
            }
            float highlightX = tabPosition * tabWidth + mZoneTabContainer.getPaddingLeft();
            ViewGroup.LayoutParams layoutParams = mZoneHighlight.getLayoutParams();
            layoutParams.width = tabWidth;
            mZoneHighlight.setLayoutParams(layoutParams);
            mZoneHighlight.animate().setDuration(100).translationX(highlightX);
        }

        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
        // needed for setStatusBarColor to take effect on the window.
        int color = theme.getStatusColor();

        Window window = ((Activity) context).getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Empty hook that subclasses may override to recolour from a colour array.
     */
    public void updateCurrentThemeColor(int[] colorTheme) {
        //do nothing
    }

    /* implementations */

    protected DefaultSwitchZoneHandler mDefaultSwitchZoneHandler;

    /**
     * Every tap first asks the app-wide click detector, and a false answer drops the tap entirely.
     * Each branch then sends its analytics event, notifies mListener and runs its handler. Zone
     * tabs always run the default switch-zone handler, whether or not a listener is set.
     */
    @Override
    public void onClick(View view) {
        if (!HKTVmall.getClickEventDetector().onEvent(null))
            return;

        if (view == mBackButton) {
            // The back event is recorded before the listener or handler runs, so it reads the
            // fragment stack before either can change it.
            pingBackEvent(mContext);
            if (mListener != null) {
                mListener.onBackClick();
            }
            if (mBackHandler != null) {
                mBackHandler.run();
            }
        } else if (view == mHomeButton || view == mQuickButton0) {
            GTMUtils.gaEventBuilder("home")
                    .setCategoryId(GA_SCREENNAME)
                    .setLabelId("NA")
                    .ping(mContext);

            if (mListener != null) {
                mListener.onHomeClick();
            }
            if (mHomeHandler != null) {
                mHomeHandler.run();
            }
        } else if (view == mQuickButton1) {
            //產品分類
            GTMUtils.gaEventBuilder("navigation")
                    .setCategoryId(GA_SCREENNAME)
                    .setLabelId("NA")
                    .ping(mContext);

            if (mListener != null) {
                mListener.onCatlistClick();
            }
            if (mQuickButton1Handler != null) {
                mQuickButton1Handler.run();
            }
        } else if (view == mQuickButton2) {
            //店舖
            GTMUtils.gaEventBuilder("store_list")
                    .setCategoryId(GA_SCREENNAME)
                    .setLabelId("NA")
                    .ping(mContext);

            if (mListener != null) {
                mListener.onStorelistClick();
            }
            if (mQuickButton2Handler != null) {
                mQuickButton2Handler.run();
            }

        } else if (view == mQuickButton3) {
            //搜尋
            GTMUtils.gaEventBuilder("search")
                    .setCategoryId(GA_SCREENNAME)
                    .setLabelId("NA")
                    .ping(mContext);

            if (mListener != null) {
                mListener.onSearchClick();
            }

            if (mQuickButton3OrLandingSearchBarHandler != null) {
                mQuickButton3OrLandingSearchBarHandler.run();
            }
        } else if (view == mQuickButton4) {
            // 客戶服務
            GTMUtils.gaEventBuilder("faq")
                    .setCategoryId(GA_SCREENNAME)
                    .setLabelId("NA")
                    .ping(mContext);

            if (mListener != null) {
                mListener.onCSClick();
            }
            if (mQuickButton4Handler != null) {
                mQuickButton4Handler.run();
            }
        } else if (view == mScanHistoryButton) {
            if (mListener != null) {
                mListener.onScanHistoryClick();
            }

            if (mScanHistoryHandler != null) {
                mScanHistoryHandler.run();
            }
        } else if (view == mLightButton) {
            if (mListener != null) {
                mListener.onLightClick();
            }

            if (mLightHandler != null) {
                mLightHandler.run();
            }
        } else if (view == mZoneTabLayou1) {
            pingGASwitchZone(0);
            if (mListener != null) {
                mListener.onSwitchZone(0);
            }

            mDefaultSwitchZoneHandler.setArgument(0).run();
        } else if (view == mZoneTabLayou2) {
            pingGASwitchZone(1);

            if (mListener != null) {
                mListener.onSwitchZone(1);
            }

            mDefaultSwitchZoneHandler.setArgument(1).run();
        } else if (view == mZoneTabLayou3) {
            pingGASwitchZone(2);
            if (mListener != null) {
                mListener.onSwitchZone(2);
            }

            mDefaultSwitchZoneHandler.setArgument(2).run();
        } else if (view == mZoneTabLayou4) {
            pingGASwitchZone(3);
            if (mListener != null) {
                mListener.onSwitchZone(3);
            }

            mDefaultSwitchZoneHandler.setArgument(3).run();
        } else if (view == mZoneTabLayou5) {
            pingGASwitchZone(4);
            if (mListener != null) {
                mListener.onSwitchZone(4);
            }

            mDefaultSwitchZoneHandler.setArgument(4).run();
        }
    }

    /**
     * Looks up the previous and new zone names in GA_COMMON_ZONENAMES. The previous name stays
     * empty when no zone is current (index -1). zoneIndexCat must be 0..5 or the lookup throws.
     */
    protected void pingGASwitchZone(int zoneIndexCat) {
        String gaePreviousZone = "";
        String gaeCurrentZone = "";

        if (mCurrentZoneIndex >= 0) {
            gaePreviousZone = GA_COMMON_ZONENAMES[mCurrentZoneIndex];
        }
        gaeCurrentZone = GA_COMMON_ZONENAMES[zoneIndexCat];

    }

    /**
     * Entries 0..4 line up with the zone indexes set in switchTheme. Entry 5 is for housewares.
     */
    private static final String[] GA_COMMON_ZONENAMES;

    static {
        GA_COMMON_ZONENAMES = new String[]{
                GAUtils.COMMON_ZONE_SUPERMARKET,
                GAUtils.COMMON_ZONE_BEAUTY,
                GAUtils.COMMON_ZONE_FASHION,
                GAUtils.COMMON_ZONE_HOMENFAMILY,
                GAUtils.COMMON_ZONE_DEALS,
                GAUtils.COMMON_ZONE_HOUSEWARES
        };
    }

    /**
     * Sends a "Back" event from the top fragment's screen name to the one beneath it. With fewer
     * than two fragments in the content container, nothing is sent.
     */
    protected void pingBackEvent(Context context) {
        HKTVFragment topFrag = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
        HKTVFragment secondTopFrag = FragmentUtils.findSecondTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);

        if (topFrag != null && secondTopFrag != null) {
            GTMUtils.pingEvent(context, topFrag.getGAScreenName(), "Back", secondTopFrag.getGAScreenName(), 0L);
        }

    }

    /* public methods */

    public void switchScanButtons(boolean showTitle, boolean showScanButton) {
        // The scan buttons and the middle title are toggled independently of mMode.
        mBarcodeScanButtonContainer.setVisibility(showScanButton ? VISIBLE : GONE);
        mMiddleTitleLayout.setVisibility(showTitle ? VISIBLE : GONE);
    }

    public void switchLightButton(boolean opened) {

        if (mLightButton != null) {
            mLightButton.setSelected(opened);
        }
    }

    /**
     * These themes keep the zone row closed. The same list appears in openZoneSwitcher and twice
     * in switchMode, and all four copies must stay in step.
     */
    public void closeZoneSwitcher(boolean isAnimated) {
        if (mTheme == THEME_SUPERMARKET_SUBPAGE
                || mTheme == THEME_FASHION_SUBPAGE
                || mTheme == THEME_HOME_SUBPAGE
                || mTheme == THEME_SALE_SUBPAGE
                || mTheme == THEME_BEAUTYNHEALTH_SUBPAGE
                || mTheme == THEME_PROMOTION
                || mTheme == THEME_COMMON
                || mTheme == THEME_EIGHT_HOUR_PAGE
                || mTheme == THEME_PAGE_V2
                || mTheme == THEME_MAINLAND_SAME_PRICE
                || mTheme == THEME_PPP_STREET
        ) {
            return;
        }
        toggleZoneSwitcher(false, isAnimated);
    }

    /**
     * Mirrors closeZoneSwitcher. Requests made while a no-zone theme is active are ignored.
     */
    public void openZoneSwitcher(boolean isAnimated) {
        if (mTheme == THEME_SUPERMARKET_SUBPAGE
                || mTheme == THEME_FASHION_SUBPAGE
                || mTheme == THEME_HOME_SUBPAGE
                || mTheme == THEME_SALE_SUBPAGE
                || mTheme == THEME_BEAUTYNHEALTH_SUBPAGE
                || mTheme == THEME_PROMOTION
                || mTheme == THEME_COMMON
                || mTheme == THEME_EIGHT_HOUR_PAGE
                || mTheme == THEME_PAGE_V2
                || mTheme == THEME_MAINLAND_SAME_PRICE
                || mTheme == THEME_PPP_STREET
        ) {
            return;
        }
        toggleZoneSwitcher(true, isAnimated);
    }

    /**
     * Hides only the bar row. The zone row and its translation are untouched.
     */
    public void closeMenuBar() {
        mMenuBarLayout.setVisibility(View.GONE);
    }

    public void openMenuBar() {
        mMenuBarLayout.setVisibility(View.VISIBLE);
    }

    public void setMiddleTitleText(String title) {
        if (mMiddleTitleText != null) {
            mMiddleTitleText.setText(title);
        }
    }

    /**
     * Routing through onClick applies the click detector and the search analytics event.
     * openCustomerService and openProductCategory below skip both and call the listener and
     * handler directly.
     */
    public void openSearchPanel() {
        onClick(mQuickButton3);
    }

    public void openCustomerService() {
        if (mListener != null) {
            mListener.onCSClick();
        }
        if (mQuickButton4Handler != null) {
            mQuickButton4Handler.run();
        }
    }

    public void openProductCategory() {
        if (mListener != null) {
            mListener.onCatlistClick();
        }
        if (mQuickButton1Handler != null) {
            mQuickButton1Handler.run();
        }
    }

    /**
     * Pings the overlay analytics when hosted in MainActivity, then behaves like the home branch
     * of onClick but without the click detector or the "home" event.
     */
    public void openHomeOverlay(String pageCode) {
        if (!TextUtils.isEmpty(pageCode)) {

        }

        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).pingOverlayViewGA();
        }
        if (mListener != null) {
            mListener.onHomeClick();
        }
        if (mHomeHandler != null) {
            mHomeHandler.run();
        }
    }

    /**
     * Recolours only the status bar, using the same theme mapping as switchTheme. It does update
     * mCurrentZoneIndex, but it does not move the highlight or recolour titles. The five extra
     * cases return exactly as the default branch would.
     */
    public void switchHeaderColor() {
        Context context = mContext;

        if (context == null) {
            return;
        }
        Theme theme;

        switch (mTheme) {
            case THEME_SUPERMARKET:
                mCurrentZoneIndex = 0;
                theme = SUPERMARKET_THEME;
                break;
            case THEME_BEAUTYNHEALTH:
                mCurrentZoneIndex = 1;
                theme = BEAUTYNHEALTH_THEME;
                break;
            case THEME_FASHION:
                mCurrentZoneIndex = 2;
                theme = FASHION_THEME;
                break;
            case THEME_HOME:
                mCurrentZoneIndex = 3;
                theme = HOME_THEME;
                break;
            case THEME_HOUSEWARES:
            case THEME_MOTHER:
            case THEME_PETCARE:
            case THEME_SPORTS:
            case THEME_TOYS:
                return;
            case THEME_SALE:
                mCurrentZoneIndex = 4;
                theme = SALE_THEME;
                break;
            case THEME_PROMOTION:
                mCurrentZoneIndex = -1;
                theme = PROMOTION_THEME;
                break;
            case THEME_COMMON:
                mCurrentZoneIndex = -1;
                theme = COMMON_THEME;
                break;

            case THEME_SUPERMARKET_SUBPAGE:
                mCurrentZoneIndex = -1;
                theme = SUPERMARKET_THEME;
                break;

            case THEME_BEAUTYNHEALTH_SUBPAGE:
                mCurrentZoneIndex = -1;
                theme = BEAUTYNHEALTH_THEME;
                break;

            case THEME_FASHION_SUBPAGE:
                mCurrentZoneIndex = -1;
                theme = FASHION_THEME;
                break;

            case THEME_HOME_SUBPAGE:
                mCurrentZoneIndex = -1;
                theme = HOME_THEME;
                break;

            case THEME_SALE_SUBPAGE:
                mCurrentZoneIndex = -1;
                theme = SALE_THEME;
                break;

            default:
                return;
        }

        int color = theme.getStatusColor();

        Window window = ((Activity) context).getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /* property setters */

    public void setDefaultActionHandlers(Runnable backHandler, Runnable homeHandler, Runnable scanHistoryHandler, Runnable lightHandler) {
        mBackHandler = backHandler;
        mHomeHandler = homeHandler;
        mScanHistoryHandler = scanHistoryHandler;
        mLightHandler = lightHandler;

        notifyExpandAreaClose();
    }

    /**
     * Replaces back, home and quick buttons 1..4. The scan history and light handlers keep their
     * previous values.
     */
    public void setDefaultActionHandlers(Runnable backHandler, Runnable homeHandler, Runnable btn1Handler, Runnable btn2Handler, Runnable btn3OrLandingSearchBarHandler, Runnable btn4Handler) {
        mBackHandler = backHandler;
        mHomeHandler = homeHandler;
        mQuickButton1Handler = btn1Handler;
        mQuickButton2Handler = btn2Handler;
        mQuickButton3OrLandingSearchBarHandler = btn3OrLandingSearchBarHandler;
        mQuickButton4Handler = btn4Handler;

        notifyExpandAreaClose();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setOnZoneLayoutChangedListener(OnZoneLayoutChangedListener listener) {
        mOnChangedListener = listener;
    }

    public void setPageCode(String pageCode) {
        mPageCode = pageCode;
    }

    public void addOnZoneSwitcherToggleAnimationListener(OnZoneSwitcherToggleAnimationListener onZoneSwitcherToggleAnimationListener) {
        mOnZoneSwitcherToggleAnimationListeners.add(onZoneSwitcherToggleAnimationListener);
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener added twice needs two
     * removals.
     */
    public void removeOnZoneSwitcherToggleAnimationListener(OnZoneSwitcherToggleAnimationListener onZoneSwitcherToggleAnimationListener) {
        mOnZoneSwitcherToggleAnimationListeners.remove(onZoneSwitcherToggleAnimationListener);
    }

    /**
     * Changes only the recorded state, not the row. Setting true while the row is visually closed
     * makes a later openZoneSwitcher return early.
     */
    public void setZoneOpened(boolean zoneOpened) {
        mZoneOpened = zoneOpened;
    }

    public boolean isZoneOpened() {
        return mZoneOpened;
    }

    public synchronized void switchMode(int newMode, int newTheme, int resId) {
        switchMode(newMode, newTheme);
    }

    /**
     * Synchronized on this bar. Mode changes notify the listener and re-lay the affected side.
     * Theme changes recolour, then open or close the zone row without the fast animation flag. For
     * example, COMMON to SUPERMARKET opens the row, SUPERMARKET to SUPERMARKET_SUBPAGE closes it,
     * and SUPERMARKET_SUBPAGE to COMMON leaves it alone.
     */
    public synchronized void switchMode(int newMode, int newTheme) {
        if (newMode == MODE_PAGE_EDGE_TO_EDGE && !(ContainerUtils.findTopmostContainer() instanceof ContentContainer)) {
            newMode = MODE_PAGE;
        }

        LogUtils.d(TAG, String.format("%d %d %d %d", mMode, newMode, mTheme, newTheme));
        // The previous values are kept so every comparison below sees both sides after mMode and
        // mTheme are overwritten.
        int fromMode = mMode;
        int fromTheme = mTheme;

        mMode = newMode;
        mTheme = newTheme;

        if (fromMode != newMode) {
            if (mListener != null) {
                mListener.onSwitchMode(newMode);
            }

            // A move between MODE_HOME and MODE_PAGE_EDGE_TO_EDGE meets both this test and the
            // edge-to-edge test, so the left layout is re-run twice with the same result.
            if (fromMode == MODE_HOME || newMode == MODE_HOME) {
                switchLeftNavigationLayout();
            }
            if (fromMode == MODE_SCAN || newMode == MODE_SCAN) {
                switchRightNavigationLayout();
            }
            if (fromMode == MODE_PAGE_EDGE_TO_EDGE || newMode == MODE_PAGE_EDGE_TO_EDGE) {
                switchLeftNavigationLayout();
            }
            if (fromMode == MODE_PPP || newMode == MODE_PPP) {
                switchRightNavigationLayout();
            }
        } else if (newMode == MODE_HOME) {
            switchLeftNavigationLayout();
        }

        // EIGHT_HOUR_PAGE and PAGE_V2 re-run switchTheme even when unchanged. In this class
        // switchTheme returns at its default branch for both, so the repeat only has effect
        // through an override.
        if (fromTheme != newTheme ||
                (fromTheme == THEME_EIGHT_HOUR_PAGE && newTheme == THEME_EIGHT_HOUR_PAGE) ||
                (fromTheme == THEME_PAGE_V2 && newTheme == THEME_PAGE_V2)) {
            switchTheme();
            if ((fromTheme == THEME_SUPERMARKET_SUBPAGE
                    || fromTheme == THEME_FASHION_SUBPAGE
                    || fromTheme == THEME_HOME_SUBPAGE
                    || fromTheme == THEME_SALE_SUBPAGE
                    || fromTheme == THEME_BEAUTYNHEALTH_SUBPAGE
                    || fromTheme == THEME_PROMOTION
                    || fromTheme == THEME_COMMON
                    || fromTheme == THEME_EIGHT_HOUR_PAGE
                    || fromTheme == THEME_PAGE_V2
                    || fromTheme == THEME_MAINLAND_SAME_PRICE
                    || fromTheme == THEME_PPP_STREET)
                    &&
                    !(newTheme == THEME_SUPERMARKET_SUBPAGE
                            || newTheme == THEME_FASHION_SUBPAGE
                            || newTheme == THEME_HOME_SUBPAGE
                            || newTheme == THEME_SALE_SUBPAGE
                            || newTheme == THEME_BEAUTYNHEALTH_SUBPAGE
                            || newTheme == THEME_PROMOTION
                            || newTheme == THEME_COMMON
                            || newTheme == THEME_EIGHT_HOUR_PAGE
                            || newTheme == THEME_PAGE_V2
                            || newTheme == THEME_MAINLAND_SAME_PRICE
                            || newTheme == THEME_PPP_STREET)
                    ) {
                toggleZoneSwitcher(true, false);
            } else if ((!(fromTheme == THEME_SUPERMARKET_SUBPAGE
                    || fromTheme == THEME_FASHION_SUBPAGE
                    || fromTheme == THEME_HOME_SUBPAGE
                    || fromTheme == THEME_SALE_SUBPAGE
                    || fromTheme == THEME_BEAUTYNHEALTH_SUBPAGE
                    || fromTheme == THEME_PROMOTION
                    || fromTheme == THEME_COMMON
                    || fromTheme == THEME_EIGHT_HOUR_PAGE
                    || fromTheme == THEME_PAGE_V2
                    || fromTheme == THEME_MAINLAND_SAME_PRICE
                    || fromTheme == THEME_PPP_STREET))
                    &&
                    (newTheme == THEME_SUPERMARKET_SUBPAGE
                            || newTheme == THEME_FASHION_SUBPAGE
                            || newTheme == THEME_HOME_SUBPAGE
                            || newTheme == THEME_SALE_SUBPAGE
                            || newTheme == THEME_BEAUTYNHEALTH_SUBPAGE
                            || newTheme == THEME_PROMOTION
                            || newTheme == THEME_COMMON
                            || newTheme == THEME_EIGHT_HOUR_PAGE
                            || newTheme == THEME_PAGE_V2
                            || newTheme == THEME_MAINLAND_SAME_PRICE
                            || newTheme == THEME_PPP_STREET)
                    ) {
                toggleZoneSwitcher(false, false);

            }
        }
        // Runs after the theme and zone-row work, so the hide is the last change made in this
        // mode.
        if (newMode == MODE_IMAGE_SEARCH) {
            mMenuBarLayout.setVisibility(GONE);
            mZoneLayout.setVisibility(GONE);
        }
    }

}
