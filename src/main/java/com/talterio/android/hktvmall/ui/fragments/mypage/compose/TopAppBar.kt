/*
 * Draws a 56dp row holding one left icon and one right icon. Both the icons and the actions they
 * send depend on isBack. Every tap goes to the single onAction handler typed as TopBarAction, so
 * the caller tells the actions apart by their subtype.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.mypage.MyTopBarAction
import com.talterio.android.hktvmall.ui.fragments.mypage.OtherTopBarAction
import com.talterio.android.hktvmall.ui.fragments.mypage.TopBarAction

/**
 * Top bar of the user's own page: the home directory button on the left and the QR code button on
 * the right; each tap is sent as its [MyTopBarAction]. With [isBack] (another user's page): back
 * on the left and "more" on the right ([OtherTopBarAction]).
 */
@Composable
fun TopAppBar(
    onAction: (TopBarAction) -> Unit,
    modifier: Modifier = Modifier,
    isBack: Boolean = false,
) {
    // The caller's modifier comes first, so outer placement set by the caller applies before the
    // fixed width, height and padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Back sends the shared TopBarAction.OnBackClicked rather than an OtherTopBarAction, while
        // home sends MyTopBarAction.OnHomeClicked.
        Icon(
            painter = painterResource(if (isBack) R.drawable.ic_black_back_arrow else R.drawable.ic_home),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clickableNoRipple(onClick = { onAction(if (isBack) TopBarAction.OnBackClicked.INSTANCE else MyTopBarAction.OnHomeClicked.INSTANCE) }),
            tint = Color.Black,
        )
        // The weighted spacer takes all the free width and pushes the second icon to the right
        // edge.
        Spacer(modifier = Modifier.weight(1f))
        // More sends OtherTopBarAction.OnMoreClicked and QR code sends
        // MyTopBarAction.OnQRCodeClicked.
        Icon(
            painter = painterResource(if (isBack) R.drawable.ic_post_detail_more else R.drawable.ic_my_page_top_bar_qr_code),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clickableNoRipple(onClick = { onAction(if (isBack) OtherTopBarAction.OnMoreClicked.INSTANCE else MyTopBarAction.OnQRCodeClicked.INSTANCE) }),
            tint = Color.Black,
        )
    }
}
