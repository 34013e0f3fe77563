/*
 * Drives the home screen as one HomeState flow fed by two separate loads: a suspending landing
 * request that fills the slider sections, and a callback-based overlay shortcut request that fills
 * the shortcut sections. Every change goes through reduce, which swaps sections by key and sets
 * isRefreshing to whether any section is still Loading. On a successful overlay call, onSuccess
 * hands the shared bundle to the parser, whose callbacks then update the state. On failure,
 * fallback shortcuts and error statuses are applied instead.
 */
package com.talterio.android.hktvmall.ui.fragments.home

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.caller.HKTVCaller
import com.talterio.android.hktvlib.bg.caller.occ.GetHomeOverlayShortcutCaller
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent
import com.talterio.android.hktvlib.bg.parser.occ.GetHomeOverlayShortcutParser
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.home.imageSliderToImageData
import com.talterio.android.hktvmall.bg.model.home.personalizedCardSliderToCards
import com.talterio.android.hktvmall.bg.repository.landing.LandingRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.main.HKTVmallPreference
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel(
    private val landingRepository: LandingRepository,
) : BaseViewModel(), HKTVCaller.CallerCallback {

    /**
     * Passed to the caller's constructor and later to parseLast, so the caller and the parser work
     * on the same instance.
     */
    private val bundle = Bundle()
    private lateinit var getHomeOverlayShortcutCaller: GetHomeOverlayShortcutCaller
    private lateinit var getHomeOverlayShortcutParser: GetHomeOverlayShortcutParser

    /**
     * Declared above init so it is initialised before init dispatches Load and reduce reads it,
     * since Kotlin runs initialisers in declaration order.
     */
    internal val _state = MutableStateFlow(HomeState(isRefreshing = true, sections = HomeIntentStateKt.defaultHomeSections()))
    internal val state: StateFlow<HomeState> = _state.asStateFlow()

    /**
     * setUpApi must come first: fetchHome uses the lateinit caller, and reading it unassigned
     * would throw UninitializedPropertyAccessException.
     */
    init {
        setUpApi()
        dispatch(HomeIntent.Load.INSTANCE)
    }

    fun dispatch(intent: HomeIntent) {
        when (intent) {
            HomeIntent.Load.INSTANCE -> fetchHome()
        }
    }

    private fun fetchHome() {
        viewModelScope.launch {
            // Marks the screen refreshing and clears any earlier error before either request
            // starts.
            reduce { it.copy(isRefreshing = true, refreshError = null) }
            // The overlay outcome comes back through the onSuccess and onFailure callbacks
            // registered in setUpApi, not through this call.
            getHomeOverlayShortcutCaller.fetch()
            fetchLanding()
        }
    }

    private suspend fun fetchLanding() {
        when (val result = landingRepository.getLanding(getZone())) {
            is Result.Success -> {
                val lc = result.data
                val imageSlider = HomeSectionContent.ImageSlider(lc.imageSliderToImageData())
                val personalSlider =
                    HomeSectionContent.PersonalCardSlider(lc.personalizedCardSliderToCards())
                // Both slider sections are replaced in one reduce, so collectors never see only
                // one of them updated.
                reduce { s ->
                    val next = s.sections.replaceSection(
                        HomeSectionKey.IMAGE_SLIDER,
                        LoadStatus.Success(imageSlider),
                    )
                    val after = next.replaceSection(
                        HomeSectionKey.PERSONAL_CARD_SLIDERS,
                        LoadStatus.Success(personalSlider),
                    )
                    // isRefreshing only drops to false once no section is Loading. For example, if
                    // PROMO_SHORTCUTS is still Loading when the landing succeeds, it stays true.
                    s.copy(
                        isRefreshing = after.any { it.status is LoadStatus.Loading },
                        sections = after,
                        refreshError = null,
                    )
                }
            }

            // A failed landing request keeps slider sections already shown and marks the others
            // as errors.
            is Result.Error -> {
                // The UI error is built from a fixed message; the contents of Result.Error are not
                // read here.
                val error = IllegalStateException("Landing request failed").toUiError()
                reduce { s ->
                    val next = s.sections.map { sec ->
                        when (sec.key) {
                            // Example: if the image slider already holds Success from an earlier
                            // load and the personal card sliders are Loading, only the latter
                            // becomes Error.
                            HomeSectionKey.IMAGE_SLIDER,
                            HomeSectionKey.PERSONAL_CARD_SLIDERS ->
                                if (sec.status is LoadStatus.Success) sec
                                else sec.copy(status = LoadStatus.Error(error))

                            else -> sec
                        }
                    }
                    s.copy(
                        isRefreshing = next.any { it.status is LoadStatus.Loading },
                        sections = next,
                        refreshError = error,
                    )
                }
            }
        }
    }

    private fun getZone(): String {
        val raw = HKTVmallPreference.get(HKTVmallPreference.KEY_DEFAULT_ZONE, "")
        // An unset or empty stored zone falls back to "supermarket"; any other stored value is
        // used as is.
        return raw.ifEmpty { "supermarket" }
    }

    /**
     * MutableStateFlow.update retries the reducer when another update lands at the same time, so
     * reducers must only derive the new state from their argument.
     */
    private fun reduce(reducer: (HomeState) -> HomeState) {
        _state.update(reducer)
    }

    private fun setUpApi() {
        getHomeOverlayShortcutCaller = GetHomeOverlayShortcutCaller(bundle)
        getHomeOverlayShortcutCaller.setCallerCallback(this)
        getHomeOverlayShortcutParser = GetHomeOverlayShortcutParser().apply {
            setCallback(object : GetHomeOverlayShortcutParser.Callback {
                override fun onSuccess(
                    topShortcuts: List<ImageComponent>,
                    otherShortcuts: List<ImageComponent>,
                ) {
                    // The shortcut lists and this view model are handed to
                    // HomeShortcutsLoadedUpdate, which runs as the coroutine body.
                    viewModelScope.launch(
                        block = HomeShortcutsLoadedUpdate(
                            topShortcuts,
                            otherShortcuts,
                            this@HomeViewModel,
                        ),
                    )
                }

                // Mirrors the caller's onFailure, so a parse failure and a request failure leave
                // the same fallback and error state.
                override fun onFailure(e: Exception) {
                    viewModelScope.launch {
                        applyOtherShortcuts(fallbackOtherShortcuts())
                    }
                    handleOverlayError(e)
                }
            })
        }
    }

    private fun handleOverlayError(e: Throwable) {
        val error = e.toUiError()
        viewModelScope.launch {
            reduce { s ->
                val next = s.sections.map { sec ->
                    when (sec.key) {
                        // PROMO_SHORTCUTS becomes Error even if it was Success, because it has no
                        // local fallback content.
                        HomeSectionKey.PROMO_SHORTCUTS ->
                            sec.copy(
                                status = LoadStatus.Error(error),
                            )

                        // OTHER_SHORTCUTS keeps a Success status, such as the fallback list, if
                        // that status is already present when this reducer runs.
                        HomeSectionKey.OTHER_SHORTCUTS ->
                            if (sec.status is LoadStatus.Success) sec
                            else sec.copy(status = LoadStatus.Error(error))

                        else -> sec
                    }
                }
                s.copy(
                    isRefreshing = next.any { it.status is LoadStatus.Loading },
                    sections = next,
                    refreshError = error,
                )
            }
        }
    }

    /**
     * Gives three items, or four with the little mall entry listed first when
     * LITTLEMALL_IS_LITTLEMALL_AVALIABLE is true.
     */
    internal fun fallbackOtherShortcuts(): List<OtherShortcutItem> = buildList {
        if (HKTVmallHostConfig.LITTLEMALL_IS_LITTLEMALL_AVALIABLE) {
            add(
                OtherShortcutItem.Local(
                    title = R.string.zonescreen_other_littlemall,
                    imageRes = R.drawable.ic_littlemall_home_logo,
                    action = LocalShortcutAction.LittleMallClick.INSTANCE,
                ),
            )
        }
        add(
            OtherShortcutItem.Local(
                title = R.string.zonescreen_other_express_revamp,
                imageRes = R.drawable.ic_wet_market_express,
                action = LocalShortcutAction.WetMarketClick.INSTANCE,
            ),
        )
        add(
            OtherShortcutItem.Local(
                title = R.string.zonescreen_other_koc,
                imageRes = R.drawable.ic_koc,
                action = LocalShortcutAction.KocClick.INSTANCE,
            ),
        )
        add(
            OtherShortcutItem.Local(
                title = R.string.zonescreen_other_ecomart,
                imageRes = R.drawable.ic_ecomart,
                action = LocalShortcutAction.EcoMartClick.INSTANCE,
            ),
        )
    }

    internal suspend fun applyOtherShortcuts(items: List<OtherShortcutItem>) {
        // An empty list is swapped for the fallback, so OTHER_SHORTCUTS never holds Success with
        // no items.
        val shortcuts = if (items.isEmpty()) fallbackOtherShortcuts() else items
        reduce { s ->
            val next = s.sections.replaceSection(
                HomeSectionKey.OTHER_SHORTCUTS,
                LoadStatus.Success(HomeSectionContent.OtherShortcuts(shortcuts)),
            )
            // refreshError is cleared here, even if an error was set by an earlier failure.
            s.copy(
                isRefreshing = next.any { it.status is LoadStatus.Loading },
                sections = next,
                refreshError = null,
            )
        }
    }

    /**
     * Only the overlay caller triggers parsing; other callers that report success are ignored.
     */
    override fun onSuccess(caller: HKTVCaller) {
        if (caller is GetHomeOverlayShortcutCaller) {
            getHomeOverlayShortcutParser.parseLast(bundle)
        }
    }

    /**
     * Both coroutines run on viewModelScope. Their launch order decides whether OTHER_SHORTCUTS
     * ends as the fallback Success or as Error, and whether refreshError ends as null or as the
     * error.
     */
    override fun onFailure(caller: HKTVCaller, e: Exception) {
        viewModelScope.launch {
            applyOtherShortcuts(fallbackOtherShortcuts())
        }
        handleOverlayError(e)
    }

    companion object {
        /**
         * Passes the repository through, because the view model takes a constructor argument that
         * the default factory cannot supply.
         */
        class HomeViewModelFactory(
            private val landingRepository: LandingRepository,
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // isAssignableFrom also accepts a supertype of HomeViewModel, for which a
                // HomeViewModel is still returned.
                if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
                    return HomeViewModel(landingRepository) as T
                }
                // Any class that HomeViewModel cannot be assigned to is rejected.
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
