/*
 * Holds and updates the UI state of a product detail page. Actions from the screen enter through
 * onAction, which hands each one to a private handler. Most handlers launch a coroutine on
 * viewModelScope, call one of four repositories, and merge the result into one MutableStateFlow
 * through update and copy. One-off outcomes such as errors and toast messages go out through
 * _uiEvent instead. A successful loadSkuPdp stores the product and then fires eleven section
 * actions, each filling its own field of pdpContent. Every section handler writes through
 * pdpContent?.copy, so it changes nothing until loadSkuPdp, loadSkuVariantSelected or loadMockData
 * has created pdpContent.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.paging.cachedIn
import com.talterio.android.hktvlib.bg.api.helper.OCCProductParseHelper
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.ReactionType
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.UserActionType
import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.UserReaction
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.koc.repository.KocRepository
import com.talterio.android.hktvmall.bg.model.product.mapi.GetProductError
import com.talterio.android.hktvmall.bg.model.product.review.CommunityError
import com.talterio.android.hktvmall.bg.occ.repository.OccRepository
import com.talterio.android.hktvmall.bg.repository.product.CommunityRepository
import com.talterio.android.hktvmall.bg.repository.product.ProductRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.utils.product.CommunityProductUtils
import com.talterio.android.hktvmall.bg.utils.product.GreenLabHelper
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel.AccButtonCase
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel.BottomMenuItem
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.CommunityStruct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.koc.KocDelegate
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review.ReportData
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media.MediaDelegate
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productDetailsCard.DetailSectionDelegate
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion.PromoDelegate
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store.SameStoreDelegate
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store.SameStoreSpec
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store.SameStoreStruct
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.StockOption
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.SkuHelper
import com.talterio.android.hktvmall.ui.utils.GroupChatUtils
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Gets its four repositories through the constructor. The companion's Factory is how the lifecycle
 * library builds it. All screen state lives in _uiState, and events go out through _uiEvent, which
 * comes from BaseViewModel2.
 */
class ProductDetailViewModel(
    private val occRepository: OccRepository,
    private val productRepository: ProductRepository,
    private val communityRepository: CommunityRepository,
    private val kocRepository: KocRepository,
) : BaseViewModel2<PdpRevampUiState, PdpRevampUiEvent, PdpRevampAction>() {

    /**
     * Each KEY_ constant is a CreationExtras key typed to one constructor repository, so the
     * extras can carry each repository under its own key. Factory registers
     * ProductDetailViewModelInitializer as the builder for this class.
     */
    companion object {
        private const val TAG = "ProductDetailVM"
        val KEY_SKU_REPO = object : CreationExtras.Key<OccRepository> {}
        val KEY_SKU_REPO_MAPI = object : CreationExtras.Key<ProductRepository> {}
        val KEY_COMMUNITY_REPO = object : CreationExtras.Key<CommunityRepository> {}
        val KEY_KOC_REPO = object : CreationExtras.Key<KocRepository> {}
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            addInitializer(ProductDetailViewModel::class, ProductDetailViewModelInitializer)
        }
    }

    /**
     * The single state for the screen. Every handler changes it only through update, which reruns
     * its lambda if another coroutine wrote in between. Each copy is therefore built from the
     * latest state, even while several section loads finish at once.
     */
    override val _uiState: MutableStateFlow<PdpRevampUiState> = MutableStateFlow(PdpRevampUiState())
    /**
     * Exposes a read-only view, so the UI can collect the state but only this class can change it.
     */
    override val uiState: StateFlow<PdpRevampUiState>
        get() = _uiState.asStateFlow()

    /**
     * Handlers that reach the network launch their own coroutine and return at once. So onAction
     * never suspends, and loadSkuPdp can call it repeatedly while it is still running.
     */
    override fun onAction(action: PdpRevampAction) {
        when (action) {
            is PdpRevampAction.Refresh -> refresh(action.skuId)
            PdpRevampAction.InvertMockMode -> {}
            is PdpRevampAction.ProvideMediaList -> provideMediaList(action.sku)
            is PdpRevampAction.ProvideSimilarSkuList -> provideSimilarList(action.sku)
            is PdpRevampAction.ProvideProductBriefCardSections -> provideProductBriefCardSections(action.sku)
            is PdpRevampAction.ProvidePromotionList -> providePromoList(action.sku)
            is PdpRevampAction.ProvideReviewList -> provideReviewList(action.sku)
            is PdpRevampAction.ProvideBottomMenuItem -> provideBottomMenuItem(action.sku)
            is PdpRevampAction.ChangeAmount -> changeAmount(action.accAction)
            is PdpRevampAction.ProvideDetailSection -> provideDetailSection(action.sku)
            is PdpRevampAction.ProvideSameStoreSection -> provideSameStoreSection(action.sku)
            is PdpRevampAction.SendReviewUserReaction -> postUserReaction(action.userReaction)
            is PdpRevampAction.GetReportReasonList -> fetchReportReasonList(action.reviewId)
            is PdpRevampAction.DismissReport -> clearReportReasons()
            is PdpRevampAction.SubmitReportReview -> submitReportReview(action.reviewId, action.reasonId)
            is PdpRevampAction.ProvideKoc -> fetchKocPdpRecommendation(action.sku)
            is PdpRevampAction.ProvideQAList -> fetchQAList(action.sku)
            is PdpRevampAction.ProvideCartButtonCase -> provideCartButtonCase(action.sku)
            is PdpRevampAction.SelectExtendedWarranty -> selectExtendedWarranty(action.isSelected)
        }
    }

    /**
     * accState is (current amount, max amount); a missing value counts as 1 and a missing max as
     * 99. Plus stops at max and Minus stops at 1. From (3, 5), Plus gives (4, 5); from (5, 5),
     * Plus stays (5, 5); from (1, 5), Minus stays (1, 5).
     */
    private fun changeAmount(abc: AccButtonCase) {
        // accState holds (current amount, max amount)
        val amount = (_uiState.value.pdpContent?.bottomMenuItem?.accState?.first ?: 1)
        val max = (_uiState.value.pdpContent?.bottomMenuItem?.accState?.second ?: 99)
        val newAmount =
            when (abc) {
                is AccButtonCase.Plus -> (amount + 1).coerceAtMost(max)
                is AccButtonCase.Minus -> (amount - 1).coerceAtLeast(1)
            }
        // Both the pdpContent and bottomMenuItem copies are null-safe. Without a bottom menu item
        // nothing is stored, even though the newAmount computed above used the defaults.
        _uiState.update { state ->
            state.copy(
                pdpContent = state.pdpContent?.copy(
                    bottomMenuItem = state.pdpContent?.bottomMenuItem?.copy(
                        accState = newAmount to max,
                    )
                ),
            )
        }
    }

    /**
     * Calls copy with positional arguments, so which fields become true, null or false follows the
     * parameter order of PdpRevampUiState. Reordering that constructor silently changes what a
     * refresh resets.
     */
    private suspend fun cleanState() {
        _uiState.update { state ->
            state.copy(true, null, null, true, false)
        }
    }

    /**
     * Removing reportData ends the report flow that fetchReportReasonList started. If no
     * communityStruct exists yet, the copy chain yields null and nothing changes.
     */
    private fun clearReportReasons() {
        _uiState.update { state ->
            state.copy(
                pdpContent = state.pdpContent?.copy(
                    communityStruct = state.pdpContent?.communityStruct?.copy(
                        reportData = null,
                    )
                )
            )
        }
    }

    /**
     * Loads the Koc posts for the base product id. A null product, a missing id or an empty id
     * skips the request entirely.
     */
    private fun fetchKocPdpRecommendation(product: OCCProduct?) {
        if (product == null) return
        val skuId = product.baseProductId ?: return
        if (skuId.isEmpty()) return
        viewModelScope.launch {
            when (val result = kocRepository.getPdpComponent(skuId)) {
                is Result.Success -> {
                    val posts = result.data.posts
                    val items = KocDelegate.INSTANCE.provideKocItems(posts)
                    // An empty item list returns before update, so any posts already on screen
                    // stay as they were.
                    if (items.isEmpty()) return@launch
                    // If no communityStruct exists yet, a new one is made holding only the posts.
                    // This way the Koc section can appear before reviews or Q&A arrive.
                    _uiState.update { state ->
                        state.copy(
                            pdpContent = state.pdpContent?.copy(
                                communityStruct = state.pdpContent
                                    ?.communityStruct
                                    ?.copy(kocPosts = items)
                                    ?: CommunityStruct(kocPosts = items)
                            )
                        )
                    }
                }

                is Result.Error -> {
                    LogUtils.w(TAG, "fetchKocPdpRecommendation() error -> ${result.error}")
                }
            }
        }
    }

    /**
     * Each guard returns before any request. The checks are: the Q&A feature flag is off, the
     * configured page size is zero or less, there is no product, GreenLabHelper finds a deadline
     * group, or there is no base product id.
     */
    private fun fetchQAList(product: OCCProduct?) {
        if (!HKTVLibHostConfig.COMMUNITY_ENABLE_PRODUCT_QA) return
        val pageSize = HKTVLibHostConfig.COMMUNITY_GET_PRODUCT_QA_PDP_COUNT
        if (pageSize <= 0) return
        if (product == null) return
        // Products for which GreenLabHelper returns a deadline get no Q&A section, the same rule
        // provideReviewList applies to reviews.
        if (GreenLabHelper.whichDeadlineBelong(product) != null) return
        val baseProductId = product.baseProductId ?: return
        if (baseProductId.isEmpty()) return
        viewModelScope.launch {
            when (val it = communityRepository.getProductQuestionAnswer(baseProductId, pageSize)) {
                is Result.Success -> {
                    // The count comes from the server pagination total, not from the list size.
                    // With a page size of 10 and a total of 12, the state gets 3 questions and a
                    // count of 12.
                    val count = it.data.pagination?.total ?: 0
                    // At most three entries are kept for the detail page, whatever page size was
                    // requested.
                    val list = it.data.data.take(3)
                    if (list.isEmpty()) return@launch
                    // A positive total is needed as well as a non-empty list. A response with
                    // items but no pagination total changes nothing.
                    if (count <= 0) return@launch
                    _uiState.update { state ->
                        state.copy(
                            pdpContent = state.pdpContent?.copy(
                                communityStruct = state.pdpContent
                                    ?.communityStruct
                                    ?.copy(totalQuestionCount = count, qaList = list)
                                    ?: CommunityStruct(totalQuestionCount = count, qaList = list),
                            ),
                        )
                    }
                }

                is Result.Error -> {
                    LogUtils.w(TAG, "fetchQAList() error -> ${it.error}")
                }
            }
        }
    }

    /**
     * Loads the report reasons and opens the report flow for reviewId. It writes only into an
     * existing communityStruct; without one, the update leaves the state unchanged.
     */
    private fun fetchReportReasonList(reviewId: String) {
        viewModelScope.launch {
            when (val result = communityRepository.getReportReasons()) {
                is Result.Success -> {
                    val list = result.data.reasons
                    // Reasons without a name are dropped for display, but originReasons below
                    // keeps the full server list. So a display index may not match the same index
                    // in originReasons.
                    val nameList = list.mapNotNull { it.name }

                    // A separate ArrayList is handed to the helper, so the names list stays as it
                    // was.
                    val newList = ArrayList(nameList)
                    // The helper receives newList and returns positions, which are stored as
                    // extraOptionPositionList. The UI can then tell those display rows apart from
                    // the server reasons.
                    val badPosOfIndex = CommunityProductUtils.addActionInReportListBottom(newList)

                    _uiState.update { state ->
                        state.copy(
                            pdpContent = state.pdpContent?.copy(
                                communityStruct = state.pdpContent?.communityStruct?.copy(
                                    reportData = ReportData(
                                        reviewId = reviewId,
                                        originReasons = list,
                                        displayReasons = newList,
                                        extraOptionPositionList = badPosOfIndex,
                                    ),
                                )
                            ),
                        )
                    }
                }

                is Result.Error -> {
                    // On failure the UI gets only a generic error, and no reportData is set.
                    _uiEvent.trySend(PdpRevampUiEvent.GeneralError)
                }
            }
        }
    }

    /**
     * Public and suspending, so it runs in the caller's coroutine. It fetches the review status
     * for the base product id and stores it together with the recommendation percentage.
     */
    suspend fun getReviewStatus(product: OCCProduct) {
        val id = product.baseProductId ?: return
        when (val it = communityRepository.getReviewStatus(id)) {
            is Result.Success -> {
                val reviewStatus = it.data
                // The percentage is hidden (null) unless both the recommendation total and the
                // percentage are positive. A product with 0 recommendations and a stored 80 gets
                // null; one with 12 recommendations and 80 gets 80.
                val recommPercent =
                    if (product.totalRecommendation <= 0 || product.recommendPercent <= 0) null
                    else product.recommendPercent
                _uiState.update { state ->
                    state.copy(
                        pdpContent = state.pdpContent?.copy(
                            communityStruct = state.pdpContent
                                ?.communityStruct
                                ?.copy(status = reviewStatus, recommendPercentage = recommPercent)
                                ?: CommunityStruct(status = reviewStatus, recommendPercentage = recommPercent),
                        ),
                    )
                }
            }

            is Result.Error -> {
                LogUtils.w(TAG, "getReviewStatus() error -> ${it.error}")
            }
        }
    }

    /**
     * Fetches one page of reviews for reviewsId, using the configured page size. It keeps at most
     * five of them and then starts loading the current user's reactions to those reviews.
     */
    suspend fun getReviews(reviewsId: String) {
        val size = HKTVLibHostConfig.COMMUNITY_GET_REVIEW_IN_PDP_PAGE_SIZE
        if (size <= 0) return
        when (val it = communityRepository.getReviews(reviewsId, size)) {
            is Result.Success -> {
                // The response list may be null; with a page size of 20, only the first five are
                // shown.
                val list = it.data.data?.take(5)
                // A null or empty page returns before update, so previously stored reviews are
                // kept.
                if (list.isNullOrEmpty()) return
                _uiState.update { state ->
                    state.copy(
                        pdpContent = state.pdpContent?.copy(
                            communityStruct = state.pdpContent
                                ?.communityStruct
                                ?.copy(reviews = list)
                                ?: CommunityStruct(reviews = list),
                        ),
                    )
                }

                // fetch review user action
                val reviewCodes = list.mapNotNull { it.id }
                val validCodes = reviewCodes.filter { it.isNotEmpty() }
                // Reactions are requested only for reviews that have a non-empty id, and only when
                // a user is logged in.
                if (validCodes.isEmpty() || !HKTVLib.isLoggedIn()) return
                // Started in viewModelScope rather than in the caller's coroutine, so getReviews
                // returns without waiting for the reactions.
                viewModelScope.launch(block = ReviewUserReactionsLoad(this, validCodes))
            }

            is Result.Error -> {
                LogUtils.w(TAG, "getReviews() error -> ${it.error}")
            }
        }
    }

    /**
     * Loads the logged-in user's reactions to the given review ids, then stores the user info and
     * the reactions whose source is REVIEW.
     */
    suspend fun getUserReactions(list: List<String>) {
        if (!HKTVLib.isLoggedIn()) return
        if (list.isEmpty()) return
        // Asks the server for reactions of the "REVIEW" source type; the filter below keeps only
        // UserActionType.REVIEW entries from the reply.
        when (val result = communityRepository.getUserReactions(list, "REVIEW")) {
            is Result.Success -> {
                // If the reply has no data, the state is left as it was; stored reactions and user
                // info are kept.
                val data = result.data.data ?: return
                _uiState.update { state ->
                    state.copy(
                        pdpContent = state.pdpContent?.copy(
                            communityStruct = state.pdpContent?.communityStruct?.copy(
                                currentUserInfo = data.user,
                                userReactions = data.reactions?.filter { it.source == UserActionType.REVIEW },
                            ),
                        ),
                    )
                }
            }

            is Result.Error -> {
                _uiEvent.trySend(PdpRevampUiEvent.GeneralError)
            }
        }
    }

    /**
     * The mock load shows loading for 2 seconds, then fills mockData with the 30 values 0 to 29.
     */
    fun loadMockData() =
        viewModelScope.launch {

            _uiState.update { state ->
                state.copy(
                    isLoading = true,
                )
            }

            delay(2_000)

            val mockImageData = arrayListOf<Int>().apply {
                repeat(30) {
                    add(it)
                }
            }

            // If no pdpContent exists yet, a fresh PdpContent carrying only the mock list is made;
            // otherwise only mockData is replaced.
            _uiState.update { state ->
                state.copy(
                    isLoading = false,
                    pdpContent = state.pdpContent?.copy(
                        mockData = mockImageData,
                    ) ?: PdpContent(
                        mockData = mockImageData
                    ),
                )
            }

        }

    /**
     * Loads the product for skuId, stores it as pdpContent.sku and fans out to every section
     * handler. A null or empty id sets an error and skips the request; a failed request clears
     * pdpContent.
     */
    suspend fun loadSkuPdp(skuId: String?) {
        // No request is made here; isLoading is switched off so the screen leaves its loading
        // state and shows the error.
        if (skuId.isNullOrEmpty()) {
            _uiState.update { state ->
                state.copy(
                    isLoading = false,
                    error = GetProductError.Unknown(IllegalArgumentException("no id to show sku content.")),
                )
            }
            return
        }

        _uiState.update { state ->
            state.copy(
                isLoading = true,
            )
        }

        when (val result = productRepository.getProductMapiPdp(skuId)) {
            is Result.Success -> {
                val sku = result.data

                // loadSkuVariantSelected may have stored the variant string before this response
                // arrived. When it has, that string is parsed into the new sku here. When it
                // arrives later, loadSkuVariantSelected parses it into the stored sku instead.
                // Either order ends with the variant applied.
                val preBaseOptionStr = _uiState.value.pdpContent?.skuVariantSelected

                // ref -> JSON structure parsing
                preBaseOptionStr?.let {
                    OCCProductParseHelper.parseBaseOptions(it, sku)
                }

                // error is reset to null, so a failure from an earlier load no longer shows once
                // this product is stored.
                _uiState.update { state ->
                    state.copy(
                        isLoading = false,
                        pdpContent = state.pdpContent?.copy(
                            sku = sku,
                        ) ?: PdpContent(
                            sku = sku,
                        ),
                        error = null,
                    )
                }

                // invoke more PDP section
                onAction(PdpRevampAction.ProvideProductBriefCardSections(sku))
                // These dispatches come after the state update, so pdpContent already exists and
                // every handler's pdpContent?.copy finds it. Handlers that call the network finish
                // in whatever order their responses arrive.
                onAction(PdpRevampAction.ProvideMediaList(sku))
                onAction(PdpRevampAction.ProvideSimilarSkuList(sku))
                onAction(PdpRevampAction.ProvidePromotionList(sku))
                onAction(PdpRevampAction.ProvideReviewList(sku))
                onAction(PdpRevampAction.ProvideDetailSection(sku))
                onAction(PdpRevampAction.ProvideSameStoreSection(sku))
                onAction(PdpRevampAction.ProvideCartButtonCase(sku))
                onAction(PdpRevampAction.ProvideBottomMenuItem(sku))
                onAction(PdpRevampAction.ProvideKoc(sku))
                onAction(PdpRevampAction.ProvideQAList(sku))
            }

            is Result.Error -> {
                // Each listed error subtype is logged with its throwable. pdpContent is then set
                // to null, so sections from a previous product are not shown next to the error.
                when (val err = result.error) {
                    is GetProductError.PBI,
                    is GetProductError.SkuNotFound,
                    is GetProductError.TimeOut,
                    is GetProductError.Unauthorized,
                    is GetProductError.Unknown -> {
                        LogUtils.w(TAG, "loadSkuPdp()", err.throwable)
                        _uiState.update { state ->
                            state.copy(
                                isLoading = false,
                                pdpContent = null,
                                error = err,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the selected-variant string for skuId and keeps it in pdpContent.skuVariantSelected.
     * If a product is already stored, the string is also applied to it. An empty id is only
     * logged.
     */
    suspend fun loadSkuVariantSelected(skuId: String?) {
        val tag = "loadSkuVariantSelected()"
        if (skuId.isNullOrEmpty()) {
            LogUtils.w(
                TAG,
                "$tag invoke error -> " +
                        "no id to show sku variantSelected."
            )
            return
        }
        when (val result = productRepository.getProductMapiVariantSelected(skuId)) {
            is Result.Success -> {
                val preBaseOptionStr = result.data

                LogUtils.d(TAG, "$tag result-> $preBaseOptionStr")

                // Reads the sku that loadSkuPdp may already have stored. If it is still null, only
                // the string is saved, and loadSkuPdp applies it when its product arrives.
                val sku = _uiState.value.pdpContent?.sku

                // ref -> JSON structure parsing
                val baseOptions = sku?.also {
                    OCCProductParseHelper.parseBaseOptions(preBaseOptionStr, it)
                }

                // With a stored sku, both the sku and the string are written. Without one, only
                // the string is kept; if pdpContent is missing, a new PdpContent holding just the
                // string is created.
                if (sku != null) {
                    _uiState.update { state ->
                        state.copy(
                            pdpContent = state.pdpContent?.copy(
                                sku = sku,
                                skuVariantSelected = preBaseOptionStr,
                            ) ?: PdpContent(
                                skuVariantSelected = preBaseOptionStr,
                            ),
                        )
                    }
                } else {
                    _uiState.update { state ->
                        state.copy(
                            pdpContent = state.pdpContent?.copy(
                                skuVariantSelected = preBaseOptionStr,
                            ) ?: PdpContent(
                                skuVariantSelected = preBaseOptionStr,
                            ),
                        )
                    }
                }

                // invoke more PDP section
                if (baseOptions != null) {
                    // The brief card is built again from the sku the variant string was parsed
                    // into, because its sections depend on the selected variant.
                    onAction(PdpRevampAction.ProvideProductBriefCardSections(baseOptions))
                }
            }

            is Result.Error -> {
                when (val err = result.error) {
                    is GetProductError.PBI,
                    is GetProductError.SkuNotFound,
                    is GetProductError.TimeOut,
                    is GetProductError.Unauthorized,
                    is GetProductError.Unknown -> {
                        // A failure is only logged; the state and any product already shown stay
                        // unchanged.
                        LogUtils.w(TAG, tag, err.throwable)
                    }
                }
            }
        }
    }

    /**
     * Sends one reaction to the server and merges the server's reply into the stored reactions and
     * like counts. Nothing is sent unless a user is logged in.
     */
    private fun postUserReaction(reaction: UserReaction) {
        if (!HKTVLib.isLoggedIn()) return
        viewModelScope.launch {
            when (val it = communityRepository.postReaction(reaction)) {
                is Result.Success -> {
                    val data = it.data

                    val reactions = _uiState.value.pdpContent?.communityStruct?.userReactions.orEmpty()

                    val newList = reactions.toMutableList()

                    // An existing reaction counts as the same when sourceId, source and reaction
                    // type all match. That entry is replaced; otherwise the reply is appended. So
                    // a LIKE and a HIDE on one review are kept as two entries.
                    val badIndex =
                        newList.indexOfFirst {
                            it.sourceId == data.sourceId &&
                                    it.source == data.source &&
                                    it.reaction == data.reaction
                        }

                    if (badIndex >= 0) {
                        newList[badIndex] = data
                    } else {
                        newList += data
                    }

                    // Both lists are read from the state at this moment, and the update below
                    // writes them back. A write by another coroutine between the read and the
                    // update would be replaced.
                    val reviews = _uiState.value.pdpContent?.communityStruct?.reviews?.toMutableList()

                    if (reviews != null) {
                        val badIndexOfReviews =
                            reviews.indexOfFirst {
                                it.id == data.sourceId
                            }

                        if (badIndexOfReviews >= 0) {
                            // Only LIKE changes the count: an active reply adds one and an
                            // inactive one removes one, never going below zero. A count of 4
                            // becomes 5 on like; a count of 0 stays 0 on unlike. A review with
                            // null statistics keeps null.
                            if (data.reaction == ReactionType.LIKE) {
                                reviews[badIndexOfReviews] =
                                    reviews[badIndexOfReviews].copy(
                                        statistics = reviews[badIndexOfReviews].statistics?.copy(
                                            likeCount = ((reviews[badIndexOfReviews].statistics?.likeCount ?: 0) +
                                                         if (data.isActive == true) 1 else -1).coerceAtLeast(0)
                                        )
                                    )
                            }
                        }
                    }

                    // If no reviews were stored, newReviews is null and the update below keeps the
                    // reviews from the current state.
                    val newReviews = reviews?.toList()

                    _uiState.update { state ->
                        state.copy(
                            pdpContent = state.pdpContent?.copy(
                                communityStruct = state.pdpContent?.communityStruct?.copy(
                                    userReactions = newList,
                                    reviews = newReviews ?: state.pdpContent?.communityStruct?.reviews,
                                ),
                            )
                        )
                    }

                    // A HIDE reply also shows a message. The text is chosen from the isActive of
                    // the reaction that was sent, not of the reply: true gives the hidden text,
                    // anything else gives the unhidden text.
                    if (data.reaction == ReactionType.HIDE) {
                        _uiEvent.trySend(
                            PdpRevampUiEvent.APIResultMessage(
                                when (reaction.isActive) {
                                    true -> R.string.pdp_revamp_hided_review
                                    else -> R.string.pdp_revamp_unhided_review
                                }
                            )
                        )
                    }
                }

                is Result.Error -> {
                    _uiEvent.trySend(PdpRevampUiEvent.GeneralError)
                }
            }
        }
    }

    /**
     * Replaces the whole BottomMenuItem. Any amount set by changeAmount is reset to whatever the
     * BottomMenuItem constructor gives accState. Enquiry needs both the product's enableChat flag
     * and customer chat being enabled.
     */
    private fun provideBottomMenuItem(product: OCCProduct?) {
        if (product == null) return
        LogUtils.d(TAG, "provideBottomMenuItem()" + " -> fired")
        val struct = BottomMenuItem(
            isEnquiry = (product.enableChat == true) && GroupChatUtils.isCustomerChatEnable(),
        )
        _uiState.update { state ->
            state.copy(
                pdpContent = state.pdpContent?.copy(
                    bottomMenuItem = struct,
                )
            )
        }
    }

    /**
     * SkuHelper derives the cart button mode from the product, and the result is stored unchanged.
     */
    private fun provideCartButtonCase(product: OCCProduct?) {
        if (product == null) return
        val mode = SkuHelper.provideMapiSkuState(product)
        _uiState.update { state ->
            state.copy(
                pdpContent = state.pdpContent?.copy(
                    cartButtonCase = mode,
                )
            )
        }
    }

    /**
     * product may be null; DetailSectionDelegate decides what that yields. A null result leaves
     * any stored detail section as it was.
     */
    private fun provideDetailSection(product: OCCProduct?) {
        LogUtils.d(TAG, "provideDetailSection()" + " -> fired")
        val struct = DetailSectionDelegate.provideDetailSection(product)
        if (struct != null) {
            _uiState.update { state ->
                state.copy(
                    pdpContent = state.pdpContent?.copy(
                        detailSection = struct,
                    )
                )
            }
        }
    }

    /**
     * As with the detail section, a null from MediaDelegate keeps the media already stored.
     */
    private fun provideMediaList(product: OCCProduct?) {
        LogUtils.d(TAG, "provideMediaList()" + " -> fired")
        val mediaStruct = MediaDelegate.provideMediaList(product)
        if (mediaStruct != null) {
            _uiState.update { state ->
                state.copy(
                    pdpContent = state.pdpContent?.copy(
                        mediaStruct = mediaStruct,
                    )
                )
            }
        }
    }

    /**
     * Built inside a coroutine, so it runs after onAction returns. Unlike the other sections, a
     * null product writes null and clears the brief card.
     */
    private fun provideProductBriefCardSections(product: OCCProduct?) {
        viewModelScope.launch {
            val helper = ProductBriefCardHelper()
            val data = product?.let { with(helper) { it.toProductBriefSectionData() } }
            _uiState.update { state ->
                state.copy(
                    pdpContent = state.pdpContent?.copy(
                        productBriefSection = data,
                    ),
                )
            }
        }
    }

    /**
     * An empty promotion list is treated the same as null. Neither replaces promoMergeStruct, so
     * earlier promotions stay.
     */
    private fun providePromoList(product: OCCProduct?) {
        LogUtils.d(TAG, "providePromoList()" + " -> fired")
        val dataStruct = PromoDelegate.providePromotionList(product)
        if (dataStruct != null) {
            val realData =
                if (dataStruct.isEmpty()) {
                    null
                } else {
                    dataStruct
                }
            if (realData != null) {
                _uiState.update { state ->
                    state.copy(
                        pdpContent = state.pdpContent?.copy(
                            promoMergeStruct = realData,
                        )
                    )
                }
            }
        }
    }

    /**
     * Reviews are loaded only when the product has a base id, at least one review, a positive
     * average rating, and no GreenLabHelper deadline. A product with 3 reviews but a 0.0 rating
     * gets no review section.
     */
    private fun provideReviewList(product: OCCProduct?) {
        if (product == null) return
        if (GreenLabHelper.whichDeadlineBelong(product) != null) return
        val id = product.baseProductId ?: return
        if (id.isEmpty()) return
        if (product.numberOfReviews <= 0) return
        if (product.averageRating <= 0.0) return
        viewModelScope.launch {
            // Both blocks are children of the same coroutine and run at the same time, so the
            // status and the review list may reach the state in either order.
            launch(block = ReviewStatusLoad(this@ProductDetailViewModel, product))
            launch(block = ProductReviewsLoad(this@ProductDetailViewModel, id))
        }
    }

    /**
     * Builds the same-store section in two network stages. The first stage asks for recommended
     * sku ids for this product. The second loads those skus, keeps the in-stock ones and stores at
     * most nine. The current store info is written before any request.
     */
    private fun provideSameStoreSection(product: OCCProduct?) {
        LogUtils.d(TAG, "provideSameStoreSection()" + " -> fired")

        if (product == null) return

        val newCurrentStoreInfo = SameStoreSpec.CurrentStoreInfo.skuToStoreInfo(product)

        val moduleSkuId = product.id

        // Written at once from the product, so the store header can show while the recommendations
        // load. A missing product id is stored as an empty string.
        _uiState.update { it ->
            it.copy(
                pdpContent = it.pdpContent?.copy(
                    sameStoreStruct = it.pdpContent?.sameStoreStruct?.copy(
                        currentStoreInfo = newCurrentStoreInfo,
                        currentPdpSkuId = moduleSkuId ?: "",
                    ) ?: SameStoreStruct(
                        currentStoreInfo = newCurrentStoreInfo,
                        currentPdpSkuId = moduleSkuId ?: "",
                    )
                )
            )
        }

        val skuId = product.id
        // Without a product id the header stays, but no recommendations are requested.
        if (skuId.isNullOrEmpty()) return

        viewModelScope.launch {
            val productStoreRecommSkuIdsResult =
                productRepository.getSameStoreStep1RecommSkuIds(skuId)

            when (productStoreRecommSkuIdsResult) {
                is Result.Error -> {
                    LogUtils.w(TAG, "provideSameStoreSection()", productStoreRecommSkuIdsResult.error.cause)
                }

                is Result.Success -> {
                    LogUtils.d(TAG, "provideSameStoreSection() 200")
                    // The data goes on to stage two only if pdpRecommend is non-empty and at least
                    // one entry has a non-empty skuIds list. Entries that are null or have no ids
                    // do not count.
                    val data = productStoreRecommSkuIdsResult.data

                    // only go on when some recommendation carries sku ids
                    val bundle = data
                        .takeIf { !it.pdpRecommend.isNullOrEmpty() }
                        ?.takeIf { dto -> dto.pdpRecommend.any { it?.skuIds?.isNotEmpty() == true } }

                    if (bundle != null) {
                        // The map starts empty and goes first to getSkuIdList and then to the
                        // sorting in stage two, so whatever the first call puts in it reaches the
                        // second.
                        val pageTypeMapping = HashMap<String, String>()
                        val targetSkuIdList = SameStoreDelegate.getSkuIdList(bundle, pageTypeMapping)

                        // next second stage...
                        provideSameStoreSection2(targetSkuIdList, pageTypeMapping)
                    } else {
                        LogUtils.d(TAG, "provideSameStoreSection() next stage not qualified")
                    }
                }
            }
        }
    }

    /**
     * Second stage: loads brief data for the ids from stage one and stores the filtered, ordered
     * list. An error is only logged, and the list stored so far stays.
     */
    private fun provideSameStoreSection2(
        targetSkuIdList: List<String>,
        pageTypeMapping: HashMap<String, String>,
    ) {
        LogUtils.d(TAG, "provideSameStoreSection2()" + " -> fired")
        viewModelScope.launch {
            val productStoreRecommSkuListResult =
                productRepository.getSameStoreStep2SkuBriefList(targetSkuIdList)
            when (productStoreRecommSkuListResult) {
                is Result.Error -> {
                    LogUtils.w(TAG, "provideSameStoreSection2()", productStoreRecommSkuListResult.error.cause)
                }

                is Result.Success -> {
                    LogUtils.d(TAG, "provideSameStoreSection2() 200")
                    // keep in-stock skus only
                    val inStockList =
                        productStoreRecommSkuListResult.data.filter {
                            // Only skus whose state SkuHelper reports as InStock are kept; every
                            // other stock state is dropped before sorting.
                            SkuHelper.findOccState(it) is StockOption.InStock
                        }

                    // The delegate orders the in-stock skus using the target id order and the page
                    // type map, and then at most nine are kept. With 14 ids and 11 in stock, nine
                    // items are shown.
                    val recommSkuList =
                        SameStoreDelegate.sortingPdpRecommendSkuOrder(
                            targetSkuIdList,
                            inStockList,
                            pageTypeMapping,
                        )
                            .take(9)
                            .map { SameStoreSpec.CurrentStoreSkuItem(it) }

                    LogUtils.d(
                        TAG,
                        "provideSameStoreSection2() recommSkuList.size -> ${recommSkuList.size}",
                    )

                    // Creates a SameStoreStruct if stage one has not stored one yet, so the list
                    // is kept even then.
                    _uiState.update { it ->
                        it.copy(
                            pdpContent = it.pdpContent?.copy(
                                sameStoreStruct = it.pdpContent?.sameStoreStruct?.copy(
                                    sameStoreSkuList = recommSkuList,
                                ) ?: SameStoreStruct(
                                    sameStoreSkuList = recommSkuList,
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds a paged flow of similar products from the product's similarProductQuery and stores it
     * in the state. A missing or empty query stores nothing.
     */
    private fun provideSimilarList(product: OCCProduct?) {
        if (product == null) return
        val query = product.similarProductQuery ?: return
        if (query.isEmpty()) return

        LogUtils.d(TAG, "provideSimilarList() query -> $query")

        // Gets a paging source of up to 30 products per page for the query; SimilarSkuPagingFlow
        // wraps it together with the product.
        val res = occRepository.getPagingProducts(query, pageSize = 30)

        // cachedIn keeps the loaded pages in viewModelScope, so a collector that stops and starts
        // again, as after a configuration change, gets the cached pages instead of new requests.
        val pagingSimilarSkus =
            SimilarSkuPagingFlow(res, product, "provideSimilarList()")
                .cachedIn(viewModelScope)
        viewModelScope.launch {
            _uiState.update {
                LogUtils.d(TAG, "provideSimilarList() it.pdpContent null? -> ${it.pdpContent == null}")
                it.copy(
                    pdpContent = it.pdpContent?.copy(
                        similarSkuPagingFlow = pagingSimilarSkus
                    )
                )
            }
        }
    }

    /**
     * Entry point for loading a product. In mock mode only the mock loader runs. Otherwise the
     * state is reset, and the product and its selected variant are loaded in parallel.
     */
    private fun refresh(skuId: String?) {
        viewModelScope.launch {
            // Mock mode is read from the state once at launch; the real product loaders are not
            // started in that case.
            if (_uiState.value.isMockMode) {
                launch(block = PdpMockDataLoad(this@ProductDetailViewModel))
                return@launch
            }
            // cleanState is awaited before either load is launched, so the reset cannot overwrite
            // data that a fast response has just stored.
            cleanState()
            // The two child coroutines run concurrently. loadSkuPdp and loadSkuVariantSelected
            // each apply the variant to the product when the other's data is already there.
            launch(block = SkuPdpLoad(this@ProductDetailViewModel, skuId))
            launch(block = SkuVariantSelectedLoad(this@ProductDetailViewModel, skuId))
        }
    }

    /**
     * Marks the extended warranty as selected or not in the brief card. Only ExtendWarrantySection
     * items are copied, and one without extendWarrantyInfo keeps null. A missing brief card stays
     * null.
     */
    private fun selectExtendedWarranty(isSelected: Boolean) {
        _uiState.update { state ->
            state.copy(
                pdpContent = state.pdpContent?.copy(
                    productBriefSection = state.pdpContent
                        ?.productBriefSection
                        ?.map {
                            when (it) {
                                is ProductBriefCardItem.ExtendWarrantySection ->
                                    it.copy(
                                        extendWarrantyInfo = it.extendWarrantyInfo?.copy(
                                            isSelected = isSelected,
                                        ),
                                    )

                                else -> it
                            }
                        },
                )
            )
        }
    }

    /**
     * Reports reviewId with reasonId and tells the UI the outcome through one event; the state is
     * not changed either way.
     */
    private fun submitReportReview(reviewId: String, reasonId: String) {
        viewModelScope.launch {
            when (val it = communityRepository.reportInappropriateReview(reviewId, reasonId)) {
                is Result.Success -> {
                    val data = it.data
                    // A successful request whose body is false is shown as a general error, not as
                    // a report confirmation.
                    _uiEvent.trySend(
                        if (data) {
                            PdpRevampUiEvent.APIResultMessage(R.string.pdp_revamp_reported_review)
                        } else {
                            PdpRevampUiEvent.GeneralError
                        },
                    )
                }

                is Result.Error -> {
                    _uiEvent.trySend(
                        when (val err = it.error) {
                            is CommunityError.DuplicateReport -> {
                                // A duplicate report gets its own event, carrying the error's
                                // throwable message or an empty string when there is none; every
                                // other error becomes a general error.
                                PdpRevampUiEvent.DuplicateReportReview(err.throwable?.message.orEmpty())
                            }

                            else -> {
                                PdpRevampUiEvent.GeneralError
                            }
                        },
                    )
                }
            }
        }
    }
}
