/*
 * Builds the action sheet of another user's profile on a Material 3 modal bottom sheet whose own
 * surface is square and transparent. What the user sees is therefore two rounded cards drawn
 * inside it. The upper card holds share and then block or unblock, chosen by isBan; the lower card
 * holds cancel. Every row goes through the private SheetOption, which makes the whole full-width
 * row a tap target without ripple.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/**
 * The other user's "more" sheet: share, then block (or unblock when [isBan]), then cancel; each
 * option is a row on the rounded card, under a transparent 24dp drag handle.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OtherUserMoreBottomSheet(
    onDismissRequest: () -> Unit,
    onShareClick: () -> Unit,
    onBlockClick: () -> Unit,
    onUnBlockClick: () -> Unit,
    sheetState: SheetState,
    containerModifier: Modifier = Modifier,
    isBan: Boolean = false,
) {
    // The transparent container and RectangleShape hide the sheet's own surface. The drag handle
    // is an empty box that still leaves 24dp of draggable space above the cards.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        shape = RectangleShape,
        containerColor = Color.Transparent,
        dragHandle = { Box(Modifier.fillMaxWidth().height(24.dp).background(Color.Transparent)) },
    ) {
        // navigationBarsPadding keeps the cancel card and the 34dp gap below it clear of the
        // system navigation bar.
        Column(containerModifier.navigationBarsPadding()) {
            // Both cards reuse this modifier. clip comes before background, so the colour is cut
            // to the 14dp corners.
            val card = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                .background(colorResource(R.color.post_detail_pop_up_message_bg_color))
            Column(card) {
                SheetOption(stringResource(R.string.post_detail_more_bottom_sheet_share), onShareClick)
                // Only one of onBlockClick and onUnBlockClick is reachable in a given composition.
                if (isBan) {
                    SheetOption(stringResource(R.string.edit_profile_blocked_users_unblock), onUnBlockClick)
                } else {
                    // Passing a colour overrides SheetOption's default, so only the block row is
                    // red.
                    SheetOption(stringResource(R.string.edit_profile_blocked_users_block), onBlockClick, Color.Red)
                }
            }
            Spacer(Modifier.height(8.dp))
            // Cancel calls the same onDismissRequest as swiping the sheet away.
            Box(card) { SheetOption(stringResource(R.string.post_detail_more_bottom_sheet_cancel), onDismissRequest) }
            Spacer(Modifier.height(34.dp))
        }
    }
}

/**
 * One centred, full-width text row of the sheet.
 */
@Composable
private fun SheetOption(text: String, onClick: () -> Unit, color: Color = Color.Unspecified) {
    // clickableNoRipple comes before padding, so the 17dp above and below the text is also part of
    // the tap area.
    Box(Modifier.fillMaxWidth().clickableNoRipple { onClick() }.padding(vertical = 17.dp), contentAlignment = Alignment.Center) {
        // Color.Unspecified serves as "no colour given", which then means the
        // post_detail_main_color resource.
        Text(text, color = if (color == Color.Unspecified) colorResource(R.color.post_detail_main_color) else color, fontSize = 17.sp)
    }
}
