/*
 * Draws the promotion sheet's title bar: a centred bold title followed by a grey promotion count
 * in brackets, with a close icon pinned to the right edge. The count is taken as a plain Int when
 * the header is built. Tapping the icon writes false straight to the visibility flag passed in.
 * That hides the sheet without sending anything through an action handler, so no tracking or
 * conversion happens on this close path.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.views.hktv.poppins

/**
 * Header of the promotion sheet: the title with the promotion count, and a close icon that hides the sheet.
 */
internal class PromoSheetHeader(
    private val totalCnt: Int,
    private val isShowSheet: MutableState<Boolean>,
) : @Composable () -> Unit {
    /**
     * The close icon is aligned to the end of the Box, outside the centred Row, so the title stays
     * centred regardless of the icon's width.
     */
    @Composable
    override fun invoke() {
        // The 13 dp padding applies on all sides, so the title row and the close icon both sit 13
        // dp in from the edges.
        Box(
            modifier = Modifier.fillMaxWidth().padding(13.dp),
        ) {
            // The Row is sized to its two texts, so the pair is centred as one unit and no gap is
            // added between the title and the count.
            Row(
                modifier = Modifier.align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The title comes from a string resource, so it follows the app locale; both texts
                // share the same bold 16 sp Poppins style and differ only in colour.
                Text(
                    stringResource(R.string.pdp_revamp_promo_title),
                    style = TextStyle.poppins(
                        fontWeight = FontWeight.Bold,
                        color = Color.Black,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                    )
                )
                // totalCnt is shown in brackets after the title, e.g. 3 gives "(3)"; it is not
                // checked against the number of promotions actually listed.
                Text(
                    "($totalCnt)",
                    style = TextStyle.poppins(
                        fontWeight = FontWeight.Bold,
                        color = Color(0xFF8B8B8B),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                    )
                )
            }
            // The click lambda is remembered so the modifier keeps the same handler across
            // recompositions.
            Icon(
                modifier = Modifier.align(Alignment.CenterEnd).size(24.dp).clickableNoRipple(onClick = remember { { isShowSheet.value = false } }),
                imageVector = Icons.Default.Close,
                contentDescription = "Close"
            )
        }
    }
}
