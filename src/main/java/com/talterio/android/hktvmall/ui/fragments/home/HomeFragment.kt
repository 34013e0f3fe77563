/*
 * Hosts the home screen as a Compose view inside a fragment. HomeRoute renders the state collected
 * from HomeViewModel and sends its intents to viewModel.dispatch. Clicks, impressions and scrolls
 * come back to the handlers here, which run deep links, open overlay fragments, toggle the shared
 * menu bar or send analytics. The handlers act on global containers held in ContainerUtils and on
 * two per-instance lists that suppress repeat impression pings. The visibility hooks coordinate
 * the sticky button broadcast through actionInOnWillShow, so a broadcast already sent from
 * onWillShow is not repeated in onCreateDelayed.
 */
package com.talterio.android.hktvmall.ui.fragments.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCard
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmallEvent
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.main.HKTVmallPreference
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.littlemall.LittleMallWebFragment
import com.talterio.android.hktvmall.ui.fragments.webview.EcoMartWebViewFragment
import com.talterio.android.hktvmall.ui.theme.AppTheme
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.GAUtils
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.utils.UrlUtils
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018

class HomeFragment : ComposeEdgeToEdgeFragment() {
    /**
     * Built on first access with no synchronization, so it must first be touched on the main
     * thread. The factory wraps the application's landingRepository, and the provider is scoped to
     * this fragment, so repeated access returns the same instance.
     */
    internal val viewModel: HomeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, HomeViewModel.Companion.HomeViewModelFactory(hktvmallApplicatiion().landingRepository)).get(
            HomeViewModel::class.java)
    }

    /**
     * Click-through URLs whose impression has already been reported, one list per content type.
     * They live only as long as this fragment instance and are not saved with state.
     */
    private val pingedSliderAImpressionList = mutableStateListOf<String>()
    private val pingedPersonalizedCardImpressionList = mutableStateListOf<String>()

    override fun getGAScreenName(): String = "home"

    /**
     * True unless a live show view exists with currentLayoutMode 0. With no container or no live
     * view, the chain yields null and the result is true; with mode 0 the view is returned and the
     * result is false.
     */
    override fun needSetStatusBar(): Boolean = ContainerUtils.S_CONTENT_CONTAINER?.liveShowView?.takeIf { it.currentLayoutMode == 0 } == null

    /**
     * Records whether onWillShow found a receiver and broadcast the sticky button event;
     * onCreateDelayed reads it to skip a second broadcast.
     */
    private var actionInOnWillShow = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The double-bang throws if the content container has not been set, so the fragment must
        // be created after the containers exist.
        ContainerUtils.S_CONTENT_CONTAINER!!.removeLiveShowView()
        return ComposeView(context).apply {
            // The composition is disposed only when the lifecycle owning the view tree is
            // destroyed, not whenever the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                AppTheme {
                    // Each new state emitted by the view model triggers a recomposition of
                    // HomeRoute.
                    val state by viewModel.state.collectAsState()
                    // remember keeps one SnackbarHostState across recompositions, so queued
                    // snackbars are not lost.
                    val snackbarHostState = remember { SnackbarHostState() }
                    HomeRoute(
                        state = state,
                        onIntent = viewModel::dispatch,
                        onLandingShortcutClick = ::handleLandingShortcutClick,
                        onPromoShortcutClick = ::handlePromoShortcutClick,
                        onOtherShortcutClick = ::handleOtherShortcutClick,
                        onImageBannerClick = ::handleImageBannerClick,
                        onImageBannerView = ::handleImageBannerView,
                        onImageBannerEnlargeClick = ::handleImageBannerEnlargeClick,
                        onCardClick = ::handlePcsCardClick,
                        onCardAppear = ::handlePcsCardAppear,
                        onLastCompletelyVisibleIndexChanged = ::handleLastVisibleChange,
                        onSearchClick = ::handleSearchClick,
                        onCloseClick = ::handleCloseClick,
                        onScrollDirectionChanged = { direction ->
                            // Scrolling up opens the menu bar and scrolling down closes it.
                            when (direction) {
                                ScrollDirection.Up -> ContainerUtils.S_MENUBAR_CONTAINER.open()
                                ScrollDirection.Down -> ContainerUtils.S_MENUBAR_CONTAINER.close()
                                else -> Unit
                            }
                        },
                        snackbarHostState = snackbarHostState,
                    )
                }
            }
        }
    }

    override fun onCreateDelayed() {
        super.onCreateDelayed()

        if (!actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON)
        }
    }

    override fun onTopmost() {
        super.onTopmost()
        resetExpandBtnStatus()
        // If there is no live view or its mode is not 0, takeIf gives null and run tries to close
        // the view; a live view in mode 0 is left open.
        ContainerUtils.S_CONTENT_CONTAINER?.liveShowView?.takeIf { it.currentLayoutMode == 0 } ?: run {
            ContainerUtils.S_CONTENT_CONTAINER?.liveShowView?.closeView()
        }
    }

    override fun onWillHide() {
        super.onWillHide()
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_STICY_BUTTON)
    }

    override fun onWillShow() {
        super.onWillShow()
        // The receiver check is stored before broadcasting so onCreateDelayed knows whether this
        // call already sent the event.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON)
        if (actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON)
        }
    }

    private fun executeDeepLink(url: String?, allowPlugin: Boolean = false) {
        // Null or empty URLs are ignored. allowPlugin feeds setAllowExternalBrowser; only landing
        // shortcuts and the zone directory link use the default false.
        if (!url.isNullOrEmpty()) {
            DeeplinkExecutor.Create(fragmentActivity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(allowPlugin).execute()
        }
    }

    internal fun handleImageBannerView(position: Int, imageData: ImageData) {
        // An impression is sent only when context exists, the banner has a click-through URL, and
        // that URL was not pinged before. Deduplication is by URL, so two banners sharing one link
        // report only the first; a null context sends nothing and records nothing.
        context?.let { context ->
            imageData.clickThroughUrl?.takeUnless(pingedSliderAImpressionList::contains)?.let { clickThroughUrl ->
                HomeEventHelper.pingGaSliderAView(context, imageData, position, gaScreenName)
                pingedSliderAImpressionList += clickThroughUrl
            }
        }
    }

    internal fun handleImageBannerClick(position: Int, imageData: ImageData) {
        // The deep link runs before the analytics ping, and click pings are not deduplicated.
        executeDeepLink(imageData.clickThroughUrl, true)
        context?.let { context ->
            HomeEventHelper.pingGaSliderAClick(context, imageData, position, gaScreenName)
        }
    }

    internal fun handleImageBannerEnlargeClick(position: Int, imageList: List<ImageData>) {
        // Flattens each image into an [image URL, link] pair, with nulls replaced by empty strings
        // so the pairs stay aligned. For example, images (a, x) and (b, null) become ["a", "x",
        // "b", ""], with images at even indexes and links at odd indexes.
        val arrayList = ArrayList(imageList.map {
            listOf(it.url ?: "", it.clickThroughUrl ?: "")
        }.flatten())
        val bundle = Bundle().apply {
            putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, arrayList)
            putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, position)
        }
        // The enlarge screen is started for a result with request code 200; position selects the
        // initially shown pair.
        activity.startActivityForResult(Intent(activity, PromoEnlargeActivity::class.java).apply {
            putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle)
        }, 200)
    }

    internal fun handleSearchClick() {
        // Nothing runs without an activity and its fragment manager; the Kafka event is sent only
        // after the search panel handler has run.
        if (fragmentActivity == null || fragmentActivity.fragmentManager == null) return

        DefaultShowSearchPanelHandler(fragmentActivity).run()
        KafkaUtils.pingGenericEvent(context, "home", "search", "", 0, "home")
    }

    private fun openZoneDirectory() {
        executeDeepLink("hktvmall://zone-directory")
    }

    private fun resetExpandBtnStatus() {
        val menuBar = ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar
        // Only ContentMenuBar2018 exposes the reset, and other menu bar types are left unchanged.
        if (menuBar is ContentMenuBar2018) {
            menuBar.resetExpandBtnStatus()
        }
    }

    internal fun handleCloseClick() {
        if (fragmentActivity != null && fragmentActivity.fragmentManager != null) {
            // Delegates back navigation on the content container to FragmentUtils when an activity
            // and fragment manager exist.
            FragmentUtils.backPressed(fragmentActivity.fragmentManager, ContainerUtils.S_CONTENT_CONTAINER)
        }
    }

    internal fun handleOtherShortcutClick(item: OtherShortcutItem) {
        // Local items map to built-in fallback actions, while remote items follow their
        // component's link with the external browser allowed.
        when(item) {
            is OtherShortcutItem.Local -> handleLocalShortcutClick(item.action)
            is OtherShortcutItem.Remote -> executeDeepLink(item.component.clickThroughUrl, true)
        }
    }

    private fun handleLocalShortcutClick(action: LocalShortcutAction) {
        // Each branch compares against a singleton INSTANCE, so only those four actions are
        // handled.
        when(action) {
            LocalShortcutAction.EcoMartClick.INSTANCE -> {
                handleFallbackEcoMartClick()
            }
            LocalShortcutAction.KocClick.INSTANCE -> {
                handleFallbackKocClick()
            }
            LocalShortcutAction.LittleMallClick.INSTANCE -> {
                handleFallbackLittleMallClick()
            }
            LocalShortcutAction.WetMarketClick.INSTANCE -> {
                handleFallbackWetMarketClick()
            }
        }
    }

    private fun handleFallbackEcoMartClick() {
        if(fragmentActivity == null || fragmentActivity.fragmentManager == null)
            return

        // Opens the EcoMart web fragment in the overlay container with slide-from-bottom
        // animations, then records the tap.
        FragmentUtils.transaction(fragmentManager, ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, EcoMartWebViewFragment(), true,
            false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
        GTMUtils.pingEvent(fragmentActivity, "home", GAUtils.kEventAction_Ecomart, "", 0L)
    }

    private fun handleFallbackKocClick() {
        if(fragmentActivity == null || fragmentActivity.fragmentManager == null)
            return

        // Users in the configured KOC customer group go to the KOC page, and everyone else goes to
        // the promotion page; the event is sent in both cases.
        if (TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVmallHostConfig.HKTV_KOC_CUSTOMER_GROUP_ID))
            executeDeepLink(HKTVmallHostConfig.HKTV_KOC_PAGE, true)
        else
            executeDeepLink(HKTVmallHostConfig.HKTV_KOC_PROMO_PAGE, true)

        GTMUtils.pingEvent(fragmentActivity, "home", GAUtils.kEventAction_Koc, "", 0L)
    }

    private fun handleFallbackLittleMallClick() {
        if(fragmentActivity == null || fragmentActivity.fragmentManager == null)
            return

        FragmentUtils.transaction(fragmentManager, ContainerUtils.S_NINJAOVERLAY_CONTAINER, ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, LittleMallWebFragment(), true,
            false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
        // The source/medium ping is sent only when a LittleMall page is configured; UrlUtils
        // combines that page with the three utm pairs below.
        if (!StringUtils.isNullOrEmpty(HKTVmallHostConfig.LITTLEMALL_PAGE)) {
            val gtmDataSourceMedium = HashMap<String, String?>()
            gtmDataSourceMedium["utm_source"] = "mall_app"
            gtmDataSourceMedium["utm_medium"] = "hktvmall_landing"
            gtmDataSourceMedium["utm_campaign"] = "home_overlay_button"
            val constructedUrl = UrlUtils.getConstructedUrl(HKTVmallHostConfig.LITTLEMALL_PAGE, gtmDataSourceMedium)
            GTMUtils.pingSourceMedium(fragmentActivity, constructedUrl)
        }
    }

    private fun handleFallbackWetMarketClick() {
        if(fragmentActivity == null || fragmentActivity.fragmentManager == null)
            return

        executeDeepLink(HKTVmallHostConfig.WET_MARKET_HOME_OVERLAY_URL, true)
        // The deep link runs regardless of the tracking result. The express root is checked first,
        // so a URL containing both roots reports "takeaway"; a URL matching neither sends no
        // event.
        if (!TextUtils.isEmpty(HKTVmallHostConfig.EXPRESS_DOCUMENT_ROOT) && HKTVmallHostConfig.WET_MARKET_HOME_OVERLAY_URL.contains(HKTVmallHostConfig.EXPRESS_DOCUMENT_ROOT)) {
            GTMUtils.gaEventBuilder("takeaway")
                .setCategoryId("home")
                .setLabelId("NA")
                .ping(fragmentActivity)
        } else if (!TextUtils.isEmpty(HKTVmallHostConfig.WET_MARKET_DOCUMENT_ROOT) && HKTVmallHostConfig.WET_MARKET_HOME_OVERLAY_URL.contains(HKTVmallHostConfig.WET_MARKET_DOCUMENT_ROOT)) {
            GTMUtils.gaEventBuilder("wmexpress")
                .setCategoryId("home")
                .setLabelId("NA")
                .ping(fragmentActivity)
        }
    }

    internal fun handleLandingShortcutClick(item: HomeSectionContent.LandingItem) {
        executeDeepLink(item.deeplink)
    }

    internal fun handlePromoShortcutClick(item: ImageComponent) {
        executeDeepLink(item.clickThroughUrl, true)
    }

    internal fun handlePcsCardClick(card: PersonalizedCard, position: Int) {
        // A card without an image opens nothing, but its click is still reported.
        executeDeepLink(card.image?.clickThroughUrl, true)
        context?.let {
            HomeEventHelper.pingClickPersonalizedCardAction(it, card, position, gaScreenName)
        }
    }

    internal fun handlePcsCardAppear(card: PersonalizedCard, position: Int) {
        // Uses the same once-per-URL impression rule as the banners; cards without an image link
        // are never reported.
        context?.let { context ->
            card.image?.clickThroughUrl?.takeUnless {
                pingedPersonalizedCardImpressionList.contains(it)
            }?.let { clickThroughUrl ->
                HomeEventHelper.pingPersonalizedCardImpression(context, card, position, gaScreenName)
                pingedPersonalizedCardImpressionList += clickThroughUrl
            }
        }
    }

    internal fun handleLastVisibleChange(index: Int) {
        // Persists the last completely visible index under a key built from the screen name,
        // committing on every change.
        HKTVmallPreference.setAndCommit("${gaScreenName}_LastViewPersonalCardSliderPosition", index)
    }
}
