/*
 * Shows the home screen from a given state and callbacks, forwarding each callback and the
 * snackbar host unchanged to HomeScreen. It adds one side effect: a refresh error in the state
 * becomes a snackbar whose action sends a Load intent. The effect is keyed on state.refreshError,
 * so a new error value cancels a pending snackbar and starts over.
 */
package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCard

@Composable
internal fun HomeRoute(
    state: HomeState,
    onIntent: (HomeIntent) -> Unit,
    onLandingShortcutClick: (HomeSectionContent.LandingItem) -> Unit,
    onPromoShortcutClick: (ImageComponent) -> Unit,
    onOtherShortcutClick: (OtherShortcutItem) -> Unit,
    onImageBannerClick: (Int, ImageData) -> Unit,
    onImageBannerView: (Int, ImageData) -> Unit,
    onImageBannerEnlargeClick: (Int, List<ImageData>) -> Unit,
    onCardClick: (PersonalizedCard, Int) -> Unit,
    onCardAppear: (PersonalizedCard, Int) -> Unit,
    onLastCompletelyVisibleIndexChanged: (Int) -> Unit,
    onSearchClick: () -> Unit,
    onCloseClick: () -> Unit,
    onScrollDirectionChanged: (ScrollDirection) -> Unit,
    snackbarHostState: SnackbarHostState,
    modifier: Modifier = Modifier,
) {
    // Handle one-time effects (e.g., errors)
    LaunchedEffect(state.refreshError) {
        // A null error ends the effect without showing anything, for example after the error is
        // cleared.
        val error = state.refreshError ?: return@LaunchedEffect
        // showSnackbar suspends until the snackbar is dismissed or its action is tapped, and the
        // error's title is used as the action label.
        val result = snackbarHostState.showSnackbar(
            message = error.message,
            actionLabel = error.title,
        )

        // A dismissal or timeout returns Dismissed, so only an explicit action tap reloads.
        if (result == SnackbarResult.ActionPerformed) {
            onIntent(HomeIntent.Load.INSTANCE)
        }
    }

    // onIntent is not passed on, so here only the snackbar retry sends an intent.
    HomeScreen(
        state = state,
        onLandingShortcutClick = onLandingShortcutClick,
        onPromoShortcutClick = onPromoShortcutClick,
        onOtherShortcutClick = onOtherShortcutClick,
        onImageBannerClick = onImageBannerClick,
        onImageBannerView = onImageBannerView,
        onImageBannerEnlargeClick = onImageBannerEnlargeClick,
        onCardClick = onCardClick,
        onCardAppear = onCardAppear,
        onLastCompletelyVisibleIndexChanged = onLastCompletelyVisibleIndexChanged,
        onSearchClick = onSearchClick,
        onCloseClick = onCloseClick,
        onScrollDirectionChanged = onScrollDirectionChanged,
        snackbarHostState = snackbarHostState,
        modifier = modifier,
    )
}
