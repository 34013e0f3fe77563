/*
 * Shows a Compose product detail page for one SKU and turns each action that page emits into
 * navigation, analytics pings or ViewModel actions. The SKU comes from the arguments bundle that
 * initArgs writes. onViewCreated sends a Refresh for that SKU to a ProductDetailViewModel, which
 * is built through this fragment's default factory and creation extras carrying four repositories.
 * The fragment passes itself to ProductDetailRevampScreenSurface, which can reach the internal
 * members: handleViewAction, handleTraction and the Compose state fields that the handlers write.
 * Most handlers push a fragment into a shared container with FragmentUtils.transaction or run a
 * deeplink through DeeplinkExecutor, and nearly all of them do nothing when fragmentActivity is
 * null.
 */
package com.talterio.android.hktvmall.ui.fragments.products

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.objects.occ.common.PDPPromotionInterface
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.ReactionType
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.UserActionType
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.UserReaction
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.ComposeEdgeToEdgeFragment
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment
import com.talterio.android.hktvmall.ui.fragments.ShareFragment
import com.talterio.android.hktvmall.ui.fragments.community.ProductAnswerFragment
import com.talterio.android.hktvmall.ui.fragments.leaderboard.LeaderboardPageFragment
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment
import com.talterio.android.hktvmall.ui.fragments.pppStreet.PersonalPriceStreetFragment
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.IGenericEvent
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpRevampAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.ProductDetailViewModel
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel.AccButtonCase
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel.BottomMenuAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.error.handling.PdpErrorAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.koc.KocAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.koc.KocPostItem
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.qna.QAAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review.ReviewAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review.SelectedReportData
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media.MediaAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media.MediaItem
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ProductBriefAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.warranty.ExtendWarrantyAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion.PromoEntry0Mock
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion.PromoSectionAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion.RealPromo
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store.SameStoreAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.similar.SimilarSkuAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.TopBarAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.TopBarMode
import com.talterio.android.hktvmall.ui.fragments.promotion.BundlePromotionFragment
import com.talterio.android.hktvmall.ui.fragments.promotion.PerfectPartnerPromotionFragment
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment
import com.talterio.android.hktvmall.ui.fragments.stores.StoreEnhancedFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper

class ProductDetailFragmentRevamp : ComposeEdgeToEdgeFragment(), HasDefaultViewModelProviderFactory {

    /**
     * Base analytics screen name; getGAScreenName appends the SKU to it when there is one.
     */
    private val GA_SCREENNAME = "product_details"

    /**
     * Appends the SKU only when it is non-blank. For example, skuId "H001" gives
     * "product_details_H001", while a null, empty or whitespace-only skuId gives
     * "product_details".
     */
    override fun getGAScreenName(): String {
        return skuId?.let {
            if (it.isNotBlank()) "${GA_SCREENNAME}_$skuId" else GA_SCREENNAME
        } ?: GA_SCREENNAME
    }

    /**
     * Set inside onCreateView and cleared in onDestroyView, so it is non-null only while a view
     * exists; it is kept so the composition can be disposed explicitly.
     */
    private var composeView: ComposeView? = null
    /**
     * Lazy, so the handler is built on the first add-to-my-list click and reads fragmentActivity
     * at that moment rather than at construction, when the fragment has no activity yet.
     */
    private val addWishlistHandler: DefaultAddWishlistHandler by lazy { DefaultAddWishlistHandler(fragmentActivity) }

    // region Initialization
    private val skuId: String? by lazy {
        // Read from the bundle once, on first access, then cached. initArgs must run before
        // anything reads skuId (getGAScreenName or onViewCreated), because a bundle swapped in
        // later is never seen.
        arguments.getString(KEY_SKU_ID)
    }

    /**
     * Replaces the whole arguments bundle with one holding only the SKU under KEY_SKU_ID. Call
     * this before the fragment is added, since skuId is read lazily from this bundle.
     */
    fun initArgs(sku: String) {
        arguments = bundleOf(KEY_SKU_ID to sku)
    }

    /**
     * ProductDetailRevampViewModelFactoryProvider is passed as the lazy initializer itself, so it
     * is invoked once and its returned factory is reused for every ViewModelProvider lookup on
     * this fragment.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory by lazy(
        ProductDetailRevampViewModelFactoryProvider
    )

    /**
     * Because the fragment implements HasDefaultViewModelProviderFactory, ViewModelProvider(this)
     * hands these extras to the factory. The ViewModel gets its OCC, product, community and KOC
     * repositories from the application object under ProductDetailViewModel's keys. The extras are
     * built once, on first ViewModel creation.
     */
    override val defaultViewModelCreationExtras: CreationExtras by lazy {
        MutableCreationExtras().apply {
            set(
                ProductDetailViewModel.KEY_SKU_REPO,
                hktvmallApplicatiion().occRepository
            )

            set(
                ProductDetailViewModel.KEY_SKU_REPO_MAPI,
                hktvmallApplicatiion().productRepository
            )

            set(
                ProductDetailViewModel.KEY_COMMUNITY_REPO,
                hktvmallApplicatiion().communityRepository
            )

            set(
                ProductDetailViewModel.KEY_KOC_REPO,
                hktvmallApplicatiion().kocRepository
            )
        }
    }

    /**
     * Lazy, so the ViewModel is first created when onViewCreated dispatches Refresh or when
     * another handler first uses it. ViewModelProvider(this) uses the factory and extras above and
     * returns the same instance for this owner on later lookups.
     */
    internal val viewModel: ProductDetailViewModel by lazy {
        ViewModelProvider(this)[ProductDetailViewModel::class.java]
    }

    // endregion

    // region Compose State

    /**
     * State: is menu bar opened
     *
     */
    internal var isMenuBarOpen: Boolean by mutableStateOf(true)
        /**
         * Only onScrollDirectionChanged writes this. It starts true so the menu bar shows before
         * the first scroll, and it always moves together with the global menubar container.
         */
        private set

    /**
     * Top bar mode
     *
     */
    internal var topBarMode: TopBarMode by mutableStateOf(TopBarMode.OVERLAY)
        /**
         * Only handleViewAction writes this, when it receives OnToolBarChanged. It starts as
         * OVERLAY until the screen reports another mode.
         */
        private set

    /**
     * Image Viewer
     *
     */

    internal var showImageViewer by mutableStateOf(false)
    /**
     * Set by handleMediaAction from mediaList.indexOf, so it becomes -1 when the clicked item is
     * not in the list. showImageViewer, declared just above, has no private setter, so code
     * outside the fragment can also set it.
     */
    internal var selectedImageIndex by mutableIntStateOf(0)
        private set
    /**
     * Replaced with the action's list on each in-screen media click. Because the property is
     * backed by mutableStateOf, assigning it recomposes any readers.
     */
    internal var mediaList by mutableStateOf(emptyList<MediaItem>())
        private set

    // endregion

    // region View Life Cycle
    @Deprecated("Deprecated in Java")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The result of the super call is discarded; this method returns its own ComposeView
        // instead.
        super.onCreateView(inflater, container, savedInstanceState)
        // Built on fragmentActivity as its context, so it needs an attached activity when the view
        // is created.
        return ComposeView(fragmentActivity).apply {
            // The composition is disposed when the view leaves the window or is released from a
            // pool; onDestroyView also disposes it explicitly as a second path.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                // The surface factory receives this fragment, which is how the Compose tree
                // reaches the fragment's state fields and internal handlers.
                CompositionLocalProvider(
                    content = ProductDetailRevampScreenSurface(this@ProductDetailFragmentRevamp)
                )

            }
            // Stores the reference so onDestroyView can dispose this exact view's composition.
            composeView = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Explicit disposal, then clearing the field, so no composition or view is kept once the
        // view is destroyed.
        composeView?.disposeComposition()
        composeView = null
    }


    @Deprecated("Deprecated in Java")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so coming back to this fragment from the back stack asks
        // the ViewModel to refresh again. A null skuId is passed on unchanged.
        viewModel.onAction(PdpRevampAction.Refresh(skuId = skuId))
    }

    // endregion

    // region View Action side effects
    private fun handelErrorAction(action: PdpErrorAction) {
        // Maps the buttons on the error state. Back goes through the activity's back handling and
        // is skipped when the fragment is detached; the customer service button has no effect
        // here.
        when (action) {
            PdpErrorAction.OnClickBack.INSTANCE ->
                fragmentActivity?.onBackPressed()

            PdpErrorAction.OnClickCustomService.INSTANCE -> {}
            PdpErrorAction.OnHomeClick.INSTANCE ->
                openHomeZone()

            PdpErrorAction.OnSearchRequest.INSTANCE ->
                openSearchPanel()
        }
    }

    /**
     * Only post clicks are handled; "view all" is ignored.
     */
    private fun handleKocAction(action: KocAction) {
        when (action) {
            is KocAction.OnClickPost ->
                handleKocPostEvent(action.kocPostItem)
            is KocAction.OnClickViewAll -> {}
        }
    }

    /**
     * A null post is ignored. Image and Video posts open their postUrl as a deeplink, while VOD
     * posts open the full-screen player by postUuid; a null URL or UUID stops inside those
     * helpers.
     */
    private fun handleKocPostEvent(kocPostItem: KocPostItem?) {
        if (kocPostItem == null) return
        when (kocPostItem) {
            is KocPostItem.Image,
            is KocPostItem.Video,
                ->
                goToKocPost(kocPostItem.kocPost.postContent?.postUrl)
            is KocPostItem.VOD ->
                goToFullScreenPlayer(kocPostItem.kocPost.postContent?.postUuid)
        }
    }

    private fun handleReportReview(data: SelectedReportData) {
        // selectedIndex indexes extraOptionPositionList directly, with no range check, and the
        // same index is used on originReasons below. For example, selectedIndex 2 with extra
        // options [null, null, "HIDE"] sends a hide reaction, while a null or empty entry at index
        // 2 reports using originReasons[2].id.
        val reportOption = data.extraOptionPositionList[data.selectedIndex]
        if (!reportOption.isNullOrEmpty()) {
            // When the option is not empty, only "HIDE" is acted on, and other non-empty options
            // do nothing. isActive is the inverse of isHidden, so the same action both hides and
            // unhides.
            if (reportOption == "HIDE") {
                data.run {
                    sendUserReaction(
                        UserReaction(
                            reaction = ReactionType.HIDE,
                            sourceId = reviewId,
                            source = UserActionType.REVIEW,
                            isActive = !isHidden,
                        )
                    )
                }
            }
        } else {
            // submitReportReview drops the request when the review id is empty or the index has no
            // matching reason, because getOrNull gives null for an index past the end.
            data.run {
                submitReportReview(
                    reviewId = reviewId,
                    reasonId = originReasons.getOrNull(selectedIndex)?.id
                )
            }
        }
        // The report dialog is closed on every path, including a non-empty option other than
        // "HIDE" where nothing is sent.
        dismissReport()
    }

    /**
     * A question click opens that question's answers in an overlay; "view all" opens the question
     * list for the product.
     */
    private fun handleQAAction(action: QAAction) {
        when (action) {
            is QAAction.OnClickQuestion ->
                gotoAnswerPage(action.questionId)
            is QAAction.OnClickViewAll ->
                goToQuestion(action.sku)
        }
    }

    /**
     * Cart and notify-me clicks end in accessAddCartHelper, each with its own ping list name.
     * Store link, enquiry and my-list clicks open pages or handlers, and quantity buttons go to
     * the ViewModel.
     */
    private fun handleBottomMenuAction(action: BottomMenuAction) {
        when (action) {
            is BottomMenuAction.OnClickCart ->
                addCart(action.sku, action.amount, action.includedExtendedWarranty)
            is BottomMenuAction.OnClickDisplayStore ->
                handleDisplayStoreLink(action.url)
            is BottomMenuAction.OnClickEnquiry ->
                openEnquiry(action.sku)
            is BottomMenuAction.OnClickNotifyMeOwnStock ->
                notifyMe(action.sku)
            is BottomMenuAction.OnClickAddToMyList ->
                addToMyList(action.sku)
            is BottomMenuAction.OnClickAcc ->
                changeAmount(action.action)
        }
    }

    /**
     * The report flow runs in three steps: "more" fetches reasons through the ViewModel, choosing
     * a reason submits it or hides the review, and cancel only dismisses the dialog.
     */
    private fun handleReviewAction(action: ReviewAction) {
        when (action) {
            is ReviewAction.OnClickViewAll ->
                goAllReviewsPage(action.sku)
            is ReviewAction.OnClickLike ->
                onClickReviewLikeIcon(action.isBlocked, action.userReaction)
            is ReviewAction.OnClickMore ->
                onClickReviewMoreIcon(action.reviewId)
            is ReviewAction.OnClickImage ->
                onClickReviewsImage(action.images)

            is ReviewAction.OnSelectReportReason ->
                handleReportReview(action.data)
            is ReviewAction.OnCancelReport ->
                dismissReport()
        }
    }

    /**
     * OnMediaClick opens the viewer inside this Compose screen by updating the three state fields.
     * OnMediaClickLegacy pushes a separate ProductPhotoFragment instead.
     */
    private fun handleMediaAction(action: MediaAction) {
        when (action) {
            is MediaAction.OnMediaClick ->
                action.run {
                    // This needs the this@ qualifier: inside action.run, an unqualified mediaList
                    // means the action's own property, so without it the assignment would not
                    // reach the fragment's state.
                    this@ProductDetailFragmentRevamp.mediaList = mediaList
                    // Example: for a list [imgA, vidB, imgC] and a click on imgC, the index is 2;
                    // an item missing from the list gives -1.
                    selectedImageIndex = mediaList.indexOf(mediaItem)
                    // Opens the viewer after the list and index are set, in the same handler call.
                    showImageViewer = true
                }

            is MediaAction.OnMediaClickLegacy ->
                action.run {
                    // Passes the action's callback through, so the photo page reports the last
                    // viewed index back to the caller.
                    goToEnlargeView(
                        item = mediaItem,
                        list = mediaList,
                        lastIdxChanged = lastIdxChanged
                    )
                }
        }
    }

    /**
     * Variant clicks reload this same fragment with the new SKU through refreshPdp instead of
     * pushing a new page. Store clicks, category clicks and banner clicks open other pages or
     * deeplinks.
     */
    private fun handleProductBriefAction(action: ProductBriefAction) {
        when (action) {
            is ProductBriefAction.OnBMSMAddCart ->
                addCartBMSM(action.sku, action.amount)
            is ProductBriefAction.OnLeaderboardClick -> {
                action.run {
                    // The argument order changes here: openLeaderboardPage takes the primary
                    // category first, but it passes it last to setLeaderboardPage.
                    openLeaderboardPage(primaryCat, leaderboardType, leaderboardCode)
                }
            }
            is ProductBriefAction.OnMainlandShippingBannerClick ->
                openMainlandClickThrough()
            is ProductBriefAction.OnPPPBannerClick ->
                openPersonalPriceLanding()
            is ProductBriefAction.OnPPPUserMaxClick ->
                openPersonalPriceTnc(action.url)
            is ProductBriefAction.OnPlusBannerClick ->
                openPlusMembershipPage(action.isPlusMember)
            is ProductBriefAction.OnProductCategoryClick ->
                openCatSearch(action.primaryCat)
            is ProductBriefAction.OnStoreClick ->
                goToStorePage(action.storeId)
            is ProductBriefAction.OnVariantClick ->
                refreshPdp(action.skuId)

            is ProductBriefAction.OnExtendedWarrantyAction ->
                handleExtendWarrantyAction(action.warrantyAction)
            is ProductBriefAction.OnTraction ->
                handleTraction(action.traction)
        }
    }

    /**
     * The checkbox state is sent to the ViewModel; "more detail" opens the given URL as a
     * deeplink.
     */
    private fun handleExtendWarrantyAction(action: ExtendWarrantyAction) {
        when (action) {
            is ExtendWarrantyAction.OnClickCheckBox -> {
                onClickExtendWarrantyCheckbox(action.selected)
            }
            is ExtendWarrantyAction.OnClickMoreDetail -> {
                accessWarrantyDetail(action.url)
            }
        }
    }

    /**
     * Entry clicks route on the item type; icon clicks act only for rule entries of the threshold
     * type; traction events go to handleTraction.
     */
    private fun handlePromoAction(action: PromoSectionAction) {
        when (action) {
            is PromoSectionAction.OnEntryClick -> {
                when (action.item) {
                    is PromoEntry0Mock -> {
                        // A mock entry shows a fixed toast and does nothing else.
                        ToastUtils.showShort("Click on PromoEntry0Mock.")
                    }
                    is RealPromo -> {
                        // Checking action.item a second time lets each branch use the RealPromo
                        // subtype's own fields, such as clickThroughUrl or the whole rule.
                        when (action.item) {
                            is RealPromo.PromoEntry1HighOrderMkt -> goToPromoMkt(action.item.clickThroughUrl)
                            is RealPromo.PromoEntry2HighOrderPic -> goToPromoPic(action.item.clickThroughUrl)
                            is RealPromo.PromoEntry3Rule -> goToPromoRule(action.item)
                        }
                    }
                }
            }
            is PromoSectionAction.OnIconClick -> {
                // Only the icon of a PromoEntry3Rule reacts. For every other item, including mocks
                // and unknown types, an icon click does nothing.
                when (action.item) {
                    is RealPromo -> {
                        when (action.item) {
                            is RealPromo.PromoEntry1HighOrderMkt -> {}
                            is RealPromo.PromoEntry2HighOrderPic -> {}
                            is RealPromo.PromoEntry3Rule -> {
                                // Other rule types (bundle, perfect partner, category) ignore icon
                                // clicks, although the same entries do navigate on an entry click.
                                if (action.item.promotionType == PDPPromotionInterface.PromotionType.THRESHOLD_PROMO) {
                                    goToPromoRuleByIcon(action.item)
                                }
                            }
                        }
                    }
                    is PromoEntry0Mock -> {}
                    else -> {}
                }
            }
            is PromoSectionAction.OnTraction -> handleTraction(action.traction)
        }
    }

    /**
     * "More" runs a category search with the given query; a SKU click opens another product page
     * through DefaultShowProductHandler.
     */
    private fun handleSimilarSkuAction(action: SimilarSkuAction) {
        when (action) {
            is SimilarSkuAction.OnClickMore ->
                goSimilarMorePage(action.query)
            is SimilarSkuAction.OnClickSku ->
                openRevampPdp(action.sku)
            is SimilarSkuAction.OnTraction ->
                handleTraction(action.traction)
        }
    }

    /**
     * The rapid cart and notify actions use the same helper as the bottom menu but with different
     * ping list names. Home and dismiss are objects compared by equality.
     */
    private fun handleTopBarAction(action: TopBarAction) {
        when (action) {
            is TopBarAction.OnClickCartRapid ->
                addCartRapid(action.sku, action.includedExtendedWarranty)
            is TopBarAction.OnClickDisplayStore ->
                handleDisplayStoreLink(action.url)
            // Goes to the home zone through DefaultHomeHandler; nothing happens without an
            // activity.
            TopBarAction.OnClickHome ->
                openHomeZone()
            is TopBarAction.OnClickNotifyMeOwnStockRapid ->
                notifyMeRapid(action.sku)
            is TopBarAction.OnClickSearch ->
                openSearchPanel()
            is TopBarAction.OnClickShare ->
                openSharePage(action.sku)
            // Dismiss pops this fragment through FragmentUtils.backPressed on the activity's
            // fragment manager, skipped when the fragment is detached.
            TopBarAction.OnDismissPage ->
                fragmentActivity?.let { fragmentActivity ->
                    FragmentUtils.backPressed(fragmentActivity.fragmentManager, this)
                }
        }
    }

    private fun handleSameStoreAction(action: SameStoreAction) {
        when (action) {
            is SameStoreAction.OnClickProduct ->
                openRevampPdp(action.sku)
            is SameStoreAction.OnClickProductPromo ->
                fragmentActivity?.let {
                    // The promotion handler takes the SKU as its argument and runs straight away
                    // on the current activity.
                    DefaultShowPromotionHandler(it).apply {
                        setArgument(action.sku)
                    }.run()
                }
            is SameStoreAction.OnGoToStoreLink ->
                action.storeId?.let {
                    // A null storeId is skipped here, and goToStorePage also drops blank ids.
                    goToStorePage(it)
                }
            // Logo clicks have no effect.
            SameStoreAction.OnLogoClick -> {}
            is SameStoreAction.OnTraction ->
                handleTraction(action.traction)
        }
    }

    /**
     * Chat entry clicks are sent as generic events, and each Kafka family has its own helper.
     * Add-to-cart events are not pinged from this screen. View item pings send the SKU with the
     * fixed arguments "", 1 and "pdp", and any other traction type is ignored.
     */
    internal fun handleTraction(traction: PdpTraction) {
        when (traction) {
            is PdpTraction.ClickChatEntry ->
                pingGenericEvent(traction as IGenericEvent)

            is PdpTraction.ProductBriefCardKafka ->
                tractionProductBriefCard(traction)

            is PdpTraction.PdpAdd2CartKafka -> {
                // Not pinged from this screen
            }

            is PdpTraction.PromotionKafka ->
                tractionPromotion(traction)

            is PdpTraction.SameStoreSkuKafka ->
                tractionSameStoreSku(traction)

            is PdpTraction.SimilarSkuKafka ->
                tractionSimilarSku(traction)

            is PdpTraction.ScreenViewKafka ->
                fragmentActivity?.let { fragmentActivity ->
                    KafkaUtils.pingScreenView(
                        fragmentActivity,
                        traction.screenName
                    )
                }
            is PdpTraction.ViewItem ->
                fragmentActivity?.let { fragmentActivity ->
                    KafkaUtils.pingViewItem(
                        fragmentActivity,
                        traction.sku,
                        "",
                        1,
                        "pdp"
                    )
                }

            else -> {}
        }
    }

    /**
     * Every listed brief-card click goes to the same generic event ping; the event object itself
     * carries category, action and label.
     */
    private fun tractionProductBriefCard(kafka: PdpTraction.ProductBriefCardKafka) {
        when (kafka) {
            is PdpTraction.ProductBriefCardKafka.ClickPPP,
            is PdpTraction.ProductBriefCardKafka.ClickPlus,
            is PdpTraction.ProductBriefCardKafka.ClickTopSkuLabel,
            is PdpTraction.ProductBriefCardKafka.ClickTopSkuLabelByLeaderboard,
            is PdpTraction.ProductBriefCardKafka.ClickMspDeliveryLabel,
            is PdpTraction.ProductBriefCardKafka.ClickMspFreeShipping,
            is PdpTraction.ProductBriefCardKafka.ClickEwSeeMore,
                ->
                pingGenericEvent(kafka)
        }
    }

    /**
     * View and select events share one ping path; the event's own isViewAction value tells
     * KafkaUtils which kind it is.
     */
    private fun tractionPromotion(kafka: PdpTraction.PromotionKafka) {
        when (kafka) {
            is PdpTraction.PromotionKafka.ViewPromotionBanner,
            is PdpTraction.PromotionKafka.ViewPromotionPopUp,
                ->
                pingPromotion(kafka)

            is PdpTraction.PromotionKafka.SelectPromotionBanner,
            is PdpTraction.PromotionKafka.SelectPromotionPopUp,
                ->
                pingPromotion(kafka)
        }
    }

    private fun pingPromotion(kafka: PdpTraction.PromotionKafka) {
        fragmentActivity?.let { fragmentActivity ->
            kafka.run {
                // Builds a single-item promotion list from the event's name, slot, reference id
                // and link, and sends it with the creative and street names.
                KafkaUtils.pingPromotion(
                    fragmentActivity,
                    isViewAction,
                    creativeName,
                    streetName,
                    KafkaUtils.getItemsForSingleItemPromotion(
                        promotionName,
                        creativeSlot,
                        mabsRefId,
                        clickThroughLink
                    )
                )
            }
        }
    }

    /**
     * A select event sends a one-item list with the clicked product, its index in the list and the
     * module and street names. A view-list event sends a one-item list in the same way.
     */
    private fun tractionSimilarSku(kafka: PdpTraction.SimilarSkuKafka) {
        when (kafka) {
            is PdpTraction.SimilarSkuKafka.SelectItemSimilar -> {
                fragmentActivity?.let { fragmentActivity ->
                    with(kafka) {
                        // The fixed "", 1 and trailing "" arguments are sent unchanged for each
                        // similar-item select.
                        KafkaUtils.pingSelectItem(
                            fragmentActivity,
                            listOf(occProduct),
                            indexOfList,
                            "",
                            1,
                            itemListName,
                            moduleName,
                            streetName,
                            ""
                        )
                    }
                }
            }

            is PdpTraction.SimilarSkuKafka.ViewItemListSimilar ->
                fragmentActivity?.let { fragmentActivity ->
                    with(kafka) {
                        // The positional flags false and true and the empty strings are fixed for
                        // each similar-item impression; only the product, index and names vary.
                        KafkaUtils.pingViewItemList(
                            fragmentActivity,
                            listOf(occProduct),
                            indexOfList,
                            false,
                            "",
                            moduleName,
                            "",
                            streetName,
                            itemListName,
                            true,
                            ""
                        )
                    }
                }
        }
    }

    /**
     * Uses the same ping shape as the similar-SKU events, so the two carousels differ only in the
     * names they carry.
     */
    private fun tractionSameStoreSku(kafka: PdpTraction.SameStoreSkuKafka) {
        when (kafka) {
            is PdpTraction.SameStoreSkuKafka.SelectItemSame -> {
                fragmentActivity?.let { fragmentActivity ->
                    with(kafka) {
                        KafkaUtils.pingSelectItem(
                            fragmentActivity,
                            listOf(occProduct),
                            indexOfList,
                            "",
                            1,
                            itemListName,
                            moduleName,
                            streetName,
                            ""
                        )
                    }
                }
            }

            is PdpTraction.SameStoreSkuKafka.ViewItemListSame ->
                fragmentActivity?.let { fragmentActivity ->
                    with(kafka) {
                        // The same fixed positional arguments as the similar-SKU impression ping
                        // are used here.
                        KafkaUtils.pingViewItemList(
                            fragmentActivity,
                            listOf(occProduct),
                            indexOfList,
                            false,
                            "",
                            moduleName,
                            "",
                            streetName,
                            itemListName,
                            true,
                            ""
                        )
                    }
                }
        }
    }

    /**
     * The single entry point for screen actions. Toolbar mode and scroll changes update Compose
     * state directly; each other family goes to its own handler, and OnTraction goes to
     * handleTraction.
     */
    internal fun handleViewAction(action: PdpRevampViewAction) {
        when (action) {
            is PdpRevampViewAction.OnClickLegacyPdp ->
                openLegacyPdp(action.sku)

            is PdpRevampViewAction.OnTopBarAction ->
                handleTopBarAction(action.action)

            is PdpRevampViewAction.OnBottomMenuAction ->
                handleBottomMenuAction(action.action)

            is PdpRevampViewAction.OnToolBarChanged ->
                topBarMode = action.topTopBarMode

            is PdpRevampViewAction.OnScrollDirectionChanged ->
                onScrollDirectionChanged(action.scrollDirection)

            is PdpRevampViewAction.OnMediaAction ->
                handleMediaAction(action.action)
            is PdpRevampViewAction.OnSimilarSkuAction ->
                handleSimilarSkuAction(action.action)
            is PdpRevampViewAction.OnPromoAction ->
                handlePromoAction(action.action)
            is PdpRevampViewAction.OnProductBriefSectionAction ->
                handleProductBriefAction(action.action)
            is PdpRevampViewAction.OnSameStoreAction ->
                handleSameStoreAction(action.action)
            is PdpRevampViewAction.OnReviewAction ->
                handleReviewAction(action.action)
            is PdpRevampViewAction.OnKocAction ->
                handleKocAction(action.action)
            is PdpRevampViewAction.OnQAAction ->
                handleQAAction(action.action)
            is PdpRevampViewAction.OnErrorAction ->
                handelErrorAction(action.action)
            is PdpRevampViewAction.OnTraction ->
                handleTraction(action.action)
        }
    }

    // endregion

    // region Helpers
    private fun getFragmentBundle(): String {
        // Returns the tag of this fragment's bundle, or an empty string when FragmentUtils finds
        // none.
        return FragmentUtils.findFragmentBundle(this)?.tag.orEmpty()
    }

    private fun onClickExtendWarrantyCheckbox(selected: Boolean) {
        // The ViewModel owns the extended-warranty selection; this method only forwards the new
        // checkbox value.
        viewModel.onAction(action = PdpRevampAction.SelectExtendedWarranty(isSelected = selected))
    }

    internal fun onScrollDirectionChanged(direction: ScrollDirection) {
        // DOWN hides the menu bar and UP shows it, each step updating the local state and the
        // global menubar container together. Any other direction leaves both as they are.
        when (direction) {
            ScrollDirection.DOWN -> {
                isMenuBarOpen = false
                ContainerUtils.S_MENUBAR_CONTAINER.close()
            }
            ScrollDirection.UP -> {
                isMenuBarOpen = true
                ContainerUtils.S_MENUBAR_CONTAINER.open()
            }
            else -> {}
        }
    }

    private fun onClickReviewLikeIcon(isBlocked: Boolean, userReaction: UserReaction) {

        // A blocked user only gets a toast and no reaction is sent.
        if (isBlocked) {
            ToastUtils.showLong(ContextCompat.getString(context, R.string.community_blocked_reaction))
            return
        }

        // A user who is not logged in, or is logged in as a guest, must log in first.
        if (!HKTVLib.isLoggedIn() || TokenUtils.getInstance().occTokenPackage.isGuestAccount) {
            // Opens LoginFragment with mode 36 and sends the reaction only from the success
            // callback.
            requireLogin(36) {
                sendUserReaction(userReaction)
            }
        } else {
            sendUserReaction(userReaction)
        }
    }

    private fun onClickReviewMoreIcon(reviewId: String?) {
        if (reviewId == null) {
            return
        }
        // Asks the ViewModel for the report reasons of this review; a null id stops earlier.
        viewModel.onAction(PdpRevampAction.GetReportReasonList(reviewId))
    }

    private fun dismissReport() {
        viewModel.onAction(PdpRevampAction.DismissReport)
    }

    private fun onClickReviewsImage(images: List<String>?) {
        if (images == null) {
            return
        }

        // Review photos open in review mode with the image list; a null list opens nothing.
        val productPhotoFragment = ProductPhotoFragment(ProductPhotoFragment.MODE_REVIEW, 1).apply {
            setList(images)
        }
        // Pushed into the logon container with a slide from the bottom, the same container used by
        // the login page.
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_LOGON_CONTAINER,
            ContainerUtils.S_LOGON_CONTAINER_RESID,
            productPhotoFragment,
            true,
            false,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom
        )
    }

    private fun openSearchPanel() {
        // Opens the search panel through its handler; nothing happens without an activity.
        fragmentActivity?.let { fragmentActivity ->
            DefaultShowSearchPanelHandler(fragmentActivity).run()
        }
    }

    private fun openMainlandClickThrough() {
        // An empty configured URL becomes null here, the same as a missing one.
        val mainlandUrl = HKTVmallHostConfig.MAINLAND_CLICK_THROUGH?.takeIf { url ->
            url.length > 0 }
        fragmentActivity?.let { activity ->
            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(mainlandUrl)).run {
                // The mainland link may open outside the app in an external browser.
                setAllowExternalBrowser(true)
                execute()
            }
        }
    }

    /**
     * Closes the whole logon container, which holds the login page and the photo viewers pushed by
     * this fragment.
     */
    internal fun closeLoginPage() {
        ContainerUtils.S_LOGON_CONTAINER.close()
    }

    private fun refreshPdp(skuId: String?) {
        // Reloads this fragment in place through the same Refresh action that onViewCreated uses.
        viewModel.onAction(PdpRevampAction.Refresh(skuId = skuId))
    }

    private fun goAllReviewsPage(sku: OCCProduct?) {
        sku?.run {
            val fragment: HKTVInternetFragment
            // When the review wall endpoint is configured, the community review pager opens;
            // otherwise the older ProductReviewFragment opens with the product.
            if (!HKTVLibHostConfig.COMMUNITY_GET_REVIEW_WALL_BY_PRODUCT.isNullOrEmpty()) {
                val communityProductReviewFragmentPager: CommunityProductReviewFragmentPager = CommunityProductReviewFragmentPager().apply {
                    arguments = Bundle().apply {
                        // The pager reads the product id, base product id and primary category
                        // code under these bundle keys.
                        putString("product-id-key", sku.id)
                        putString("product-key", sku.baseProductId)
                        putString("product-primary-cat-key", sku.primaryCatCode)
                    }
                    setIsFromPDP(true)
                }
                fragment = communityProductReviewFragmentPager
            } else {
                fragment = ProductReviewFragment().apply { setProduct(sku) }
            }
            // Pushed into the content container with a slide from the right.
            FragmentUtils.transaction(
                fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
            )
        }
    }

    private fun goToKocPost(linkURL: String?) {
        // Null or empty links are skipped; the later safe calls also skip a parse or executor
        // result that is null.
        linkURL?.takeIf { it.isNotEmpty() }?.run {
            fragmentActivity?.let { activity ->
                DeeplinkParser.Parse(this)?.let { deeplink ->
                    DeeplinkExecutor.Create(activity, deeplink)?.run {
                        setAllowExternalBrowser(true)
                        execute()
                    }
                }
            }
        }
    }

    private fun goToFullScreenPlayer(postUUID: String?) {

        // Null or empty UUIDs return early, before any URL is built.
        if (postUUID.isNullOrEmpty()) return

        // Builds a live-show deeplink for a KOC video-on-demand post with an empty third argument
        // and a "mypage" fourth argument, then runs it with external browsing allowed.
        val url = HKTVLibHostConfig.getLiveShowDeepLinkUrl(
            postUUID,
            LiveShow.LiveShowAppType.KOC_VOD,
            "",
            "mypage",
        )
        val deeplink = DeeplinkParser.Parse(url)
        DeeplinkExecutor.Create(fragmentActivity, deeplink).run {
            setAllowExternalBrowser(true)
            execute()
        }
    }

    private fun goToPromoMkt(url: String?) {
        // Blank URLs are skipped. Marketing entries may open in an external browser, unlike
        // picture entries below.
        url?.takeIf { it.isNotBlank() }?.run {
            fragmentActivity?.let { activity ->
                DeeplinkParser.Parse(this)?.let { deeplink ->
                    DeeplinkExecutor.Create(activity, deeplink)?.run {
                        setAllowExternalBrowser(true)
                        execute()
                    }
                }
            }
        }
    }

    private fun goToPromoPic(url: String?) {
        url?.takeIf { it.isNotBlank() }?.run {
            fragmentActivity?.let { activity ->
                DeeplinkParser.Parse(this)?.let { deeplink ->
                    DeeplinkExecutor.Create(activity, deeplink)?.run {
                        // Picture entries run the same deeplink path but with external browsing
                        // turned off.
                        setAllowExternalBrowser(false)
                        execute()
                    }
                }
            }
        }
    }

    private fun goToPromoRule(rule: RealPromo.PromoEntry3Rule) {
        val promoCode = rule.promoCode
        // Returns without navigating when the rule has no promotion type or no fragment manager is
        // available.
        val promotionType = rule.promotionType ?: return
        val activityFragmentManager = fragmentActivity.fragmentManager ?: return

        // Picks the destination by promotion type: threshold and category promos open search
        // results, bundle promos open the bundle page and perfect-partner promos open the partner
        // page. The perfect-partner page gets the promo code only when it is non-null.
        val fragment: HKTVInternetFragment = when (promotionType) {
            PDPPromotionInterface.PromotionType.THRESHOLD_PROMO ->
                SearchResultFragment().apply { searchPromotion(promoCode) }
            PDPPromotionInterface.PromotionType.BUNDLE_PROMO ->
                BundlePromotionFragment().apply { setPromoCode(promoCode) }
            PDPPromotionInterface.PromotionType.PERFECT_PARTNER_PROMO ->
                PerfectPartnerPromotionFragment().apply {
                    if (promoCode != null) {
                        setPromoCode(promoCode)
                    }
                }
            PDPPromotionInterface.PromotionType.CATEGORY_PROMO ->
                SearchResultFragment().apply { searchQuery("", promoCode, OCCSearchTypeEnum.CATEGORY) }
        }
        // Pushed into the content container with the fragment manager read at the start of this
        // method.
        FragmentUtils.transaction(
            activityFragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            fragment,
            true,
            false,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        )
    }

    private fun goToPromoRuleByIcon(rule: RealPromo.PromoEntry3Rule) {
        // Opens a product page for a new OCCProduct whose id is the rule's promoImageCode; a null
        // or blank code opens nothing.
        rule.promoImageCode?.takeIf { it.isNotBlank() }?.let { promoImageCode ->
            openRevampPdp(OCCProduct().apply { id = promoImageCode })
        }
    }

    private fun goSimilarMorePage(query: String?) {
        // Needs both an activity and a non-empty query; a search is never started with an empty
        // string.
        val fragmentActivity: Activity = this.fragmentActivity ?: return
        val search = query?.takeIf { s -> s.isNotEmpty() } ?: return

        val resultFragment = SearchResultFragment()
        // The query is searched as a category-type search.
        resultFragment.searchQuery(search, OCCSearchTypeEnum.CATEGORY)
        FragmentUtils.transaction(
            fragmentActivity.fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            resultFragment, true, false, R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        )
    }

    /**
     * initIdx defaults to the clicked item's position in the whole mixed list. Both flags default
     * to true, so the legacy media path uses the "bring video" branch and the bottom slide.
     */
    private fun goToEnlargeView(
        item: MediaItem,
        list: List<MediaItem>,
        lastIdxChanged: (Int) -> Unit,
        initIdx: Int = list.indexOf(item),
        isHeroCollection: Boolean = true,
        shouldBringVideoToModule: Boolean = true,
    ) {
        fragmentActivity?.let { fragmentActivity ->
            val images = list.filterIsInstance<MediaItem.Image>().map { it.url }
            // With no videos, the list becomes null rather than empty.
            val videos = list.filterIsInstance<MediaItem.Video>().map { it.videoUrl }
                .takeUnless { it.isEmpty() }
            // Only a clicked Video has a target position; clicking an image leaves this null.
            val targetPosition = (item as? MediaItem.Video)?.targetPosition

            // When videos are brought to the module and the clicked item is a video, the photo
            // page gets its target position. Otherwise the index is shifted past the videos: for
            // example, 2 videos and initIdx 1 with the flag false gives start index 3.
            if (shouldBringVideoToModule && targetPosition != null) {
                ProductPhotoFragment(ProductPhotoFragment.MODE_PDP, initIdx, targetPosition)
            } else {
                // Without bringing videos forward, images come after the videos in the viewer
                ProductPhotoFragment(ProductPhotoFragment.MODE_PDP, if (shouldBringVideoToModule) initIdx else (videos?.size ?: 0) + initIdx)
            }.apply {
                // Every page change is forwarded to lastIdxChanged, so the calling section can
                // sync its own carousel.
                this.setLastIndexListener { index ->
                    lastIdxChanged(index)
                }
                this.setList(images)
                this.setVideos(videos)
                // Videos in the photo page loop.
                this.setShouldVideoLoop(true)
            }.let { productPhotoFragment ->
                if (isHeroCollection && !shouldBringVideoToModule) {
                    // Only a hero collection that does not bring videos forward slides in from the
                    // right.
                    FragmentUtils.transaction(
                        fragmentActivity.fragmentManager,
                        ContainerUtils.S_LOGON_CONTAINER,
                        ContainerUtils.S_LOGON_CONTAINER_RESID,
                        productPhotoFragment,
                        true,
                        true,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left
                    )
                } else {
                    // Every other case slides in from the bottom.
                    FragmentUtils.transaction(
                        fragmentActivity.fragmentManager,
                        ContainerUtils.S_LOGON_CONTAINER,
                        ContainerUtils.S_LOGON_CONTAINER_RESID,
                        productPhotoFragment,
                        true,
                        true,
                        R.anim.slide_in_from_bottom,
                        R.anim.slide_out_to_bottom
                    )
                }
            }
        }
    }

    private fun openSharePage(sku: OCCProduct) {
        sku.run {
            val fragment = ShareFragment()
            val productId = id
            val productName = name
            val productDescription = description
            // The share URL path segment is the SKU id.
            val shareURL: String = id
            val productCatCode = primaryCatCode
            val shareURLImage = OCCUtils.getImageLink(defaultImage)

            // The link is OCC scheme, then base URL, then "p/<id>". For example, with id "H001" it
            // ends in "p/H001", and the product name, id, description and image link go alongside.
            fragment.shareProduct(
                "${HKTVLibHostConfig.OCC_SCHEME}${HKTVLibHostConfig.OCC_BASE_URL}${"p/$shareURL"}",
                productName,
                productId,
                productDescription,
                shareURLImage,
            )
            fragment.setProductCatCode(productCatCode)
            // Tags the share with the "pdp" category and "share_via" action for analytics.
            fragment.setGaData("pdp", "share_via")
            // The share sheet goes into the menu overlay container with a bottom slide.
            FragmentUtils.transaction(
                fragmentManager,
                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                fragment,
                true,
                true,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom
            )
        }
    }

    private fun gotoAnswerPage(questionId: String?) {
        // Null or empty question ids open nothing.
        if (questionId.isNullOrEmpty()) return

        // The answer page goes into the overlay container with a bottom slide.
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_NINJAOVERLAY_CONTAINER,
            ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
            ProductAnswerFragment().apply {
                this.setQuestionId(questionId)
                this.setOpenByDeeplink(false)
                // The page receives the tag of this fragment's bundle, or "" when none is found.
                setOldFragmentBundle(getFragmentBundle())
            },
            true,
            false,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom
        )
    }

    private fun goToQuestion(product: OCCProduct?) {
        if (product == null) {
            return
        }
        // Pushed into the content container with the SKU id, primary category and base product
        // code, and flagged as opened from a product page.
        FragmentUtils.transaction(
            fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            ProductQuestionFragment().apply {
                setSkuId(product.id)
                setPrimaryCatCode(product.primaryCatCode)
                setBaseProductCode(product.baseProductId)
                setIsFromPDP(true)
            },
            true,
            false,
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        )
    }

    private fun openLeaderboardPage(primaryCat: String?, leaderboardType: String?, leaderboardCode: String?) {
        val fragmentActivity = this.fragmentActivity ?: return
        // Nothing opens without an activity. Any of the three leaderboard values may be null and
        // is passed on unchanged.
        FragmentUtils.transaction(
            fragmentActivity.fragmentManager,
            ContainerUtils.S_CONTENT_CONTAINER,
            ContainerUtils.S_CONTENT_CONTAINER_RESID,
            LeaderboardPageFragment().apply {
                setLeaderboardPage(leaderboardType, leaderboardCode, primaryCat)
            }, true, false, R.anim.slide_in_from_right,
            R.anim.slide_out_to_right
        )
    }

    private fun goToStorePage(storeId: String) {
        // A blank store id returns before a fragment is created.
        storeId.takeIf { it.isNotBlank() } ?: return
        this.fragmentActivity?.let { fragmentActivity ->
            StoreEnhancedFragment().apply {
                this.setStoreId(storeId)
            }.run {
                FragmentUtils.transaction(
                    fragmentActivity.fragmentManager,
                    ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    this,
                    true,
                    false,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right
                )
            }
        }
    }

    /**
     * Plus members get no navigation. Others open the configured membership page only when its URL
     * is non-empty.
     */
    private fun openPlusMembershipPage(isPlusMember: Boolean) {
        fragmentActivity?.let { fragmentActivity ->
            if (!isPlusMember) {
                val membershipURL = HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_PAGE
                if (!membershipURL.isNullOrEmpty()) {
                    // Parses the config field again rather than reusing membershipURL; both read
                    // the same field.
                    DeeplinkExecutor.Create(fragmentActivity, DeeplinkParser.Parse(HKTVmallHostConfig.HKTV_PLUS_MEMBERSHIP_PAGE)).also { deeplinkExecutor ->
                        deeplinkExecutor.setAllowExternalBrowser(true)
                        deeplinkExecutor.execute()
                    }
                }
            }
        }
    }

    private fun openPersonalPriceLanding() {
        val parentActivity = this.fragmentActivity ?: return
        // Counts as online only when logged in with a non-guest account, the same test as review
        // reactions.
        val isOnline = HKTVLib.isLoggedIn() && !TokenUtils.getInstance().occTokenPackage.isGuestAccount
        val repo = PersonalPriceRepository.getInstance()
        // Opens the personal price street only when the repository allows the tab and the user is
        // online; otherwise the click does nothing.
        if (repo.shouldDisplayPersonalPriceTab() && isOnline) {
            FragmentUtils.transaction(
                parentActivity.fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                PersonalPriceStreetFragment(),
                true,
                false,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
            )
        }
    }

    private fun openCatSearch(primaryCat: String?) {
        fragmentActivity?.let { fragmentActivity ->
            DeeplinkExecutor.Create(fragmentActivity, DeeplinkParser.Parse("/c/${primaryCat}")).apply {
                setAllowExternalBrowser(true)
            }.execute()
        }
    }

    private fun openRevampPdp(sku: OCCProduct?) {
        // A null SKU opens nothing. Otherwise the product handler receives the product and
        // navigates on the current activity.
        sku ?: return
        fragmentActivity?.let { fragmentActivity ->
            DefaultShowProductHandler(fragmentActivity).apply {
                setArgument(sku)
            }.run()
        }
    }

    private fun accessWarrantyDetail(url: String?) {
        // A null URL returns early; a non-null one runs as a deeplink that may open in a browser.
        url ?: return
        fragmentActivity?.let { fragmentActivity ->
            DeeplinkExecutor.Create(fragmentActivity, DeeplinkParser.Parse(url)).apply {
                setAllowExternalBrowser(true)
            }.execute()
        }
    }

    private fun changeAmount(action: AccButtonCase) {
        // The ViewModel owns the quantity; this method forwards the button case only.
        viewModel.onAction(PdpRevampAction.ChangeAmount(accAction = action))
    }

    private fun openEnquiry(product: OCCProduct) {
        // The check is on storeId, but the path uses storeCodeOriginal. For example, store code
        // "S1" and id "P9" give ".../customerchat/storeCode/S1?productCode=P9".
        if (!product.storeId.isNullOrEmpty()) {
            Uri.parse(HKTVLibHostConfig.OCC_SCHEME + HKTVLibHostConfig.OCC_BASE_URL)
                .buildUpon()
                .appendPath("customerchat")
                .appendPath("storeCode").appendPath(product.storeCodeOriginal)
                .appendQueryParameter("productCode", product.id)
                .build().let { uri ->
                    DeeplinkExecutor.Create(fragmentActivity, DeeplinkParser.Parse(uri.toString())).run {
                        // This deeplink is run without enabling external browsing.
                        execute()
                    }
                }
        }
    }

    /**
     * Opens the older product detail page for the same product id in the content container; a null
     * SKU or missing activity does nothing.
     */
    private fun openLegacyPdp(sku: OCCProduct?) {
        sku ?: return
        fragmentActivity?.let {
            ProductDetailFragment().apply {
                setProductId(sku.id)
            }.run {
                FragmentUtils.transaction(
                    this@ProductDetailFragmentRevamp.fragmentManager,
                    ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    this,
                    true,
                    false,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right
                )
            }
        }
    }

    /**
     * Goes to the home zone through DefaultHomeHandler.
     */
    private fun openHomeZone() {
        this.fragmentActivity?.let { fragmentActivity ->
            DefaultHomeHandler(fragmentActivity).run()
        }
    }

    /**
     * This function is use to handle the request of login with specific LoginMode
     */
    private fun requireLogin(
        mode: Int,
        onSuccess: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null,
        onFailed: (() -> Unit)? = null,
    ) {
        // Uses fragmentActivity's fragment manager directly, so it needs an attached activity.
        FragmentUtils.transaction(
            fragmentActivity.fragmentManager,
            ContainerUtils.S_LOGON_CONTAINER,
            ContainerUtils.S_LOGON_CONTAINER_RESID,
            LoginFragment().apply {
                this.mode = mode
                // The listener gets all three callbacks plus this fragment; only onSuccess is
                // given by the caller here.
                this.setListener(ProductDetailRevampLoginListener(
                    onSuccess,
                    this@ProductDetailFragmentRevamp,
                    onCancel,
                    onFailed
                ))
            },
            true,
            true,
            R.anim.slide_in_from_bottom,
            R.anim.slide_out_to_bottom
        )
    }

    private fun sendUserReaction(userReaction: UserReaction) {
        // The ViewModel sends the reaction; this method only wraps it in an action.
        viewModel.onAction(PdpRevampAction.SendReviewUserReaction(userReaction))
    }

    private fun submitReportReview(reviewId: String?, reasonId: String?) {
        // Either id being null or empty drops the report silently.
        if (reviewId.isNullOrEmpty() || reasonId.isNullOrEmpty()) return
        viewModel.onAction(PdpRevampAction.SubmitReportReview(reviewId, reasonId))
    }

    /**
     * The URL is parsed and run with external browsing allowed; without an activity nothing
     * happens.
     */
    private fun handleDisplayStoreLink(url: String?) {
        fragmentActivity?.let { activity ->
            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).also { deeplinkExecutor ->
                deeplinkExecutor.setAllowExternalBrowser(true)
                deeplinkExecutor.execute()
            }
        }
    }

    /**
     * Sends the event's category, action and label with a fixed value of 0 and no extra data.
     */
    private fun pingGenericEvent(event: IGenericEvent) {
        fragmentActivity?.also { fragmentActivity ->
            KafkaUtils.pingGenericEvent(fragmentActivity, event.eventCategory, event.eventAction, event.eventLabel, 0L, null)
        }
    }

    /**
     * Uses the fragment's context cast to Activity rather than fragmentActivity, so it depends on
     * that context being an Activity.
     */
    private fun openPersonalPriceTnc(url: String?) {
        val urlResult = DeeplinkParser.Parse(url)
        DeeplinkExecutor.Create(context as Activity, urlResult).also { urlExe ->
            urlExe.setAllowExternalBrowser(true)
            urlExe.execute()
        }
    }

    // endregion

    private fun addCart(sku: OCCProduct, amount: Int?, includedExtendedWarranty: Boolean) {
        // A null amount becomes quantity 1, and the extended-warranty flag is passed through.
        accessAddCartHelper(sku, PdpTraction.AddCart().pingListName, amount ?: 1, includedExtendedWarranty)
    }

    private fun addCartBMSM(sku: OCCProduct, amount: Int?) {
        // Buy-more-save-more adds never carry the extended-warranty flag, so it stays false.
        accessAddCartHelper(sku, PdpTraction.AddCartByBMSM().pingListName, amount ?: 1)
    }

    /**
     * No quantity is given, so the helper below uses 1.
     */
    private fun addCartRapid(sku: OCCProduct, includedExtendedWarranty: Boolean) {
        accessAddCartHelper(
            sku,
            PdpTraction.AddCartRapid().pingListName,
            pdpEWCheckBoxClicked = includedExtendedWarranty,
        )
    }

    private fun notifyMe(sku: OCCProduct) {
        // Notify-me uses the cart helper with its own ping list name, quantity 1 and no warranty.
        accessAddCartHelper(product = sku, pingListName = PdpTraction.NotifyMe().pingListName)
    }

    private fun notifyMeRapid(sku: OCCProduct) {
        // Uses the same path as notifyMe, with the rapid ping list name.
        accessAddCartHelper(product = sku, pingListName = PdpTraction.NotifyMeRapid().pingListName)
    }

    private fun addToMyList(sku: OCCProduct) {
        // Reuses the one lazy handler, setting a new product argument on each call.
        addWishlistHandler.setArgument(sku).run()
    }

    private fun accessAddCartHelper(
        product: OCCProduct,
        pingListName: String?,
        quantity: Int? = null,
        pdpEWCheckBoxClicked: Boolean? = false,
    ) {
        // Nothing happens without an activity. The helper is built, configured and not kept or
        // returned.
        fragmentActivity?.let {
            // A null quantity becomes 1.
            AddCartButtonHelper(
                it,
                quantity ?: 1,
                product,
            ).apply {
                // The let passes pingListName through as it is, null included.
                pingListName.let { it1 -> setPingListName(it1) }
                // A null warranty flag is treated as false.
                setPdpEWCheckBoxClicked(pdpEWCheckBoxClicked ?: false)
                // Configured to work without a layout of its own.
                setNoLayout()
            }
        }
    }

    companion object {
        private const val TAG = "PdpRevamp"
        /**
         * The bundle key that initArgs writes and skuId reads; both must use this same constant.
         */
        private const val KEY_SKU_ID = "SkuId"
    }
}
