/*
 * Runs a step-by-step tutorial that highlights one UI element at a time and shows a tooltip beside
 * it. TutorialState holds the step list and all tutorial state as Compose state. registerElement
 * and unregisterElement record each step's bounds, and highlightElement hands the state and step
 * id to TutorialHighlightElementModifier. start, nextStep and prevStep move the step index, scroll
 * a staggered grid to the step's recorded item index when one is given, then wait up to one second
 * for that step's bounds to be registered as visible. Overlay fades the content in and out on
 * isVisible, and TooltipPopup measures the tooltip, places it with calculatePositionWithInfo and
 * animates it into place. start does nothing until enableShowTutorial has been called, and the two
 * get...TutorialState functions decide whether a tutorial may be shown.
 */
package com.talterio.android.hktvmall.ui.utils

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.main.HKTVmallDataStore
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2Section
import java.util.HashMap
import kotlin.math.roundToInt
import kotlinx.coroutines.delay

object TutorialHelper {
    /**
     * Bounds recorded for one step's element; unregisterElement keeps the bounds but sets
     * isVisible to false, and getCurrentHighlightBounds then returns null.
     */
    data class HighlightInfo(
        val bounds: Rect,
        val isVisible: Boolean = true
    )


    /**
     * Result of calculatePositionWithInfo: the tooltip's top-left offset and which side of the
     * element it sits on.
     */
    internal data class TooltipPositionInfo(
        val offset: Offset,
        val placement: TooltipPlacement
    )

    /**
     * TOP puts the tooltip above the element's top edge and BOTTOM puts it below the element's
     * bottom edge.
     */
    internal enum class TooltipPlacement {
        TOP,
        BOTTOM
    }

    /**
     * Holds the step list and all tutorial state as Compose state, so readers recompose on change.
     * With a LazyStaggeredGridState, steps are located by grid item index. Without one, they are located by
     * their registered bounds.
     */
    class TutorialState(
        private val steps: List<TutorialStep>,
        private val lazyGridState: LazyStaggeredGridState? = null,
        private val onComplete: suspend () -> Unit
    ) {
        /**
         * Read from HKTVmallHostConfig once, when the state is created.
         */
        val promoBusinessId: String = HKTVmallHostConfig.CASHBACK_TUTORIAL_PROMOTION_BUSINESS_ID
        /**
         * A plain map rather than Compose state, so setStepPositionIndex never triggers
         * recomposition; a missing entry or -1 means the step's grid item has not been located.
         */
        private val _tutorialStepPositionIndexMap = mutableMapOf<String, Int>() // index of lazyGrid item index
        /**
         * -1 means no active step: start sets it to 0 and closeTutorial resets it to -1.
         */
        private val _currentStepIndex = mutableIntStateOf(-1)
        private val _isVisible = mutableStateOf(false)
        /**
         * Always replaced with a new map instead of mutated, so Compose readers see the change;
         * entries stay, possibly invisible, until closeTutorial empties the map.
         */
        private val _highlightedElements = mutableStateOf<Map<String, HighlightInfo>>(emptyMap())
        private val _waitingForElement = mutableStateOf<String?>(null)
        private val _isScrolling = mutableStateOf(false)
        private val _waitStartTime = mutableStateOf<Long?>(null)
        private val _errorMessage = mutableStateOf<String?>(null)
        /**
         * Replaced with a fresh copy on every setStepData, so readers of getStepData recompose.
         */
        private val _stepData: MutableState<MutableMap<String, FeaturedLogo>> = mutableStateOf(HashMap())
        private val _isEnableShowTutorial = mutableStateOf(false)

        /**
         * steps is a fixed list, so this always equals the number of steps passed in.
         */
        val totalStepSize by derivedStateOf {
            steps.size
        }

        val isVisible: Boolean by _isVisible
        val currentStepIndex: Int by _currentStepIndex
        val isEnableShowTutorial: Boolean by _isEnableShowTutorial

        /**
         * With a grid, every step needs a recorded index other than -1; without one, every step
         * needs registered bounds, visible or not. With an empty step list this returns true.
         */
        fun isAllStepFoundPosition(): Boolean {
            steps.forEach { step ->
                if (lazyGridState != null) {
                    if (!_tutorialStepPositionIndexMap.containsKey(step.id)) return false
                    if (_tutorialStepPositionIndexMap[step.id] == -1) return false
                } else {
                    if (!_highlightedElements.value.containsKey(step.id)) return false
                }
            }
            return true
        }

        fun getStepPosition(id: String): Int {
            return _tutorialStepPositionIndexMap[id] ?: -1
        }

        fun setStepPositionIndex(id: String, index: Int) {
            _tutorialStepPositionIndexMap[id] = index
        }

        /**
         * Returns null before start and after closeTutorial, since the index is then -1.
         */
        fun getCurrentStep(): TutorialStep? {
            return if (currentStepIndex in 0..<steps.size) {
                steps[currentStepIndex]
            } else null
        }

        fun getFirstStep(): TutorialStep? {
            return steps.firstOrNull()
        }

        fun getCurrentHighlightBounds(): Rect? {
            val step = getCurrentStep() ?: return null
            val info = _highlightedElements.value[step.id] ?: return null
            return if (info.isVisible) info.bounds else null
        }

        val waitingForElement: String? by _waitingForElement
        val isScrolling: Boolean by _isScrolling
        val waitStartTime: Long? by _waitStartTime
        val errorMessage: String? by _errorMessage

        /**
         * Only items currently laid out are checked, so an item scrolled out of the layout counts
         * as outside. Example: viewport 0..2000 gives a limit of 1500; an item at y 1200 with
         * height 400 has its centre at 1400 and counts as inside, while height 800 puts the centre
         * at 1600, which triggers a scroll.
         */
        private fun isElementInViewport(elementIndex: Int, lazyGridState: LazyStaggeredGridState): Boolean {
            val layoutInfo = lazyGridState.layoutInfo
            val visibleItems = layoutInfo.visibleItemsInfo
            val viewportStart = layoutInfo.viewportStartOffset
            val viewportEnd = layoutInfo.viewportEndOffset

            // the item's center has to lie above the bottom quarter of the viewport
            val availableTopHeight = viewportEnd - (viewportEnd - viewportStart) * 0.25f

            return visibleItems.any { itemInfo ->
                if (itemInfo.index == elementIndex) {
                    // Integer division: the half height is rounded down before it is added.
                    val itemCenterY = itemInfo.offset.y + itemInfo.size.height / 2
                    itemCenterY >= 0 && itemCenterY <= availableTopHeight
                } else {
                    false
                }
            }
        }


        suspend fun start() {
            // Without a prior enableShowTutorial call the tutorial stays hidden and the index
            // stays at -1.
            if (!_isEnableShowTutorial.value) return

            _currentStepIndex.intValue = 0
            _isVisible.value = true
            _errorMessage.value = null
            // Suspends until the first step's element is visible or one second has passed.
            getCurrentStep()?.let { waitForElementWithRetry(it) }
        }

        fun enableShowTutorial() {
            _isEnableShowTutorial.value = true
        }

        fun disableShowTutorial() {
            _isEnableShowTutorial.value = false
        }

        /**
         * Copies the map before adding the entry, so the state gets a new instance.
         */
        fun setStepData(id: String, data: FeaturedLogo) {
            val targetMap = _stepData.value.toMutableMap()
            targetMap[id] = data
            _stepData.value = targetMap
        }

        fun getStepData(id: String): FeaturedLogo? = _stepData.value[id]

        /**
         * Scrolls first so the target can lay out and register, then polls. A timeout clears the
         * waiting fields the same way success does and sets no error, so the step goes on showing
         * even without bounds.
         */
        private suspend fun waitForElementWithRetry(step: TutorialStep) {
            _waitingForElement.value = step.id
            _waitStartTime.value = System.currentTimeMillis()
            _errorMessage.value = null

            if (lazyGridState != null) {
                // A step with no recorded index gets -1 and is never scrolled to.
                val elementIndex =
                    _tutorialStepPositionIndexMap[step.id] ?: -1

                try {
                    if (elementIndex != -1) {
                        val inViewport =
                            isElementInViewport(elementIndex, lazyGridState)

                        if (!inViewport) {
                            // Runs only when the item's centre lies outside the upper three
                            // quarters of the viewport.
                            lazyGridState.scrollToItem(index = elementIndex)
                        }
                    }
                } catch (e: Exception) {
                    // Scroll failures are only logged; the wait below still runs.
                    LogUtils.d("cashback tutorial::", "auto scrolling error:${e.message}")
                }
            }


            val startTime = System.currentTimeMillis()
            // Checks every 10 ms for up to 1000 ms of wall-clock time; it returns early once
            // registerElement, called while this loop is suspended in delay, has stored visible
            // bounds for the step.
            while (System.currentTimeMillis() - startTime < 1000) {
                if (_highlightedElements.value[step.id]?.isVisible == true) {
                    _waitingForElement.value = null
                    _waitStartTime.value = null
                    return
                }
                delay(10)
            }

            _waitingForElement.value = null
            _waitStartTime.value = null
        }

        suspend fun nextStep() {
            // On the last step this completes instead. With 3 steps, index 2 calls complete and
            // index 1 moves to 2.
            if (currentStepIndex < steps.size - 1) {
                _currentStepIndex.intValue = currentStepIndex + 1
                _errorMessage.value = null
                getCurrentStep()?.let { waitForElementWithRetry(it) }
            } else {
                complete()
            }
        }

        suspend fun prevStep() {
            // On the first step this does nothing.
            if (currentStepIndex > 0) {
                _currentStepIndex.intValue = currentStepIndex - 1
                _errorMessage.value = null
                getCurrentStep()?.let { waitForElementWithRetry(it) }
            }
        }

        suspend fun complete() {
            // onComplete runs before the reset, so closeTutorial is skipped if it throws.
            onComplete()
            closeTutorial()
        }

        /**
         * Step data, recorded grid indices and the enable flag are kept, so start can run again
         * with them.
         */
        fun closeTutorial() {
            _isVisible.value = false
            _currentStepIndex.intValue = -1
            _highlightedElements.value = emptyMap()
            _waitingForElement.value = null
            _isScrolling.value = false
            _waitStartTime.value = null
            _errorMessage.value = null
        }

        /**
         * Always stores the element as visible, replacing any earlier bounds for the step.
         */
        internal fun registerElement(stepId: String, bounds: Rect) {
            val currentMap = _highlightedElements.value.toMutableMap()
            currentMap[stepId] = HighlightInfo(bounds, isVisible = true)
            _highlightedElements.value = currentMap

            // Also clears the wait early here; the polling loop sees the new entry on its next 10
            // ms check.
            if (_waitingForElement.value == stepId) {
                _waitingForElement.value = null
                _waitStartTime.value = null
                _errorMessage.value = null
            }
        }

        /**
         * Keeps the stored bounds and only sets isVisible to false; an id with no entry is
         * ignored.
         */
        internal fun unregisterElement(stepId: String) {
            val currentMap = _highlightedElements.value.toMutableMap()
            currentMap[stepId]?.let { info ->
                currentMap[stepId] = info.copy(isVisible = false)
                highlightedElementsSet(currentMap)
            }
        }

        private fun highlightedElementsSet(map: Map<String, HighlightInfo>) {
            _highlightedElements.value = map
        }
    }

    fun Modifier.highlightElement(
        state: TutorialState,
        stepId: String,
        shapePadding: Int = 8
    ): Modifier {
        // shapePadding defaults to 8 and is passed to the composed factory together with the step
        // id and state.
        return this.composed(factory = TutorialHighlightElementModifier(stepId, state, shapePadding))
    }

    @Composable
    fun Overlay(
        modifier: Modifier = Modifier,
        paddingValues: PaddingValues,
        state: TutorialState,
        onFeaturedClick: (FeaturedLogo) -> Unit,
        popupBackgroundColor: Color = Color(0xFF1C1C25),
        popupTextColor: Color = Color(0xFFFFFFFF),
        actionButtonBackgroundColor: Color = Color(0xFF00CE6E),
        previousButtonImageResource: Int
    ) {
        // Both the fade-in and the fade-out last 300 ms and follow state.isVisible.
        AnimatedVisibility(
            visible = state.isVisible,
            modifier = modifier,
            enter = fadeIn(animationSpec = tween(durationMillis = 300)),
            exit = fadeOut(animationSpec = tween(durationMillis = 300)),
            content = TutorialOverlayContent(
                state,
                popupBackgroundColor,
                popupTextColor,
                actionButtonBackgroundColor,
                previousButtonImageResource,
                onFeaturedClick
            )
        )
    }

    @Composable
    internal fun TooltipPopup(
        state: TutorialState,
        step: TutorialStep,
        popupBackgroundColor: Color,
        popupTextColor: Color,
        actionButtonBackgroundColor: Color,
        previousButtonImageResource: Int,
        bounds: Rect,
        onNext: () -> Unit,
        onPrev: () -> Unit,
        onFeaturedClick: (FeaturedLogo) -> Unit,
    ) {
        val density = LocalDensity.current
        val configuration = LocalConfiguration.current
        val screenHeight = configuration.screenHeightDp.dp
        val screenWidth = configuration.screenWidthDp.dp

        // Holds IntSize.Zero until onSizeChanged reports the tooltip's measured size.
        val tooltipSize =
            remember { mutableStateOf(IntSize.Zero) }
        // Stays null until the calculation effect has stored a position.
        val tooltipPosition =
            remember { mutableStateOf<TooltipPositionInfo?>(null) }
        val isTooltipReady = remember { mutableStateOf(false) }

        // Keyed on the step id, so moving to another step runs the reset effect again.
        LaunchedEffect(step.id, TutorialTooltipPositionReset(tooltipPosition))

        // Keyed on the measured size and the bounds, so the position is worked out again when the
        // tooltip is remeasured or the element moves.
        LaunchedEffect(
            tooltipSize.value,
            bounds,
            TutorialTooltipPositionCalculation(
                screenWidth.value,
                density,
                screenHeight.value,
                bounds,
                step,
                tooltipSize,
                tooltipPosition
            )
        )

        // Until a position exists, the tooltip sits at the element's bottom-left corner, placed
        // below it.
        val safeOffset = tooltipPosition.value ?: TooltipPositionInfo(
            offset = Offset(bounds.left, bounds.bottom),
            placement = TooltipPlacement.BOTTOM
        )

        LaunchedEffect(
            tooltipPosition.value,
            TutorialTooltipReadyWatcher(tooltipPosition, isTooltipReady)
        )

        // Snaps while the tooltip is not ready, so its first placement jumps into place; after
        // that, moving between steps glides over 300 ms.
        val xPosition = animateIntAsState(
            targetValue = safeOffset.offset.x.roundToInt(),
            animationSpec = if (!isTooltipReady.value) {
                snap()
            } else {
                tween(durationMillis = 300, easing = LinearOutSlowInEasing)
            },
            label = "x_position"
        )

        val yPosition = animateIntAsState(
            targetValue = safeOffset.offset.y.roundToInt(),
            animationSpec = if (!isTooltipReady.value) {
                snap()
            } else {
                tween(durationMillis = 300, easing = LinearOutSlowInEasing)
            },
            label = "y_position"
        )

        // Null when setStepData was never called for this step.
        val stepData = state.getStepData(step.id)

        Box(
            modifier = Modifier.offset(TutorialTooltipOffset(xPosition, yPosition))
        ) {
            Box(
                modifier = Modifier
                    .onSizeChanged(TutorialTooltipSizeRecorder(tooltipSize))
            ) {
                AnimatedVisibility(
                    visible = isTooltipReady.value,
                    enter = fadeIn(animationSpec = tween(300)),
                    exit = fadeOut(animationSpec = tween(300)),
                    content = TutorialTooltipAnimatedContent(
                        step,
                        safeOffset,
                        screenWidth.value,
                        popupBackgroundColor,
                        popupTextColor,
                        state,
                        onPrev,
                        previousButtonImageResource,
                        actionButtonBackgroundColor,
                        stepData,
                        onFeaturedClick,
                        onNext
                    )
                )
            }
        }
    }

    /**
     * The 4 dp margin and 8 dp screen padding are converted to pixels with density, while the
     * other inputs are used in whatever units the caller passes.
     */
    internal fun calculatePositionWithInfo(
        bounds: Rect,
        tooltipSize: IntSize,
        density: Density,
        screenWidth: Float,
        screenHeight: Float,
        alignment: TutorialPopupAlignment
    ): TooltipPositionInfo {
        val tooltipWidth = tooltipSize.width.toFloat()
        val tooltipHeight = tooltipSize.height.toFloat()

        val margin = with(density) { 4.dp.toPx() }
        val screenPadding = with(density) { 8.dp.toPx() }

        // START and CENTER are clamped with coerceIn, which throws when the tooltip is wider than
        // the screen minus two margins; END aligns the tooltip's right edge one margin inside the
        // element's right edge and is not clamped. Example, density 1: CENTER with centre x 100,
        // width 300 and screen 400 gives -50, which is clamped to 4.
        val x = when (alignment) {
            TutorialPopupAlignment.START -> {
                bounds.left.coerceIn(
                    margin,
                    screenWidth - tooltipWidth - margin
                )
            }
            TutorialPopupAlignment.END -> {
                (bounds.right - tooltipWidth - margin)
            }
            TutorialPopupAlignment.CENTER -> {
                (bounds.center.x - tooltipWidth / 2)
                    .coerceIn(
                        margin,
                        screenWidth - tooltipWidth - margin
                    )
            }
        }

        val spaceBottom = screenHeight - bounds.bottom
        val spaceTop = bounds.top

        val totalRequiredHeight = tooltipHeight + margin
        // Prefers below, then above, then whichever side has more room. Example, density 1: screen
        // 800, bounds 300..700, height 200: below has 100 < 204, above has 300 ≥ 204, so TOP with
        // y = 300 - 200 - 4 - 8 = 88.
        val (proposedY, placement) = when {
            spaceBottom >= totalRequiredHeight -> {
                val bottomY = bounds.bottom + margin
                Pair(bottomY, TooltipPlacement.BOTTOM)
            }

            spaceTop >= totalRequiredHeight -> {
                val topY = bounds.top - tooltipHeight - margin - screenPadding
                Pair(topY, TooltipPlacement.TOP)
            }

            spaceBottom > spaceTop -> {
                // When neither side fits, the tooltip is pinned near the screen bottom but never
                // starts above bounds.bottom + margin, so it can run past the screen edge.
                val bottomY = (screenHeight - tooltipHeight - margin)
                    .coerceAtLeast(bounds.bottom + margin)
                Pair(bottomY, TooltipPlacement.BOTTOM)
            }

            else -> {
                // Takes the smaller of margin and the above-position, so y can be negative.
                val topY = margin
                    .coerceAtMost(bounds.top - tooltipHeight - margin - screenPadding)
                Pair(topY, TooltipPlacement.TOP)
            }
        }

        return TooltipPositionInfo(
            offset = Offset(x, proposedY),
            placement = placement
        )
    }

    fun getShowCashbackTutorialState(
        sections: List<PagesLandingV2Section>,
        isTutorialShown: Boolean,
        lastShowTimeStamp: Long,
        state: TutorialState?
    ): Boolean {
        // Missing featured text or missing preview data counts as a new customer.
        val featuredText =
            sections.firstOrNull { it is PagesLandingV2Section.FeaturedText } as? PagesLandingV2Section.FeaturedText
        val isNewCustomer = featuredText?.cashbackMallDollarPreview?.newCustomer ?: true
        // not shown again within 30 days of the last time
        return !(System.currentTimeMillis() - lastShowTimeStamp < 2592000000L ||
                !isNewCustomer ||
                isTutorialShown ||
                !(state?.isAllStepFoundPosition() ?: false) ||
                state?.isEnableShowTutorial != true)
    }

    fun getShowMyPageOnboardingTutorialState(
        shouldShowOnboarding: Boolean,
        state: TutorialState?
    ): Boolean {
        // A null state always gives false.
        return shouldShowOnboarding &&
                (state?.isAllStepFoundPosition() ?: false) &&
                state?.isEnableShowTutorial == true
    }

    suspend fun saveCashbackLastShowTimeStamp() {
        // Stores the current time in HKTVmallDataStore as the cashback tutorial's last show time.
        val currentTimeMillis = System.currentTimeMillis()
        HKTVmallDataStore.setCashbackPageLastTimeShowTimeStamp(currentTimeMillis)
    }

    suspend fun saveMyPageOnboardingLastShow() {
        // Stores false as the onboarding flag in HKTVmallDataStore.
        HKTVmallDataStore.setIsMyPageOnboardingShow(false)
    }
}
