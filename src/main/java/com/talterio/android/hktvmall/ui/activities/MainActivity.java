/*
 * Runs the app's main screen. It points the shared ContainerUtils container statics at its own
 * views, puts the menu bar fragment in place and opens the current zone's landing, then handles
 * back presses, zone switches and app-wide HKTVmallEvent broadcasts. Two panels sit over the
 * content, the zone screen and the zone expand area, and showing either one hides the other. The
 * zone screen's recommend and others blocks are filled by a shortcut caller and parser that share
 * mShortcutBundle, and a one-off page component call stores the personal-price hot categories.
 * Media picks, image search callbacks and group chat requests are passed on to a registered
 * PhotoPickerCallBack, ImageSearchUtils with KafkaUtils, and the group chat overlay container.
 */
package com.talterio.android.hktvmall.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHomeOverlayShortcutCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPageComponentCaller;
import com.talterio.android.hktvlib.bg.objects.DynamicCustomerFeatures;
import com.talterio.android.hktvlib.bg.objects.expressentrance.Waybill;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvlib.bg.objects.occ.OrderReceival;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents;
import com.talterio.android.hktvlib.bg.parser.occ.GetHomeOverlayShortcutParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPageComponentParser;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultLandingHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultSwitchZoneHandler;
import com.talterio.android.hktvmall.bg.object.PhotoPickerCallBack;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.bg.utils.LocaleUtils;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallIntentContainer;
import com.talterio.android.hktvmall.ui.adapters.DynamicCustomerFeaturesAdapter;
import com.talterio.android.hktvmall.ui.fragmentcontainers.BrowserOverlayContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ErrorContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.GroupChatOverlayContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.LogonContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.MenuBarContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.MenuOverlayContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.PromotionContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.VideoContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.MenuBarFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ImageSearchUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.viewmodel.expressentrace.ExpressEntranceViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EllipsizingTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.solnobex.android.groupchat.data.models.chat.ApiEndpoint;
import com.solnobex.android.groupchat.data.models.chat.QuickActionType;
import com.solnobex.android.groupchat.listener.AnalyticsListener;
import com.solnobex.android.groupchat.listener.TokenCallback;
import com.solnobex.android.groupchat.listener.TokenRequester;
import com.solnobex.android.imagesearch.ImageSearchCallback;
import com.solnobex.android.imagesearch.data.models.search.ProductItem;
import com.solnobex.android.imagesearch.data.models.search.ProductTargetType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The main screen, opened by SplashActivity and WalkthroughActivity. It hosts the fragment
 * containers that ContainerUtils hands out, the menu bar, the zone screen (the home overlay of
 * zone bubbles, shortcuts and customer features) and the zone expand area of the content menu bar.
 * The first tab is the landing of the current zone, opened by DefaultLandingHandler. It is also
 * the host of the image search (ImageSearchContainFragment's CameraFragment).
 */
public class MainActivity extends FragmentActivity implements HKTVmallEvent.Listener, ContainerUtils.OnOverlayAppearanceChangedListener,
        ImageSearchCallback, TokenRequester, AnalyticsListener {

    /**
     * Used both as the overlay's screen name in pingOverlayViewGA and as the event category of the
     * zone and shortcut clicks.
     */
    private static final String GA_SCREENNAME_OVERLAY = "home_overlay";
    /**
     * How long the "awesome" My List confirmation image stays on screen.
     */
    private static final long AWESOME_IMAGE_DURATION = 1500;

    // Bound by MainActivity_ViewBinding
    ImageView mAwesomeMyListAddedImage;
    /**
     * Each confirmation image belongs to one HKTVmallEvent type, and onHKTVMallEvent maps each
     * event to its image.
     */
    ImageView mAwesomeMyListCopyImage;
    ImageView mAwesomeMyListCreatelistImage;
    ImageView mAwesomeMyListMoveToCartImage;
    ImageView mAwesomeMyListStoreFavourite;
    ImageView mAwesomeMyListStoreFollow;
    ImageView mAwesomeMyListMediaKOLFavourite;
    ImageView mAwesomeMyListMediaKOLFollow;
    ImageView mAwesomeMyListStoreFollowed;
    RecyclerView mCustomerFeatureList;
    HKTVTextView mOthersTitle;
    View mOthersBlock;
    View mO2OBubbleZone;
    View mCareerZone;
    View mJoinUsTitle;
    View mJoinUsBlock;
    View mMerchantRecruitZone;
    View mRestaurantsRecruitZone;
    HKTVTextView mRecommendTitle;
    View mRecommendBlock;
    /**
     * mBubbleZoneLayout and mExpandZoneBubbleLayout are indexed together: slot i of each stands
     * for the i-th zone of ZoneUtils.getZoneOrder(), so initZoneScreen needs
     * mExpandZoneBubbleLayout to be at least as long as mBubbleZoneLayout.
     */
    View[] mBubbleZoneLayout;
    View[] mExpandZoneBubbleLayout;
    View[] mOthersZoneLayout;
    /**
     * mRecommendsLayout, mRecommendsTitleTv, mRecommendsIVAds and mRecommendsIVStarts are parallel
     * by slot, and showShortcuts reads all four at the same index i.
     */
    View[] mRecommendsLayout;
    EllipsizingTextView[] mRecommendsTitleTv;
    ImageView[] mRecommendsIVAds;
    ImageView[] mRecommendsIVStarts;
    /**
     * Indexed like mBubbleZoneLayout; switchZone reads it as the analytics label of bubble i and
     * sends no label event when the array is shorter than the zone order.
     */
    String[] mTmpHomeOverlayBubbleTitle2020;
    String[] mTmpOverlayShortcutsTitle;

    /**
     * Set in onCreate and released once in onDestroy; nulled so that a second unbind cannot
     * happen.
     */
    private Unbinder mUnbinder;
    /**
     * mZoneScreen and mExpandArea start hidden in onCreate, and onBackPressed closes whichever of
     * them is visible before it looks at any fragment.
     */
    private View mZoneScreen;
    private View mExpandArea;
    /**
     * Created once in initMenuBar; the express entrance observers and
     * checkWaybillForExpressEntrance call it, so they need initMenuBar to have run first.
     */
    private MenuBarFragment mMenuBarFragment;
    private ExpressEntranceViewModel mExpressEntranceViewModel;
    /**
     * The one receiver of picker results, shared by both pickers; set and cleared by the screen
     * that launches a pick.
     */
    private PhotoPickerCallBack mPhotoPickerCallBack;
    /**
     * Only null or non-null matters here: onOverlayAppearanceChanged checks it and clears it, and
     * the tag's text is not read.
     */
    private String mResumePageOnNinjaOverlayClosed;
    /**
     * Runs on the main looper, so the delayed hides of the confirmation images touch views on the
     * UI thread; onDestroy clears every pending message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The caller writes each shortcut reply into this bundle and the parser reads it back from the
     * same bundle, so both must keep this one instance.
     */
    private final Bundle mShortcutBundle = new Bundle();
    private GetHomeOverlayShortcutCaller mShortcutCaller;
    private GetHomeOverlayShortcutParser mShortcutParser;
    /**
     * Both start empty, so the first showShortcuts call, made before any reply, hides the
     * recommend and others blocks.
     */
    private List<ImageComponent> mShortcuts = new ArrayList<>();
    private List<ImageComponent> mOtherShortcuts = new ArrayList<>();

    // The system photo picker (API 33+); results go to whichever fragment registered last.
    private final ActivityResultLauncher<PickVisualMediaRequest> mPhotoPicker =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), this::onMediaPicked);
    /**
     * Uses the same result handler as mPhotoPicker, so a picked video also reaches the callback's
     * onPhotoSelected as a uri string.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> mVideoPicker =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), this::onMediaPicked);

    /**
     * Wraps the base context before anything else reads resources, so every string and layout of
     * this activity comes out in the locale LocaleUtils picks.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.getLocaleContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The view binding fills the bound fields above, so it must run before initZoneScreen and
        // the other init steps that read them.
        mUnbinder = new MainActivity_ViewBinding(this);

        mZoneScreen = findViewById(R.id.flZoneScreen);
        mExpandArea = findViewById(R.id.flExpandArea);
        mZoneScreen.setVisibility(View.GONE);
        mExpandArea.setVisibility(View.GONE);

        // Order matters: initContainers sets ContainerUtils.S_MENUBAR_CONTAINER, which initMenuBar
        // uses; initMenuBar creates mMenuBarFragment, which the express entrance observers call;
        // initZoneScreen creates mShortcutCaller and mShortcutParser, which onDestroy and
        // toggleZoneScreen use.
        initContainers();
        initMenuBar();
        initZoneScreen();
        initExpressEntrance();
        initPersonalPriceHotCategories();

        // Only these event types reach onHKTVMallEvent; the listener is removed again in
        // onDestroy.
        HKTVmallEvent.getInstance().addListener(this, new int[]{HKTVmallEvent.ADD_TO_MYLIST, HKTVmallEvent.COPY_TO_MYLIST, HKTVmallEvent.CREATE_LIST_TO_MYLIST, HKTVmallEvent.ADD_TO_CART_FROM_MYLIST, HKTVmallEvent.ADD_TO_MYLIST_STORE_FOLLOW, HKTVmallEvent.ADD_TO_MYLIST_STORE_FAVOURITE, HKTVmallEvent.ADD_TO_MYLIST_MEDIA_KOL_FOLLOW, HKTVmallEvent.ADD_TO_MYLIST_MEDIA_KOL_FAVOURITE, HKTVmallEvent.ADD_TO_MYLIST_STORE_FOLLOWED, HKTVmallEvent.APP_ZONE_EXPAND_AREA_SHOW, HKTVmallEvent.APP_ZONE_EXPAND_AREA_HIDE});
        ContainerUtils.registerOnOverlayAppearanceChangedListener(this);

        // The first tab: the landing of the current zone, with the deferred deeplink that
        // SplashActivity stored, if any, opened over it.
        DefaultLandingHandler landingHandler = new DefaultLandingHandler(this);
        landingHandler.setmDeferredDeeplinkUrl(HKTVmallIntentContainer.getIntentDeferDeeplink());
        landingHandler.run();
    }

    @Override
    protected void onDestroy() {
        HKTVmallEvent.getInstance().removeListener(this);
        ContainerUtils.unregisterOnOverlayAppearanceChangedListener(this);
        // Drops the pending delayed hides of the confirmation images, so none runs against views
        // of a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        // A shortcut reply that comes after this point is dropped.
        mShortcutCaller.setCallerCallback(null);
        mShortcutParser.setCallback(null);
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    /**
     * Back is taken by the first layer that can use it: the expand area, then the zone screen,
     * then the topmost fragment, then the fragment back stack of the topmost container, then
     * closing that container when it is an overlay. The task goes to the background only when none
     * of these takes it.
     */
    @Override
    public void onBackPressed() {
        if (mExpandArea.getVisibility() == View.VISIBLE) {
            CloseExpandArea();
            return;
        }
        if (mZoneScreen.getVisibility() == View.VISIBLE) {
            toggleZoneScreen(false);
            return;
        }
        // With no open container, nothing below runs and back goes straight to moveTaskToBack.
        FragmentContainer container = ContainerUtils.findTopmostContainer();
        if (container != null) {
            HKTVFragment fragment = FragmentUtils.findTopmostFragment(container);
            // A fragment whose onBackPress returns true has handled back on its own, so the
            // container's back stack is left as it is.
            if (fragment != null && fragment.onBackPress()) {
                return;
            }
            if (FragmentUtils.backPressed(getFragmentManager(), container)) {
                // When popping the back stack leaves an overlay container with no fragment, the
                // empty overlay is closed too, so it does not stay on screen with nothing in it.
                if (container.isOverlay() && FragmentUtils.findTopmostFragment(container) == null) {
                    container.close();
                }
                return;
            }
            // An overlay with nothing to pop is closed rather than sending the app to the
            // background; the content container is not an overlay and falls through.
            if (container.isOverlay()) {
                container.close();
                return;
            }
        }
        // Nothing left to go back to: the app goes to the background like the walkthrough does.
        moveTaskToBack(true);
    }

    /**
     * Points the shared ContainerUtils statics at this activity's containers. An earlier
     * activity (the walkthrough) may have set its own, so every container and id is set here.
     */
    private void initContainers() {
        // Each container has an object field and a RESID field. The RESID is the view that
        // fragments are put into, which for the content, browser, menu and ninja containers is a
        // child view and not the container's own id.
        ContainerUtils.S_CONTENT_CONTAINER = findViewById(R.id.ccMain);
        ContainerUtils.S_CONTENT_CONTAINER_RESID = R.id.flMainContent;
        ContainerUtils.S_LOGON_CONTAINER = (LogonContainer) findViewById(R.id.lcMain);
        ContainerUtils.S_LOGON_CONTAINER_RESID = R.id.lcMain;
        ContainerUtils.S_PROMOTION_CONTAINER = (PromotionContainer) findViewById(R.id.pcMain);
        ContainerUtils.S_PROMOTION_CONTAINER_RESID = R.id.pcMain;
        ContainerUtils.S_MENUBAR_CONTAINER = (MenuBarContainer) findViewById(R.id.mbcMain);
        ContainerUtils.S_MENUBAR_CONTAINER_RESID = R.id.mbcMain;
        ContainerUtils.S_VIDEO_CONTAINER = (VideoContainer) findViewById(R.id.vcMain);
        ContainerUtils.S_VIDEO_CONTAINER_RESID = R.id.vcMain;
        ContainerUtils.S_ERROR_CONTAINER = (ErrorContainer) findViewById(R.id.ecMain);
        ContainerUtils.S_ERROR_CONTAINER_RESID = R.id.ecMain;
        ContainerUtils.S_BROWSEROVERLAY_CONTAINER = (BrowserOverlayContainer) findViewById(R.id.bocMain);
        ContainerUtils.S_BROWSEROVERLAY_CONTAINER_RESID = R.id.flMainBrowser;
        ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER = (GroupChatOverlayContainer) findViewById(R.id.gocMain);
        ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER_RESID = R.id.gocMain;
        ContainerUtils.S_MENUOVERLAY_CONTAINER = (MenuOverlayContainer) findViewById(R.id.mocMain);
        ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID = R.id.flMainMenu;
        ContainerUtils.S_NINJAOVERLAY_CONTAINER = (NinjaOverlayContainer) findViewById(R.id.nocMain);
        ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID = R.id.flMainNinja;

        ContentContainer content = ContainerUtils.S_CONTENT_CONTAINER;
        // All ten containers get this activity's framework FragmentManager, the same one that
        // onBackPressed and initMenuBar pass to FragmentUtils.
        FragmentContainer[] containers = {content, ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_PROMOTION_CONTAINER,
                ContainerUtils.S_MENUBAR_CONTAINER, ContainerUtils.S_VIDEO_CONTAINER, ContainerUtils.S_ERROR_CONTAINER,
                ContainerUtils.S_BROWSEROVERLAY_CONTAINER, ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER};
        for (FragmentContainer container : containers) {
            container.setFragmentManager(getFragmentManager());
        }
    }

    private void initMenuBar() {
        mMenuBarFragment = new MenuBarFragment();
        // The two false flags are passed to FragmentUtils.transaction as they stand; the menu bar
        // container is opened only after its fragment is placed.
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUBAR_CONTAINER, ContainerUtils.S_MENUBAR_CONTAINER_RESID,
                mMenuBarFragment, false, false);
        ContainerUtils.S_MENUBAR_CONTAINER.open();
    }

    private void initZoneScreen() {
        // Bubbles are laid out in the zone order; a bubble without a zone is hidden.
        Integer[] zoneOrder = ZoneUtils.getZoneOrder();
        for (int i = 0; i < mBubbleZoneLayout.length; i++) {
            mBubbleZoneLayout[i].setVisibility(i < zoneOrder.length ? View.VISIBLE : View.GONE);
            mExpandZoneBubbleLayout[i].setVisibility(i < zoneOrder.length ? View.VISIBLE : View.GONE);
        }

        mCustomerFeatureList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // Each join-us entry is shown only when its config value is set, and the join-us title and
        // block are shown when at least one entry is.
        boolean career = !TextUtils.isEmpty(HKTVmallHostConfig.EXPLORE_CAREER_DEEPLINK);
        boolean merchant = !TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_STORE_ENTRANCE);
        boolean restaurants = !TextUtils.isEmpty(HKTVmallHostConfig.WEBVIEW_RESTAURANTS_ENTRANCE);
        mCareerZone.setVisibility(career ? View.VISIBLE : View.GONE);
        mMerchantRecruitZone.setVisibility(merchant ? View.VISIBLE : View.GONE);
        mRestaurantsRecruitZone.setVisibility(restaurants ? View.VISIBLE : View.GONE);
        mJoinUsTitle.setVisibility(career || merchant || restaurants ? View.VISIBLE : View.GONE);
        mJoinUsBlock.setVisibility(career || merchant || restaurants ? View.VISIBLE : View.GONE);

        mShortcutCaller = new GetHomeOverlayShortcutCaller(mShortcutBundle);
        mShortcutParser = new GetHomeOverlayShortcutParser();
        // Reply path: the caller's onSuccess has the parser read the bundle, and the parser's
        // onSuccess swaps in both lists and redraws. Either failure redraws with the lists kept
        // from the last good reply.
        mShortcutParser.setCallback(new GetHomeOverlayShortcutParser.Callback() {
            @Override
            public void onSuccess(List<ImageComponent> shortcuts, List<ImageComponent> otherShortcuts) {
                mShortcuts = shortcuts;
                mOtherShortcuts = otherShortcuts;
                showShortcuts();
            }

            @Override
            public void onFailure(Exception e) {
                showShortcuts();
            }
        });
        mShortcutCaller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller caller) {
                mShortcutParser.parseLast(mShortcutBundle);
            }

            @Override
            public void onFailure(HKTVCaller caller, Exception e) {
                showShortcuts();
            }
        });
        // Draws the blocks right away from the empty lists; the first fetch is made only when
        // toggleZoneScreen shows the zone screen.
        showShortcuts();
    }

    /**
     * The personal-price street's hot categories: the tiles of its page's HOT_CATEGORIES component by category code,
     * which PersonalPriceRepository.saveHotCategory takes to group the street's products (the street reads them when it
     * opens; nothing else in the app gives them). Asked for only where the config names the personal prices' call.
     */
    private void initPersonalPriceHotCategories() {
        // Without the personal-price call in the config, no page request is made and nothing is
        // saved.
        if (TextUtils.isEmpty(HKTVLibHostConfig.OCC_GET_PERSONAL_PRICE_PRODUCTS)) {
            return;
        }
        Bundle bundle = new Bundle();
        // The caller, parser and bundle are local; the anonymous callbacks hold them for as long
        // as the request runs, and nothing removes those callbacks later.
        GetPageComponentCaller caller = new GetPageComponentCaller(bundle);
        GetPageComponentParser parser = new GetPageComponentParser();
        parser.setCallback(new GetPageComponentParser.Callback() {
            @Override
            public void onSuccess(PageComponents.Data data) {
                // A LinkedHashMap keeps tiles in the order their codes first appear. Example:
                // tiles A, B, then a second A give the order A, B, with the second A's tile as the
                // value for A.
                LinkedHashMap<String, PageComponents.HotCategoriesComponents> tiles = new LinkedHashMap<>();
                // Null data or a null component list gives an empty map, which is still saved.
                for (PageComponents.Components component : data != null && data.getComponents() != null ? data.getComponents()
                        : new ArrayList<PageComponents.Components>()) {
                    // Only HOT_CATEGORIES components with tile data are read; tiles that are null
                    // or have no category code are skipped.
                    if (component == null || component.getType() != PageComponents.Type.HOT_CATEGORIES || component.getData() == null
                            || component.getData().getHotCategoriesComponents() == null) {
                        continue;
                    }
                    for (PageComponents.HotCategoriesComponents tile : component.getData().getHotCategoriesComponents()) {
                        if (tile != null && !TextUtils.isEmpty(tile.getCategoryCode())) {
                            tiles.put(tile.getCategoryCode(), tile);
                        }
                    }
                }
                PersonalPriceRepository.getInstance().saveHotCategory(tiles);
            }

            // A failed parse or a failed call saves nothing, so the repository keeps whatever it
            // held before.
            @Override
            public void onFailure(Exception e) {
            }
        });
        caller.setCallerCallback(new HKTVCaller.CallerCallback() {
            @Override
            public void onSuccess(HKTVCaller c) {
                parser.parseAll(bundle);
            }

            @Override
            public void onFailure(HKTVCaller c, Exception e) {
            }
        });
        // The size comes from HKTVmallHostConfig.FETCH_PAGE_COMPONENT_SIZE; the page name and the
        // 0 are passed to the caller as they stand.
        caller.fetch("exclusiveprice", 0, HKTVmallHostConfig.FETCH_PAGE_COMPONENT_SIZE);
    }

    /**
     * Fills the recommend slots with the top shortcuts and the others zones with the other
     * shortcuts; a block with nothing to show is hidden.
     */
    private void showShortcuts() {
        // Example: with two shortcuts and four recommend slots, slots 0 and 1 are filled and slots
        // 2 and 3 are hidden; shortcuts past the last slot are not shown.
        for (int i = 0; i < mRecommendsLayout.length; i++) {
            ImageComponent shortcut = i < mShortcuts.size() ? mShortcuts.get(i) : null;
            mRecommendsLayout[i].setVisibility(shortcut != null ? View.VISIBLE : View.GONE);
            if (shortcut == null) {
                continue;
            }
            // Top shortcuts carry their name in altText; an unnamed one takes the bundled title.
            String title = !TextUtils.isEmpty(shortcut.altText) ? shortcut.altText
                    : (i < mTmpOverlayShortcutsTitle.length ? mTmpOverlayShortcutsTitle[i] : "");
            mRecommendsTitleTv[i].setText(title);
            // The ad mark shows only for a shortcut that has a mMabsRefId, and the star is hidden
            // in every slot.
            mRecommendsIVAds[i].setVisibility(TextUtils.isEmpty(shortcut.mMabsRefId) ? View.GONE : View.VISIBLE);
            mRecommendsIVStarts[i].setVisibility(View.GONE);
        }
        mRecommendTitle.setVisibility(mShortcuts.isEmpty() ? View.GONE : View.VISIBLE);
        mRecommendBlock.setVisibility(mShortcuts.isEmpty() ? View.GONE : View.VISIBLE);

        for (int i = 0; i < mOthersZoneLayout.length; i++) {
            // Each call sets a new click listener on each shown slot. The url is copied into a
            // final local so the lambda keeps the value from this draw.
            ImageComponent other = i < mOtherShortcuts.size() ? mOtherShortcuts.get(i) : null;
            mOthersZoneLayout[i].setVisibility(other != null ? View.VISIBLE : View.GONE);
            if (other != null) {
                mOthersZoneLayout[i].setContentDescription(other.name);
                final String clickThrough = other.clickThroughUrl;
                mOthersZoneLayout[i].setOnClickListener(v -> openDeeplink(clickThrough));
            }
        }
        mOthersTitle.setVisibility(mOtherShortcuts.isEmpty() ? View.GONE : View.VISIBLE);
        mOthersBlock.setVisibility(mOtherShortcuts.isEmpty() ? View.GONE : View.VISIBLE);

        // The adapter is rebuilt on every draw from the static OCCSystemLocalization list, so a
        // change to that list shows the next time the zone screen opens.
        ArrayList<DynamicCustomerFeatures> features = OCCSystemLocalization.CUSTOMER_FEATURES_LIST;
        if (features != null && !features.isEmpty()) {
            DynamicCustomerFeaturesAdapter adapter = new DynamicCustomerFeaturesAdapter(features.size());
            adapter.setData(features);
            adapter.setItemClickListener(item -> openDeeplink(item.getFeatureUrl()));
            mCustomerFeatureList.setAdapter(adapter);
            mCustomerFeatureList.setVisibility(View.VISIBLE);
        } else {
            mCustomerFeatureList.setVisibility(View.GONE);
        }
    }

    private void openDeeplink(String url) {
        // An empty url returns before the zone screen is closed, so tapping an entry without a
        // link leaves the screen open.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        toggleZoneScreen(false);
        // External browsers are allowed here, so a link the app cannot open in itself may leave
        // the app.
        DeeplinkExecutor.Create(this, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
    }

    private void initExpressEntrance() {
        mExpressEntranceViewModel = new ViewModelProvider(this).get(ExpressEntranceViewModel.class);
        // A null waybill hides the entrance. A non-null one is handed to the menu bar before the
        // entrance is shown, so the entrance is shown with this waybill.
        mExpressEntranceViewModel.getWaybillForExpressEntrance().observe(this, waybill -> {
            if (waybill != null) {
                mMenuBarFragment.setExpressEntranceWaybill((Waybill) waybill);
                mMenuBarFragment.showExpressEntrance();
            } else {
                mMenuBarFragment.hideExpressEntrance();
            }
        });
        mExpressEntranceViewModel.getReceivalData().observe(this, receival -> {
            // A null receival is ignored, so the menu bar keeps the last receival data it was
            // given.
            if (receival != null) {
                mMenuBarFragment.setExpressEntranceReceivalData((OrderReceival) receival);
            }
        });
    }

    /**
     * Asks for today's delivered waybills when the express entrance may show now; otherwise the
     * entrance is hidden.
     */
    public void checkWaybillForExpressEntrance() {
        if (mExpressEntranceViewModel.isNowAllowToCheckTodayDeliveredWaybills()) {
            mExpressEntranceViewModel.fetchTodayDeliveredWaybills();
        } else {
            mMenuBarFragment.hideExpressEntrance();
        }
    }

    /**
     * Shows or hides the zone screen. Showing it fetches the home overlay shortcuts again and
     * pings the overlay screen view.
     */
    public void toggleZoneScreen(boolean show) {
        // Showing the zone screen hides the expand area first, and each show fetches the shortcuts
        // again, so the blocks are redrawn when the reply comes.
        if (show) {
            mExpandArea.setVisibility(View.GONE);
            mZoneScreen.setVisibility(View.VISIBLE);
            mShortcutCaller.fetch();
            pingOverlayViewGA();
        } else {
            mZoneScreen.setVisibility(View.GONE);
        }
    }

    public void pingOverlayViewGA() {
        GTMUtils.pingScreenName(this, GA_SCREENNAME_OVERLAY);
    }

    /**
     * Called by the reserved area around the expand zones: the content menu bar resets its expand
     * button, which broadcasts event 1002 and so hides the area.
     */
    void CloseExpandArea() {
        ContentMenuBar menuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
        // Only ContentMenuBar2018 resets its expand button; with any other menu bar, or none, the
        // area is hidden directly.
        if (menuBar instanceof ContentMenuBar2018) {
            ((ContentMenuBar2018) menuBar).resetExpandBtnStatus();
        } else {
            mExpandArea.setVisibility(View.GONE);
        }
    }

    /**
     * The bubble's place in mBubbleZoneLayout picks the zone; the zone screen is closed even when
     * the view is not found and no zone is switched.
     */
    void clickBubbleZone(View v) {
        switchZone(indexOf(mBubbleZoneLayout, v));
        toggleZoneScreen(false);
    }

    void clickExpandBubbleZone(View v) {
        switchZone(indexOf(mExpandZoneBubbleLayout, v));
        CloseExpandArea();
    }

    /**
     * The index is checked against the list, since slots beyond the shortcut count are hidden but
     * still in the array.
     */
    void clickRecomment(View v) {
        int index = indexOf(mRecommendsLayout, v);
        if (index >= 0 && index < mShortcuts.size()) {
            ImageComponent shortcut = mShortcuts.get(index);
            GTMUtils.gaEventBuilder("home_overlay_shortcut").setCategoryId(GA_SCREENNAME_OVERLAY).setLabelId(shortcut.altText).ping(this);
            openDeeplink(shortcut.clickThroughUrl);
        }
    }

    /**
     * Compares by identity, since the click handlers get the very view objects stored in the
     * arrays; -1 means the view is in none of the slots.
     */
    private static int indexOf(View[] views, View v) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] == v) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Bubble i stands for the i-th zone of ZoneUtils' zone order.
     */
    private void switchZone(int index) {
        Integer[] zoneOrder = ZoneUtils.getZoneOrder();
        // Guards against -1 from indexOf and against a bubble slot beyond the zone order.
        if (index < 0 || index >= zoneOrder.length) {
            return;
        }
        if (index < mTmpHomeOverlayBubbleTitle2020.length) {
            GTMUtils.gaEventBuilder("home_overlay_zone").setCategoryId(GA_SCREENNAME_OVERLAY).setLabelId(mTmpHomeOverlayBubbleTitle2020[index]).ping(this);
        }
        // The zone switch runs whether or not the analytics label existed.
        new DefaultSwitchZoneHandler(this).setArgument(zoneOrder[index]).run();
    }

    @Override
    public void onHKTVMallEvent(int eventType) {
        // runOnUiThread runs the work at once on the main thread and posts it otherwise, so the
        // views are changed on the UI thread wherever the event was sent from. Events not listed
        // here do nothing.
        switch (eventType) {
            case HKTVmallEvent.APP_ZONE_EXPAND_AREA_SHOW:
                // The expand area replaces the zone screen, the reverse of what
                // toggleZoneScreen(true) does.
                runOnUiThread(() -> {
                    mZoneScreen.setVisibility(View.GONE);
                    mExpandArea.setVisibility(View.VISIBLE);
                });
                break;
            case HKTVmallEvent.APP_ZONE_EXPAND_AREA_HIDE:
                runOnUiThread(() -> mExpandArea.setVisibility(View.GONE));
                break;
            case HKTVmallEvent.ADD_TO_MYLIST: showAwesomeImage(mAwesomeMyListAddedImage); break;
            case HKTVmallEvent.COPY_TO_MYLIST: showAwesomeImage(mAwesomeMyListCopyImage); break;
            case HKTVmallEvent.CREATE_LIST_TO_MYLIST: showAwesomeImage(mAwesomeMyListCreatelistImage); break;
            case HKTVmallEvent.ADD_TO_CART_FROM_MYLIST: showAwesomeImage(mAwesomeMyListMoveToCartImage); break;
            case HKTVmallEvent.ADD_TO_MYLIST_STORE_FOLLOW: showAwesomeImage(mAwesomeMyListStoreFollow); break;
            case HKTVmallEvent.ADD_TO_MYLIST_STORE_FAVOURITE: showAwesomeImage(mAwesomeMyListStoreFavourite); break;
            case HKTVmallEvent.ADD_TO_MYLIST_MEDIA_KOL_FOLLOW: showAwesomeImage(mAwesomeMyListMediaKOLFollow); break;
            case HKTVmallEvent.ADD_TO_MYLIST_MEDIA_KOL_FAVOURITE: showAwesomeImage(mAwesomeMyListMediaKOLFavourite); break;
            case HKTVmallEvent.ADD_TO_MYLIST_STORE_FOLLOWED: showAwesomeImage(mAwesomeMyListStoreFollowed); break;
        }
    }

    /**
     * Shows the My List confirmation image of an event for a moment.
     */
    private void showAwesomeImage(final ImageView image) {
        // The hide is posted 1500 ms after each show. A second event for the same image 1000 ms
        // after the first is still hidden by the first hide at 1500 ms, 500 ms after the second
        // show.
        runOnUiThread(() -> {
            if (image == null) {
                return;
            }
            image.setVisibility(View.VISIBLE);
            mHandler.postDelayed(() -> image.setVisibility(View.GONE), AWESOME_IMAGE_DURATION);
        });
    }

    @Override
    public void onOverlayAppearanceChanged(boolean aVisible) {
        // A page waiting for the ninja overlay (e-wallet's HKTVpay) opens again once it closes.
        if (!aVisible && mResumePageOnNinjaOverlayClosed != null && ContainerUtils.S_NINJAOVERLAY_CONTAINER.isClosed()) {
            mResumePageOnNinjaOverlayClosed = null;
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HKTVPAY_TRIGGER);
        }
    }

    public void setResumePageOnNinjaOverlayClosed(String tag) {
        mResumePageOnNinjaOverlayClosed = tag;
    }

    public boolean getEnableThankFulOverlayButton() {
        // True only when the game is shown and its button is not hidden.
        return HKTVmallHostConfig.THANKFUL_GAME_2020_SHOW_THANKFUL_GAME && !HKTVmallHostConfig.THANKFUL_GAME_2020_HIDE_GAME_BUTTON;
    }

    /**
     * Reloads the whole app from the splash screen, so a changed language or config is read
     * again.
     */
    public void refresh() {
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK ends every activity in the task before the splash
        // screen starts, and finish() ends this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void setPhotoPickerCallBack(PhotoPickerCallBack callBack) {
        mPhotoPickerCallBack = callBack;
    }

    /** Clears the picker callback only while it is still the given one, so a newer screen keeps its own. */
    public void clearPhotoPickerCallBack(PhotoPickerCallBack callBack) {
        if (mPhotoPickerCallBack == callBack) {
            mPhotoPickerCallBack = null;
        }
    }

    public void launchPhotoPicker() {
        // ImageOnly limits the system picker to images; mVideoPicker, with VideoOnly, is the one
        // used for videos.
        mPhotoPicker.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    public void launchVideoPicker() {
        mVideoPicker.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE)
                .build());
    }

    private void onMediaPicked(Uri uri) {
        // With no callback registered, a pick is dropped.
        if (mPhotoPickerCallBack == null) {
            return;
        }
        // PickVisualMedia returns a null uri when the user backs out, which is reported as a
        // cancel.
        if (uri != null) {
            mPhotoPickerCallBack.onPhotoSelected(uri.toString());
        } else {
            mPhotoPickerCallBack.onPhotoSelectCanceled();
        }
    }

    @Override
    public void onImageSearchOnClose() {
        // These image search callbacks pass on to ImageSearchUtils, with this activity's framework
        // FragmentManager where the image search screen needs it.
        ImageSearchUtils.INSTANCE.onImageSearchOnClose(getFragmentManager());
    }

    @Override
    public void onImageSearchOnIsHideMenuBar(boolean isHide) {
        ImageSearchUtils.INSTANCE.onImageSearchOnIsHideMenuBar(isHide);
    }

    /**
     * Opens what an image search result points at (a product page or a link); the back url is
     * not used.
     */
    @Override
    public void onReceiveActionFromImageSearchSDK(ProductTargetType type, String data, String backUrl) {
        ImageSearchUtils.INSTANCE.onReceiveActionFromImageSearchSDK(this, type, data);
    }

    @Override
    public void onRequestFinalPrice(ProductItem productItem, Function1<Object, Unit> completion) {
        ImageSearchUtils.INSTANCE.onRequestFinalPrice(productItem, completion);
    }

    @Override
    public void onRequestImageSearchAddToCart(String skuId, Function1<Object, Unit> completion) {
        ImageSearchUtils.INSTANCE.onRequestImageSearchAddToCart(this, skuId, completion);
    }

    @Override
    public void onPingKafkaScreen(String screenName) {
        KafkaUtils.pingScreenView(this, screenName);
    }

    /**
     * The products newly shown on an image search result page; position is the 1-based place of
     * the first of them, which every item is reported with.
     */
    @Override
    public void onPingKafkaViewList(String category, String action, String screenName, List<ProductItem> items, int position) {
        // Every item of the list is reported with the same position; the empty strings, false and
        // null are passed as they stand.
        KafkaUtils.pingViewItemList(this, ImageSearchUtils.INSTANCE.convertToListOCCProduct(items), position, false,
                "", screenName, null, "");
    }

    @Override
    public void onPingKafkaSelectItem(String category, String action, String screenName, ProductItem item, int position) {
        // The product is reported with a quantity of 1 and the position given by the SDK.
        KafkaUtils.pingSelectItem(this, ImageSearchUtils.INSTANCE.convertToOCCProduct(item), position, "", 1, screenName);
    }

    /**
     * A value that is not a whole number (such as an error code) is sent as 0.
     */
    @Override
    public void onPingKafkaEvent(String category, String action, String label, String value) {
        // Example: "42" is sent as 42, while "E01", null, or a number beyond the long range, which
        // also makes parseLong throw, are sent as 0.
        long eventValue = 0;
        if (value != null) {
            try {
                eventValue = Long.parseLong(value);
            } catch (NumberFormatException e) {
                // not a number: sent as 0
            }
        }
        KafkaUtils.pingGenericEvent(this, category, action, label, eventValue, "");
    }

    // The chat (ChatsManager) holds this activity as its host: its requests and events go to the group chat overlay.

    @Override
    public void onRequestToken(TokenCallback callback) {
        // Each chat request goes to the group chat overlay container held in ContainerUtils, so
        // initContainers must have run before the chat calls in.
        ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER.onRequestToken(callback);
    }

    @Override
    public void onRequestUser(TokenCallback callback) {
        ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER.onRequestUser(callback);
    }

    @Override
    public void onRequestApiCall(ApiEndpoint apiCall, Map<String, ?> requestParams, TokenCallback<String> callback) {
        ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER.onRequestApiCall(apiCall, requestParams, callback);
    }

    @Override
    public void onRequestAddToCart(String sku, Function0<Unit> onDone) {
        ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER.onRequestAddToCart(sku, onDone);
    }

    @Override
    public void onReceiveActionFromChatSDK(QuickActionType type, String body, String backUrl) {
        ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER.onReceiveActionFromChatSDK(type, body, backUrl);
    }

    @Override
    public void onChatsUIVisible() {
        ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER.onChatsUIVisible();
    }

    @Override
    public void onChatsUIGone() {
        ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER.onChatsUIGone();
    }

    @Override
    public void onChatsDisappear() {
        ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER.onChatsDisappear();
    }

    /**
     * Chat analytics go through the overlay container too, not through GTMUtils directly as the
     * zone screen's do.
     */
    @Override
    public void pingGAEvent(String category, String action, String label, long value) {
        ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER.pingGAEvent(category, action, label, value);
    }

    @Override
    public void pingGAScreen(String screenName) {
        ContainerUtils.S_GROUPCHATOVERLAY_CONTAINER.pingGAScreen(screenName);
    }
}
