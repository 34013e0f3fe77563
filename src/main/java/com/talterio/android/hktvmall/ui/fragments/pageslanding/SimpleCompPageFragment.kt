/*
 * Runs a landing page whose content is drawn by Compose inside an inflated layout, while the
 * fragment keeps the media players, the live-show hooks and the navigation. onCreateView builds a
 * muted auto-playing hero player, a V1 component listener and a live-show listener, then sets
 * PageLandingV2Screen content whose callbacks are objects built from this fragment. Visibility
 * events drive the shared PagesLandingV2ViewModel through actions: onWillHide pauses polling and
 * players, and onWillShow resumes them and delivers any pending KOL change. The nested listener
 * reacts to the shared live-show view, pausing or resuming page media only when this page's zone
 * is current and a landing fragment is top-most. onDestroy releases every player and detaches the
 * listener.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PageLandingV2Screen
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PageLandingV2Config
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowDto
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvlib.bg.enums.WaterfallPostAttachmentType
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.liveshow.Banner
import com.talterio.android.hktvlib.bg.objects.liveshow.EpgLiveShowActionType
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto
import com.talterio.android.hktvlib.bg.utils.ZoneUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.openPdpBySkuId
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.VerticalCardSliderCard
import com.talterio.android.hktvmall.bg.utils.deeplink.DeepLinkCreator
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.enums.PageBackgroundType
import com.talterio.android.hktvmall.ui.enums.PageMode
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.ShareFragment
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.AlgoliaSearchStoreListFragment
import com.talterio.android.hktvmall.ui.fragments.cashback.MyMallDollarFragment
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbacksearchresult.CashbackBusinessSearchResultFragment
import com.talterio.android.hktvmall.ui.fragments.categorysearchresult.CategorySearchResultFragment
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.BrowsingHistoryFragment
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2Action
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2ViewModel
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V1ComponentPageListener
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.WaterfallPostHelper
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.V2EditableSearchBar
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListTabFragmentKt
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.RevampClutch
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.RevampChecker
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils
import com.talterio.android.hktvmall.ui.utils.system.asPaddingValues
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer

/**
 * A base page that subclasses tune by overriding the zone ids, the background type, the title bar
 * and its height, and the scroll hook. As a LiveShowViewStateListener it is told by the shared
 * content container whenever a new live-show view appears, so it can attach its own listener.
 */
open class SimpleCompPageFragment : ComposeEdgeToEdgeFragment(),
    ContentContainer.LiveShowViewStateListener {
    /**
     * Scoped to this fragment, so each page instance gets its own state; it is created on first
     * access, and onPostCreate injects its repositories.
     */
    val pagesLandingV2ViewModel: PagesLandingV2ViewModel by lazy {
        ViewModelProvider(this)[PagesLandingV2ViewModel::class.java]
    }

    /**
     * Assigned from the inflated layout in onCreateView; openFullScreenHeroLive reads it, so that
     * call needs the view to have been created first.
     */
    private lateinit var heroShowView: HeroShowView
    /**
     * Exposed to the Compose screen and the live-show listener; the fragment owns its lifetime,
     * releasing it before a replacement is built and again in onDestroy.
     */
    var livePlayer: ExoPlayer? = null
        protected set

    /**
     * Scoped to the activity rather than the fragment, so other fragments in the same activity
     * share this state; the first access casts the activity to ViewModelStoreOwner and fails if no
     * activity is attached.
     */
    val liveShowViewModel: LiveShowViewModel by lazy {
        ViewModelProvider(activity as ViewModelStoreOwner)[LiveShowViewModel::class.java]
    }
    /**
     * Built in onCreateView and read by newViewAdded, both full-screen openers and onDestroy, so
     * none of these may run before the view is created.
     */
    private lateinit var liveShowViewListener: CompPageLiveShowViewListener
    var mHasSavedState: Boolean = false
    /**
     * Passed as the zone of the Compose screen; it is separate from zoneUtilZoneId, which gates
     * player control.
     */
    open fun getZoneId(): String? {
        return null
    }
    /**
     * With the default null, playVideoPlayerList, pauseVideoPlayerList and every zone check in the
     * live-show listener do nothing, so only a subclass that returns a zone gets that player
     * handling.
     */
    open val zoneUtilZoneId: String?
        get() = null

    /**
     * Built in onCreateView from the activity, pageCode and fragmentManager current at that
     * moment, so a subclass must set pageCode before the view is created.
     */
    lateinit var v1ComponentPageListener: V1ComponentPageListener
        protected set

    protected open val pageBackgroundType: PageBackgroundType
        get() = PageBackgroundType.NORMAL_BACKGROUND



    var mBundle: Bundle = Bundle()
    /**
     * Used as the GA screen name, in the share link, in Kafka pings and as the source page handed
     * to child screens.
     */
    var pageCode: String = PageMode.UNDEFINED.pageCode
    /**
     * Both flags are read when the composition is set up, so changes must be made before
     * onCreateView.
     */
    var displayHeroLive = true
    var allowTopBarOverlap = true
    /**
     * Players here are played and paused only under the zone rules below, and released
     * unconditionally in onDestroy; null entries are skipped everywhere.
     */
    var videoPlayerList: ArrayList<ExoPlayer?> = arrayListOf()
        protected set

    /**
     * A KOL item waiting to reach the view model; onWillShow delivers it once and clears it.
     */
    internal var _rawKolToBeSync: KolListItem? = null

    protected fun get_rawKolToBeSync(): KolListItem? {
        return _rawKolToBeSync
    }

    fun set_rawKolToBeSync(item: KolListItem?) {
        _rawKolToBeSync = item
    }

    /**
     * The page code doubles as the analytics screen name, so the default gives the undefined page
     * mode code.
     */
    override fun getGAScreenName(): String? {
        return pageCode
    }

    /**
     * Appends "add-post" to the KOC page base URL and runs it as a deep link that may open in an
     * external browser; it returns null when no activity is attached, otherwise the executor's
     * result.
     */
    fun goToCreatePost() : Boolean? {
        return fragmentActivity?.let {
            DeeplinkExecutor.Create(
                it, DeeplinkParser.Parse(HKTVmallHostConfig.HKTV_KOC_PAGE+"add-post")
            ).setAllowExternalBrowser(true).execute()
        }
    }

    /**
     * Unlike the other deep-link openers, this one does not enable the external browser.
     */
    protected fun goToPostDetails(postUuid: String): Boolean? {
        return fragmentActivity?.let {
            DeeplinkExecutor.Create(
                it,
                DeeplinkParser.Parse(DeepLinkCreator.createKocPostDeepLink(postUuid))
            ).execute()
        }
    }

    /**
     * Does nothing when no activity is attached.
     */
    fun goToProductDetails(productId: String) {
        fragmentActivity?.let {
            productId.openPdpBySkuId(it)
        }
    }

    /**
     * Pushes the category result screen into the shared content container, sliding in from the
     * right, and passes on the card and the given page code.
     */
    fun goToCategorySearchResultFragment(card: VerticalCardSliderCard, pageCode: String) {
        val categorySearchResultFragment: CategorySearchResultFragment =
            CategorySearchResultFragment.newInstance(card, pageCode)
        FragmentUtils.transaction(
            fragmentManager, ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
            categorySearchResultFragment, true, false,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        )
    }


    /**
     * A null keyword becomes an empty string; the result screen slides in from the bottom and gets
     * this page's code.
     */
    fun goToBusinessSearchResult(keyword: String?) {
        val cashbackBusinessSearchResultFragment = CashbackBusinessSearchResultFragment.newInstance(
            keyword ?: "",
            pageCode
        )
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            cashbackBusinessSearchResultFragment,
            true,
            false,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom
        )
    }

    /**
     * The default ignores scroll changes; subclasses override it to react, for example by hiding a
     * bar.
     */
    open fun onScrollDirectionChanged(scrollDirection: ScrollDirection) {
    }

    /**
     * On API 30 and up the status bar height comes from Compose insets; on older versions it is
     * read from the activity window and becomes 0dp if none are available. Example: a 24dp status
     * bar gives 60 + 24 = 84dp.
     */
    @Composable
    open fun getTitleBarHeight(): Dp {
        val statusBarHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
        } else {
            val windowInsets = EdgeToEdgeUtils.getWindowInsets(activity.window)
            val statusBarsPadding = windowInsets?.asPaddingValues()
            statusBarsPadding?.calculateTopPadding() ?: 0.dp
        }
        return 60.dp + statusBarHeight
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view returned by super is dropped; the page's own layout is inflated instead.
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater!!.inflate(R.layout.fragment_pages_landing_v2, container, false)
        resetExpandBtnStatus()
        // Closes any live-show view left open in the shared container before this page registers
        // for new views and builds its own hero player.
        ContainerUtils.S_CONTENT_CONTAINER?.liveShowView?.closeView()
        ContainerUtils.S_CONTENT_CONTAINER?.addLiveShowViewStateListener(this)
        // The cast fails if the layout lacks a HeroShowView under this id.
        heroShowView = (view.findViewById<View>(R.id.cvHeroShow) as HeroShowView)
        // The hero slider player is created playing when ready and muted before it is handed to
        // the live show listener below. A player left from an earlier view is released first.
        livePlayer?.release()
        livePlayer = ExoPlayer.Builder(context).build().apply {
            playWhenReady = true
            volume = 0f
        }
        // Must be built before setContent below, since the lateinit is read when the composition
        // first runs.
        v1ComponentPageListener =
            V1ComponentPageListener(fragmentActivity, pageCode, fragmentManager)
        // The listener keeps the player instance that exists now; if livePlayer is replaced later,
        // the listener still controls the old one.
        liveShowViewListener = CompPageLiveShowViewListener(
            heroShowView = heroShowView,
            pagesLandingV2ViewModel = pagesLandingV2ViewModel,
            heroSliderPlayer = livePlayer,
            zoneId = zoneUtilZoneId
        )

        (view.findViewById<View>(R.id.cv_main) as ComposeView).apply {
            // Ties disposal of the composition to the destruction of the view tree lifecycle
            // rather than to detachment, so the content survives being briefly detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                MaterialTheme {
                    val fragment = this@SimpleCompPageFragment
                    // Each fragment action is handed over as an object built from this fragment,
                    // and the title bar slot delegates to the overridable TitleBar.
                    PageLandingV2Screen(
                        pageConfig = PageLandingV2Config(),
                        pageCode = pageCode,
                        gaScreenName = getGAScreenName().orEmpty(),
                        v1ComponentPageListener = v1ComponentPageListener,
                        livePlayer = livePlayer,
                        zoneId = getZoneId(),
                        displayHeroLive = displayHeroLive,
                        isFloatingTopAppBar = allowTopBarOverlap,
                        pageBackgroundType = pageBackgroundType,
                        openFullScreenHeroLive = OpenHeroLive(fragment),
                        onScrollDirectionChanged = ScrollDirectionRef(fragment),
                        onGoToProductDetails = ProductDetailsRef(fragment),
                        openFullScreenVod = FullScreenVodRef(fragment),
                        pagesLandingV2ViewModel = pagesLandingV2ViewModel,
                        onGoToCategorySearchResult = CategorySearchRef(fragment),
                        openWaterfallVodPost = WaterfallVodPostRef(fragment),
                        onGoToCreatePost = CreatePostRef(fragment),
                        openLittleMallPdp = LittleMallPdpRef(fragment),
                        openQcsPayPage = QcsPayPageRef(fragment),
                        topAppBarHeight = getTitleBarHeight(),
                        topAppBar = { atTop, atTopAndFirstIsHeroSlide, isCollapsed ->
                            TitleBar(atTop, atTopAndFirstIsHeroSlide, isCollapsed)
                        },
                        onKolBannerGoToMainPage = DeeplinkHandler(this@apply, fragment),
                        liveShowViewModel = liveShowViewModel,
                        onPreAnnouncementClick = LiveDetailsOpener(fragment),
                        onAddVideoPlayerListCallback = PlayerListUpdater(fragment),
                        onPauseReRunPlayer = PauseVideosAction(fragment),
                        onBrowsingHistoryClick = BrowsingHistoryAction(fragment),
                        onEarningBarClick = MallDollarAction(fragment),
                        onGoToPurchasedList = BoughtListAction(fragment),
                        onGoToRecentlyViewedList = ViewedListAction(fragment),
                    )
                }
            }
        }
        return view
    }

    /**
     * Draws a back button, an editable search bar and a share button in one row under the status
     * bar. Submitting a search logs a Kafka event and opens the store search list with the typed
     * keyword.
     */
    @Composable
    open fun TitleBar(atTop: Boolean, atTopAndFirstIsHeroSlide: Boolean, isCollapsed: Boolean) {
        // Collected with the lifecycle, so updates stop while the lifecycle is below started; the
        // search hint follows uiState.
        val uiState = pagesLandingV2ViewModel.uiState.collectAsStateWithLifecycle()
        Row(
            Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = {
                fragmentActivity.onBackPressed()
            }, content = SimpleCompPageFragmentSingletons.backArrowIcon)
            // A null hint becomes an empty string; the search bar takes the remaining width
            // between the two icons.
            V2EditableSearchBar(
                uiState.value.searchBarHint ?: "",
                Color(0xFF969696),
                { value ->
                    // ping kafka generic event for search_bar_action
                    KafkaUtils.pingGenericEvent(
                        context, getGAScreenName(), "search_bar",
                        value,
                        0,
                        ""
                    )

                    // go to algolia search store list fragment
                    Bundle().apply {
                        // These argument keys must match the ones AlgoliaSearchStoreListFragment
                        // reads; the search is limited to the two paid merchant listing types.
                        putString("AlgoliaSearchStoreListFragment.KEYWORD", value)
                        putStringArray(
                            "AlgoliaSearchStoreListFragment.LISTING_TYPES",
                            arrayOf(
                                "PAID_MERCHANT_DISPLAY",
                                "PAID_MERCHANT_HKTV_DISPLAY"
                            )
                        )
                        val algoliaSearchStoreListFragment = AlgoliaSearchStoreListFragment()
                        algoliaSearchStoreListFragment.arguments = this
                        FragmentUtils.transaction(
                            activity.fragmentManager,
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            algoliaSearchStoreListFragment,
                            true,
                            false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right
                        )
                    }
                },
                Modifier
                    .weight(1F)
                    .clip(RoundedCornerShape(36.dp))
                    .background(Color(0xFFFFFFFF))
            )
            // Opens the share overlay built by sharePage for this page's code.
            IconButton(onClick = {
                sharePage()
            }, content = SimpleCompPageFragmentSingletons.shareIcon)

        }
    }

    private fun pingClickSearchBarAction(value: String) {
        KafkaUtils.pingGenericEvent(
            context, pageCode, "search_bar",
            value,
            0,
            ""
        )
    }

    /**
     * The view model is created here with no repositories, so they are assigned after creation and
     * before it is used for data.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        pagesLandingV2ViewModel.productRepository = hktvmallApplicatiion().productRepository
        pagesLandingV2ViewModel.componentPageRepository = hktvmallApplicatiion().componentPageRepository
    }

    /**
     * Each new live-show view gets this page's listener, so back presses and layout changes there
     * reach the page's players.
     */
    override fun newViewAdded(view: ILiveShowView) {
        view.let { view.addLiveShowViewListener(liveShowViewListener) }
    }

    /**
     * Releases the hero player and every listed player, then detaches the listener from the
     * container's current live-show view only; views created earlier that received the listener
     * are not touched here.
     */
    @Deprecated("Deprecated in Java")
    override fun onDestroy() {
        super.onDestroy()
        livePlayer?.release()
        releaseVideoPlayerList()
        ContainerUtils.S_CONTENT_CONTAINER?.liveShowView
            ?.removeLiveShowViewListener(liveShowViewListener)
    }

    /**
     * On hide, the polling and slider timers stop first, then the view model pauses the grid and
     * card slider players, then the hero and listed players are paused.
     */
    override fun onWillHide() {
        super.onWillHide()

        stopAllTimer()
        pagesLandingV2ViewModel.onAction(PagesLandingV2Action.PauseLiveShowGridPlayer)
        pagesLandingV2ViewModel.onAction(PagesLandingV2Action.PausePersonalizedCardSliderPlayer)

        // Player errors are swallowed so hiding always completes.
        try {
            livePlayer?.pause()
            pauseVideoPlayerList(zoneUtilZoneId)
        } catch (e1: Exception) {
            // player errors are ignored
        }
    }

    /**
     * Mirrors onWillHide in the same order: timers first, then view model players, then the hero
     * and listed players.
     */
    override fun onWillShow() {
        super.onWillShow()

        startAllTimer()
        pagesLandingV2ViewModel.onAction(PagesLandingV2Action.ResumeLiveShowGridPlayer)
        pagesLandingV2ViewModel.onAction(PagesLandingV2Action.ResumePersonalizedCardSliderPlayer)

        // Sending the item and then clearing it means each stored KOL change is applied once, on
        // the next show.
        _rawKolToBeSync?.let {
            pagesLandingV2ViewModel.onAction(PagesLandingV2Action.OnKoLChanged(it))
            _rawKolToBeSync = null
        }

        try {
            livePlayer?.play()
            playVideoPlayerList(zoneUtilZoneId)
        } catch (e1: Exception) {
            // player errors are ignored
        }
    }

    /**
     * Each time the page becomes top-most, the expand button of the content menu bar is reset.
     */
    override fun onTopmost() {
        super.onTopmost()
        resetExpandBtnStatus()
    }

    /**
     * Stops both view-count polls and pauses the hero slider progress; startAllTimer undoes
     * exactly these three.
     */
    private fun stopAllTimer() {
        pagesLandingV2ViewModel.onAction(PagesLandingV2Action.StopPollingHeroLiveViewCount)
        pagesLandingV2ViewModel.onAction(PagesLandingV2Action.StopPollingVodEpgLiveViewCount)
        pagesLandingV2ViewModel.onAction(PagesLandingV2Action.PauseHeroSliderProgress)
    }

    private fun startAllTimer() {
        pagesLandingV2ViewModel.onAction(PagesLandingV2Action.StartPollingHeroLiveViewCount)
        pagesLandingV2ViewModel.onAction(PagesLandingV2Action.StartPollingVodEpgLiveViewCount)
        pagesLandingV2ViewModel.onAction(PagesLandingV2Action.ResumeHeroSliderProgress)
    }

    /**
     * Only a ContentMenuBar2018 has an expand button to reset; any other menu bar is left alone.
     */
    private fun resetExpandBtnStatus() {
        ContainerUtils.S_CONTENT_CONTAINER?.contentMenuBar?.let {
            if (it is ContentMenuBar2018) {
                it.resetExpandBtnStatus()
            }
        }
    }

    /**
     * Builds the little-mall PDP URL from the SKU with the two other arguments empty and opens it
     * as a deep link; it returns null when no activity is attached.
     */
    fun openLittleMallPdp(skuId: String): Boolean? {
        return fragmentActivity?.let {
            DeeplinkExecutor.Create(
                it, DeeplinkParser.Parse(HKTVLibHostConfig.getLittleMallShopsPdpPathUrlV2(skuId, "", ""))
            ).setAllowExternalBrowser(true).execute()
        }
    }

    /**
     * The click-through URL is parsed as given; it returns null when no activity is attached.
     */
    fun openQcsPayPage(clickThroughUrl: String): Boolean? {
        return fragmentActivity?.let {
            DeeplinkExecutor.Create(
                it, DeeplinkParser.Parse(clickThroughUrl)
            ).setAllowExternalBrowser(true).execute()
        }
    }

    fun openBrowsingHistory() {
        BrowsingHistoryFragment.navigate(fragmentManager)
    }

    fun openMallDollarPage() {
        MyMallDollarFragment.navigate(fragmentManager)
    }

    /**
     * Chooses a target in priority order: a non-empty click-through URL wins; otherwise a
     * non-empty liveShowId with a non-null attachment type opens either a KOC VOD deep link for
     * long videos or the post details. Example: a null URL, id "p1" and a type parsing to
     * LONG_VIDEOS build the VOD link for "p1" with this page code and "mypage". A null attachment
     * type does nothing.
     */
    fun openWaterfallVodPost(
        liveShowId: String?,
        clickThroughUrl: String?,
        attachmentType: String?
    ) {
        if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
            clickThroughUrl?.let {
                val parseResult = DeeplinkParser.Parse(clickThroughUrl)
                // This and the VOD branch cast context to Activity, so they need a context that is
                // an Activity.
                DeeplinkExecutor.Create(
                    context as Activity, parseResult
                ).setAllowExternalBrowser(true).execute()
            }
        } else if (!StringUtils.isNullOrEmpty(liveShowId)) {
            liveShowId?.let {
                attachmentType?.let {
                    val attachmentTypeType =
                        WaterfallPostHelper.INSTANCE.parseAttachmentType(attachmentType)
                    if (attachmentTypeType === WaterfallPostAttachmentType.LONG_VIDEOS) {
                        val deepLinkUrl = HKTVLibHostConfig.getLiveShowDeepLinkUrl(
                            liveShowId,
                            LiveShow.LiveShowAppType.KOC_VOD, pageCode, "mypage"
                        )
                        // When no deep-link URL can be built, nothing opens.
                        deepLinkUrl?.let {
                            val parseResult = DeeplinkParser.Parse(deepLinkUrl)
                            DeeplinkExecutor.Create(
                                context as Activity, parseResult
                            ).setAllowExternalBrowser(true).execute()
                        }
                    } else {
                        // Any attachment type other than long videos is treated as a post and
                        // opened through goToPostDetails.
                        goToPostDetails(liveShowId)
                    }
                }
            }
        }
    }

    /**
     * Pushes the list screen built from the clutch into the content container, sliding in from the
     * right.
     */
    private fun doOpenMyList(clutch: RevampClutch) {
        val fragment = MyListTabFragmentKt.newIns(clutch)

        FragmentUtils.transaction(
            fragmentActivity.fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            fragment,
            true,
            true,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        )
    }

    /**
     * Shows the login screen in the logon container. On login it opens the list and then closes
     * the container; on cancel it only closes the container, and on exit nothing happens.
     */
    private fun popUpSignUpPage(clutch: RevampClutch) {
        // Without an Activity context there is no fragment manager to show login with, so the call
        // returns silently.
        if (context !is Activity)
            return
        val manager = (context as Activity).fragmentManager ?: return
        val loginFragment = LoginFragment()
        loginFragment.setMode(51)
        loginFragment.setListener(object : LoginFragment.Listener {
            override fun onCancel() {
                ContainerUtils.S_LOGON_CONTAINER.close()
            }

            override fun onExit() {}
            override fun onLoggedIn() {
                doOpenMyList(clutch)

                ContainerUtils.S_LOGON_CONTAINER.close()
            }
        })
        FragmentUtils.transaction(
            manager,
            ContainerUtils.S_LOGON_CONTAINER,
            ContainerUtils.S_LOGON_CONTAINER_RESID,
            loginFragment,
            true,
            true,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom
        )
    }

    /**
     * Anonymous users must log in before the list opens; with no attached activity nothing
     * happens.
     */
    fun openMyList(clutch: RevampClutch) {
        if (activity == null) return
        if (RevampChecker.isAnonymous) {
            popUpSignUpPage(clutch)
        } else {
            doOpenMyList(clutch)
        }
    }

    /**
     * Plays only when a zone is given, a landing fragment is top-most and the current zone
     * matches, so a page in a background zone does not restart its videos. Players already playing
     * are left alone.
     */
    private fun playVideoPlayerList(zoneId: String?) {
        if (null == zoneId) return

        if (FragmentUtils.isLandingFragmentOnTopMost() && ZoneUtils.getCurrentZoneId() == zoneId) {
            videoPlayerList.forEach {
                (it as Player?)?.run {
                    if (!isPlaying) this.play()
                }
            }
        }
    }

    /**
     * Uses the same zone and top-most gate as playVideoPlayerList; if the gate fails, the players
     * keep their state.
     */
    fun pauseVideoPlayerList(zoneId: String?) {
        if (null == zoneId) return

        if (FragmentUtils.isLandingFragmentOnTopMost() && ZoneUtils.getCurrentZoneId() == zoneId) {
            videoPlayerList.forEach {
                (it as Player?)?.run {
                    this.pause()
                }
            }
        }
    }

    private fun releaseVideoPlayerList() {
        // Unlike play and pause, release takes no zone or top-most check: a page destroyed under
        // another page or zone still frees every player in its list.
        videoPlayerList.forEach {
            // Null slots are skipped; the list itself is not cleared after release.
            it?.run {
                this.release()
            }
        }
    }

    /**
     * Turns off hero live play in the view model, writes the start time onto the caller's EPG
     * object as its seek time, and loads it as the only EPG of the hero view before switching it
     * to full display. With selfPlayHeroCount 3, the view count map becomes the stream URL mapped
     * to 3; with null, the count is left unchanged. The listener is then attached to the current
     * live-show view.
     */
    fun openFullScreenHeroLive(
        heroShow: HeroShowEpgDto,
        startTime: Long,
        selfPlayHeroCount: Int?
    ) {
        pagesLandingV2ViewModel.onAction(PagesLandingV2Action.EnableHeroLivePlay(false))
        heroShow.seekTime = startTime

        heroShowView.apply {
            heroData = HeroShowDto().apply {
                heroShowEPG = listOf(heroShow)
            }
            if (null != selfPlayHeroCount) {
                setHeroViewCount(mapOf(heroShow.streamingUrl to selfPlayHeroCount))
            }
            changePlayerDisplayMode(true)

        }

        ContainerUtils.S_CONTENT_CONTAINER?.liveShowView?.run {
            this.addLiveShowViewListener(liveShowViewListener)
        }
    }

    /**
     * Disables hero live play, stores a full-screen card model for the show in the shared
     * container, and asks the activity-scoped live-show view model to switch to it with the
     * full-screen trigger. The listener is then attached so the back press from that view can
     * resume this page's players.
     */
    fun openFullScreenVod(show: LiveShow) {
        pagesLandingV2ViewModel.onAction(PagesLandingV2Action.EnableHeroLivePlay(false))
        val epgCardSliderModelDto = LiveShowEpgCardSliderModelDto()
        epgCardSliderModelDto.liveShowEpgModelDto = show
        epgCardSliderModelDto.epgLiveShowActionType = EpgLiveShowActionType(EpgLiveShowActionType.TYPE_SHOW_FULL_SCREEN_OR_SMALL_SCREEN)
        ContainerUtils.S_CONTENT_CONTAINER
            ?.selectedEpgCardSliderModelDto = epgCardSliderModelDto
        liveShowViewModel.changeLiveShow(
            LiveShowViewModel.SelectedLiveShowData(
                show,
                LiveShowViewModel.SelectedLiveShowData.TRIGGER_FULL_SCREEN,
                false,
                false,
                show.isKocVod
            )
        )
        ContainerUtils.S_CONTENT_CONTAINER?.liveShowView?.run {
            this.addLiveShowViewListener(liveShowViewListener)
        }
    }

    /**
     * Builds the page link from the OCC scheme and base URL plus "page/" and the page code; with
     * code "abc" it ends in "page/abc". The share screen opens in the menu overlay container,
     * sliding up.
     */
    fun sharePage() {
        val fragment = ShareFragment()
        val link = HKTVLibHostConfig.OCC_SCHEME + HKTVLibHostConfig.OCC_BASE_URL +
                "page/" + pageCode
        fragment.shareLink(link)
        FragmentUtils.transaction(
            fragmentManager, ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
            fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom
        )
    }

    /**
     * Receives events from the shared live-show view on behalf of one page. The view model actions
     * run only when this page's zone is current and a landing fragment is top-most, while the hero
     * player is handled outside that check.
     */
    private class CompPageLiveShowViewListener(
        private val heroShowView: HeroShowView,
        private val pagesLandingV2ViewModel: PagesLandingV2ViewModel,
        private val heroSliderPlayer: ExoPlayer?,
        private val zoneId: String?
    ) : ILiveShowView.LiveShowViewListener {
        /**
         * Set when switching to full screen stops a playing hero player, so the next back press
         * restarts it only if it was playing before.
         */
        private var isLiveShowViewStoppedHeroSliderPlayer = false
        override fun onLiveShowViewBackPressed(iLiveShowView: ILiveShowView?) {
            // Restores the rerun, grid and card slider players and the hero slider progress that
            // onLiveShowLayoutModeChanged paused.
            if (null != zoneId && FragmentUtils.isLandingFragmentOnTopMost() && ZoneUtils.getCurrentZoneId() == zoneId) {
                pagesLandingV2ViewModel.onAction(PagesLandingV2Action.ResumeReRunPlayer)
                pagesLandingV2ViewModel.onAction(PagesLandingV2Action.ResumeLiveShowGridPlayer)
                pagesLandingV2ViewModel.onAction(PagesLandingV2Action.ResumeHeroSliderProgress)
                pagesLandingV2ViewModel.onAction(PagesLandingV2Action.ResumePersonalizedCardSliderPlayer)
            }
            if (isLiveShowViewStoppedHeroSliderPlayer) {
                heroSliderPlayer?.play()
                isLiveShowViewStoppedHeroSliderPlayer = false
            }
        }

        /**
         * Closes the live-show view, reopens the hero view, seeks the hero player to the returned
         * time shift and turns hero live play back on. Under the zone check only the rerun and
         * grid players resume, not the slider progress or card slider.
         */
        override fun onEpgLiveShowBackPressed(
            epgCardSliderModelDto: LiveShowEpgCardSliderModelDto?,
            timeShiftMillisecond: Long
        ) {
            ContainerUtils.S_CONTENT_CONTAINER?.liveShowView?.closeView()
            heroShowView.isClosedView = false
            heroSliderPlayer?.seekTo(timeShiftMillisecond)
            pagesLandingV2ViewModel.onAction(PagesLandingV2Action.EnableHeroLivePlay(true))

            if (null != zoneId && FragmentUtils.isLandingFragmentOnTopMost() && ZoneUtils.getCurrentZoneId() == zoneId) {
                pagesLandingV2ViewModel.onAction(PagesLandingV2Action.ResumeReRunPlayer)
                pagesLandingV2ViewModel.onAction(PagesLandingV2Action.ResumeLiveShowGridPlayer)
            }
        }

        /**
         * The callbacks with empty bodies are not used by this page.
         */
        override fun onLiveShowProductClick(product: OCCProduct?) {}
        override fun onEpgLiveShowFullScreenButtonOnPressed(epgCardSliderModelDto: LiveShowEpgCardSliderModelDto?) {}
        /**
         * Any change of layout mode pauses the page media under the zone check; only a change to
         * full screen also stops the hero player, first noting whether it was playing.
         */
        override fun onLiveShowLayoutModeChanged(layoutMode: Int) {
            if (null != zoneId && FragmentUtils.isLandingFragmentOnTopMost() && ZoneUtils.getCurrentZoneId() == zoneId) {
                pagesLandingV2ViewModel.onAction(PagesLandingV2Action.StopReRunPlayer)
                pagesLandingV2ViewModel.onAction(PagesLandingV2Action.PauseLiveShowGridPlayer)
                pagesLandingV2ViewModel.onAction(PagesLandingV2Action.PauseHeroSliderProgress)
                pagesLandingV2ViewModel.onAction(PagesLandingV2Action.PausePersonalizedCardSliderPlayer)
            }
            if (layoutMode == ILiveShowView.LAYOUT_MODE_FULL_SCREEN) {
                isLiveShowViewStoppedHeroSliderPlayer = heroSliderPlayer?.isPlaying ?: false
                heroSliderPlayer?.stop()
            }
        }

        override fun onLiveShowRequestLogin() {}
        override fun onLiveShowPlay(iLiveShowView: ILiveShowView?, currentLayoutMode: Int, hasOtherStreamingLives: Boolean) {}
        override fun onLiveShowBannerClick(liveShowBanner: Banner?) {}
        override fun onRetryNoLiveShow() {}
        override fun onShareLiveShow(url: String?) {}
        override fun onCopyLiveShowPromoCodeClick(promoCode: String?) {}
        override fun onLiveShowViewClose() {
        }

        override fun onLiveShowVisibleViewSizeChanged(oldVisibleWidth: Int, columnIndex: Int) {}
    }

}
