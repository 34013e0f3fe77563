/*
 * Draws the round, tappable cart icon in the product detail top bar, styled by the current
 * CartButtonCase. CartIcon asks uiSpec for a triple of drawable, tint and background, then draws a
 * circular box with the icon inside. A null case, or a case mapped to no drawable, draws nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel.CartButtonCase

@Composable
fun CartIcon(
    cartButtonCase: CartButtonCase?,
    onClick: () -> Unit
) {
    // A null case draws nothing, so no icon shows until a case is known.
    cartButtonCase ?: return

    val spec = uiSpec(cartButtonCase)
    // Cases without an icon render nothing
    val iconRes = spec.first ?: return

    // Clipping before the background makes the fill circular, and the 8 dp padding leaves 36 - 2 ×
    // 8 = 20 dp for the icon.
    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(color = spec.third)
            .padding(8.dp)
            .clickableNoRipple { onClick() },
    ) {
        // When the tint is Color.Unspecified, as for AddToCart, the drawable keeps its own colors.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            tint = spec.second
        )
    }
}

// Icon resource, icon tint and background color for each cart button case
private fun uiSpec(cartButtonCase: CartButtonCase): Triple<Int?, Color, Color> = when (cartButtonCase) {
    is CartButtonCase.AddToCart -> Triple(
        R.drawable.ic_pdp_revamp_btm_menu_cart,
        Color.Unspecified,
        Color(cartButtonCase.themeColor)
    )

    is CartButtonCase.NotifyMeIfOwnStock -> Triple(
        if (cartButtonCase.isNotified) {
            R.drawable.ic_pdp_revamp_btm_menu_cart_oos_notified
        } else {
            R.drawable.ic_pdp_revamp_btm_menu_cart_oos
        },
        if (cartButtonCase.isNotified) {
            // Once the user is notified, the icon turns grey on a lighter background, showing the
            // request was already made.
            Color(0xFFB2B2B2)
        } else {
            Color.Black
        },
        Color(
            if (cartButtonCase.isNotified) {
                0xFFF7F7F7
            } else {
                0xFFDFE3E8
            }
        )
    )

    // These cases have no drawable, so CartIcon returns before drawing anything.
    CartButtonCase.StoreOnLeave,
    is CartButtonCase.OutOfStock -> Triple(
        null,
        Color.Unspecified,
        Color.Transparent
    )

    is CartButtonCase.DisplayStore -> Triple(
        R.drawable.ic_display_store_svg,
        Color(0xFFD37834),
        Color(0x1AD37834)
    )

    // Gives the same empty result as StoreOnLeave and OutOfStock, but in its own branch.
    CartButtonCase.NotForSale -> Triple(
        null,
        Color.Unspecified,
        Color.Transparent
    )
}
