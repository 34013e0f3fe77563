/*
 * Lays out a 48dp row of tappable icons over whatever sits behind it: back at the start, then
 * search, share, an optional cart icon and home at the end. The composable keeps no state of its
 * own, and each icon only forwards its tap to one of the lambdas passed in. Only home also reacts
 * to a long press. The private preview builds the bar through a factory that passes an AddToCart
 * case and the no-op callback objects from this package.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel.CartButtonCase

/**
 * The top bar over the media carousel, while the page is scrolled to its top: icons only, on no
 * background of its own. Long press on the home icon toggles the mock mode, as in
 * [PdpTopBarIndicator].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PdpTopBarOverlay(
    modifier: Modifier = Modifier,
    cartButtonCase: CartButtonCase?,
    onSearchRequest: () -> Unit,
    onBackClick: () -> Unit,
    onHomeClick: () -> Unit,
    onMockModeInvert: () -> Unit,
    onCartClick: (CartButtonCase) -> Unit,
    onShareClick: () -> Unit,
) {
    // Side padding is 16dp and icons sit 8dp apart. The weighted spacer counts as a child too, so
    // it also gets the 8dp gap on each side.
    Row(
        modifier = modifier
            .height(48.dp)
            .fillMaxWidth()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color.Unspecified leaves each drawable in its own colours rather than tinting it, and
        // every icon has a null contentDescription.
        Icon(
            painter = painterResource(R.drawable.ic_pdp_revamp_arrow_back),
            contentDescription = null,
            modifier = Modifier.clickableNoRipple { onBackClick() },
            tint = Color.Unspecified
        )
        // Pushes the other icons to the end, leaving back at the start.
        Spacer(modifier = Modifier.weight(1f))
        Icon(
            painter = painterResource(R.drawable.ic_pdp_revamp_search),
            contentDescription = null,
            modifier = Modifier
                .wrapContentSize()
                .clickableNoRipple { onSearchRequest() },
            tint = Color.Unspecified
        )
        Icon(
            painter = painterResource(R.drawable.ic_pdp_revamp_share_grey),
            contentDescription = null,
            modifier = Modifier
                .wrapContentSize()
                .clickableNoRipple { onShareClick() },
            tint = Color.Unspecified
        )
        // No cart case means nothing to show yet, so the cart icon is left out.
        cartButtonCase?.let {
            // The lambda passes on the same non-null case that was drawn, so onCartClick always
            // receives the case the icon shows.
            CartIcon(it) { onCartClick(it) }
        }
        // Home uses combinedClickable because it needs a long press as well as a tap. A null
        // indication draws no press feedback, and remember keeps one interaction source across
        // recompositions.
        Icon(
            painter = painterResource(R.drawable.ic_pdp_revamp_home),
            contentDescription = null,
            modifier = Modifier
                .wrapContentSize()
                .combinedClickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onLongClick = onMockModeInvert,
                    onClick = onHomeClick
                ),
            tint = Color.Unspecified
        )
    }
}

@Preview
@Composable
private fun SeeTopBarOverlay() {
    // The factory returns a composable lambda, which is called here at once inside the preview's
    // own composition.
    providePdpTopBarOverlayPreview(CartButtonCase.AddToCart())()
}

/**
 * The parameter is non-null, so this factory can preview any cart case but never the layout
 * without a cart icon.
 */
private fun providePdpTopBarOverlayPreview(cartButtonCase: CartButtonCase): @Composable () -> Unit = {
    PdpTopBarOverlay(
        modifier = Modifier,
        cartButtonCase = cartButtonCase,
        onSearchRequest = PdpTopBarOverlayPreviewSearchRequest,
        onBackClick = PdpTopBarOverlayPreviewBackClick,
        onHomeClick = PdpTopBarOverlayPreviewHomeClick,
        onMockModeInvert = PdpTopBarOverlayPreviewMockModeInvert,
        onCartClick = PdpTopBarOverlayPreviewCartClick,
        onShareClick = PdpTopBarOverlayPreviewShareClick,
    )
}
