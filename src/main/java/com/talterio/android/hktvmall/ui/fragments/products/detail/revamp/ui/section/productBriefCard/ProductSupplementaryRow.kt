/*
 * Builds one card row from a style and the caller's content: the style gives the title text, its
 * colour and the arrow flag, and the optional onClick decides both whether the row is tappable
 * and, together with that flag, whether the chevron appears.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.views.hktv.poppins

/**
 * One supplementary row of the product cards: the style's title in its colour, then the content.
 * With [onClick] the whole row is tappable, and a style with an arrow ends in a chevron.
 */
@Composable
fun ProductSupplementaryRow(
    content: String?,
    style: ProductSupplementaryRowStyle,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // The click modifier follows fillMaxWidth, so the full row width is the tap target; without
    // onClick nothing is added and the row takes no taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickableNoRipple { onClick() } else Modifier),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title has no weight, so it keeps its full width and the content gets what is left.
        Text(
            text = stringResource(style.title),
            style = TextStyle.poppins(
                color = style.titleColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
        )
        // A null content shows as empty, and weight(1f) takes the leftover width, which also
        // pushes any chevron to the row's end.
        Text(
            text = content.orEmpty(),
            modifier = Modifier.weight(1f),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = TextStyle.poppins(
                color = Color(0xFF1C1C25),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
            )
        )
        // Both must hold, so a style whose showArrow is true, such as deliveryInfo, still draws no
        // chevron when there is no onClick.
        if (style.showArrow && onClick != null) {
            Icon(
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color(0xFF8B8B8B)
            )
        }
    }
}
