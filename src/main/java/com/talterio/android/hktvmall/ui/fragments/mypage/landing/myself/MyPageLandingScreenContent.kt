/*
 * Builds the My Page landing screen from the fragment's view model state and wires its sheets,
 * tutorial and handlers back to the fragment. On each recomposition, invoke reads uiState, turns
 * the optional others-post paging flow into lazy paging items, and passes them with the selected
 * topic group to LandingScreen. Two bottom-sheet states are remembered here and registered with
 * the fragment through disposable effects. The QR overlay is composed only while overlayOpen is
 * true, and the tutorial overlay is drawn last on every pass. Small handler objects carry the
 * fragment, view model and shared state into each callback.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.common.BottomSheetOverlay
import com.talterio.android.hktvmall.ui.fragments.common.rememberBottomSheetOverlayState
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.MyPageLandingUiAction
import com.talterio.android.hktvmall.ui.fragments.post.rememberPostCommentBottomSheetState
import com.talterio.android.hktvmall.ui.utils.MyPageOnboardStep
import com.talterio.android.hktvmall.ui.utils.TutorialHelper

internal class MyPageLandingScreenContent(
    private val fragment: MyPageLandingFragment,
    private val view: ComposeView
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The scope is tied to this composition and is handed only to the QR overlay content.
        val coroutineScope = rememberCoroutineScope()
        // Every emission of uiState recomposes invoke, and all later reads go through
        // uiStateHolder.value.
        val uiStateHolder = fragment.viewModel.uiState.collectAsState()
        val othersPostPaging = uiStateHolder.value.othersPostPaging
        // When no paging flow is set, nothing is collected, LandingScreen receives null items, and
        // the safe calls below make both loadState and refresh null.
        val pagedExploreFeedItems = if (othersPostPaging == null) {
            null
        } else {
            othersPostPaging.collectAsLazyPagingItems()
        }
        val othersPostPost = pagedExploreFeedItems?.loadState
        val pagedFeedLazyPagingItems = othersPostPost?.refresh
        val selectedPostTopicGroup = uiStateHolder.value.selectedPostTopicGroup
        val idTopicGroup = selectedPostTopicGroup?.id

        // Only the refresh load state is a key, so the effect restarts when refresh changes; a
        // running block keeps the topic group id from the composition that last changed that key.
        LaunchedEffect(
            pagedFeedLazyPagingItems,
            OthersPostPageOutOfRangeReset(
                pagedFeedLazyPagingItems,
                idTopicGroup,
                fragment
            )
        )
        // Plain remember rather than rememberSaveable, so the flag resets to false when the
        // composition is recreated. It is shared with the top-bar handler and the dismiss handler.
        val overlayOpen = remember { mutableStateOf(false) }

        val overlayState = rememberBottomSheetOverlayState(skipPartiallyExpanded = true)
        // The registration re-runs only if a new overlay state instance is remembered, and its
        // dispose step runs when this composition leaves.
        DisposableEffect(overlayState, QrCodeSheetStateRegistration(fragment, overlayState))
        val postCommentSheetState = rememberPostCommentBottomSheetState(skipPartiallyExpanded = true)
        DisposableEffect(
            postCommentSheetState,
            MyPostSheetStateRegistration(fragment, postCommentSheetState)
        )
        // Keyed on target values rather than current values, so the block runs as soon as either
        // sheet starts moving, not after the animation settles.
        LaunchedEffect(
            postCommentSheetState.targetValue,
            overlayState.targetValue,
            SheetExpandMenuBarCloser(postCommentSheetState, overlayState, fragment)
        )
        // Remembered without keys, so the tutorial state is built once per composition. It covers
        // every onboarding step in declaration order and starts with null for the second argument.
        val tutorialState = remember {
            TutorialHelper.TutorialState(
                MyPageOnboardStep.entries,
                null,
                MyPageOnboardingLastShowSaver()
            )
        }
        // Both tracked lists are reset whenever the selected topic group changes
        val trackedPostIdsState = rememberSaveable(
            uiStateHolder.value.selectedPostTopicGroup,
            init = EmptyTrackedPostIdsInit
        )
        val trackedPostSkusState = rememberSaveable(
            uiStateHolder.value.selectedPostTopicGroup,
            init = EmptyTrackedPostSkusInit
        )

        LandingScreen(
            uiState = uiStateHolder.value,
            postTopicGroups = uiStateHolder.value.postTopicGroups,
            selectedTopicGroup = uiStateHolder.value.selectedPostTopicGroup,
            othersPostPagingItems = pagedExploreFeedItems,
            isMenuBarOpen = fragment.isMenuBarOpen,
            // Blurs the landing screen while the overlay sheet is (or is becoming) expanded
            modifier = Modifier.fillMaxWidth().then(
                if (overlayState.currentValue == SheetValue.Expanded || overlayState.targetValue == SheetValue.Expanded) {
                    Modifier.blur(24.dp)
                } else {
                    Modifier
                }
            ),
            tutorialState = tutorialState,
            onAction = MyPageLandingUiActionForwarder(fragment.viewModel),
            onCollapsableContentAction = MyPageLandingUiAction.OnCollapsableContentAction(
                MyPageTopBarActionHandler(fragment, overlayOpen),
                fragment.onProfileAreaAction,
                fragment.onShortcutAction
            ),
            onContentEvent = fragment.onContentEvent,
            onPostContentAction = MyPagePostContentActionHandler(
                view,
                fragment,
                uiStateHolder,
                trackedPostSkusState
            ),
            onScrollDirectionChanged = MyPageScrollDirectionForwarder(fragment),
            onMyPostPostTypeChanged = MyPostPostTypeSelector(fragment),
            myPostBottomSheetState = postCommentSheetState,
            onPostContentEvent = MyPagePostAppearedTracker(
                fragment,
                trackedPostIdsState
            )
        )

        // overlayState is remembered outside this branch, so the sheet state survives while the
        // overlay is closed and reopened.
        if (overlayOpen.value) {
            // Because this remember sits inside the branch, closing the overlay forgets it, and a
            // new dismiss handler is created on each open.
            val overlayDismiss = remember { QrCodeOverlayDismiss(overlayOpen) }

            BottomSheetOverlay(
                sheetState = overlayState,
                onDismissRequest = overlayDismiss,
                dragHandle = {},
                scrimColor = Color(3003121664L),
                content = QrCodePosScreenContent(fragment, view, coroutineScope, overlayState)
            )
        }

        // Restarts whenever the tutorial's visibility flips.
        LaunchedEffect(tutorialState.isVisible, MyPageTutorialMenuBarSync(tutorialState))
        TutorialHelper.Overlay(
            paddingValues = PaddingValues(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = 56.dp
            ),
            state = tutorialState,
            onFeaturedClick = IgnoreFeaturedLogoClick,
            popupTextColor = Color(4294967295L),
            popupBackgroundColor = Color(4280032293L),
            actionButtonBackgroundColor = Color(4278232921L),
            previousButtonImageResource = R.drawable.ic_my_page_onboarding_previous_arrow
        )
        // The key is read from the fragment during each recomposition, and the effect restarts
        // only when that value differs from the one last composed.
        LaunchedEffect(
            fragment.isShowingOnScreen,
            MyPageTutorialVisibilitySync(fragment, tutorialState)
        )
    }
}
