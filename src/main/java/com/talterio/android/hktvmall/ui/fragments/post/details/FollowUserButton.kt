/*
 * Renders a clickable follow toggle: FollowUserButton turns the given FollowUserState into colors
 * and resources through toUiState, then lays out an icon and a label centered in a row. Clicks go
 * straight to the caller's onClick and no state is kept here, so the caller must pass a new state
 * to change the look. Background and padding come from the caller's modifier, as the unfollow
 * preview shows.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

@Composable
fun FollowUserButton(
    followUserState: FollowUserState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Recomputed on every recomposition, since the mapping keeps no remembered state.
    val uiState = toUiState(followUserState)
    Row(
        modifier = modifier.clickableNoRipple(
            onClick = { onClick() },
        ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No content description is given; the label beside it carries the meaning.
        Icon(
            painterResource(uiState.icon),
            null,
            Modifier.size(18.dp),
            uiState.iconTint
        )
        // The start padding leaves a 4dp gap after the 18dp icon; the text color follows the
        // state, while size and weight stay fixed.
        Text(
            stringResource(uiState.text),
            Modifier.padding(start = 4.dp),
            style = TextStyle(
                color = uiState.textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                fontStyle = FontStyle.Normal,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
            ),
        )
    }
}

@Composable
private fun PreviewFollowButtonIsFollowing() {
    MaterialTheme {
        FollowUserButton(
            followUserState = FollowUserState.Following,
            onClick = {},
            modifier = Modifier,
        )
    }
}

@Composable
private fun PreviewFollowButtonUnfollow() {
    MaterialTheme {
        FollowUserButton(
            followUserState = FollowUserState.Unfollow,
            onClick = {},
            modifier = Modifier
                .background(Color(4278232921L), RoundedCornerShape(50.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp)
        )
    }
}

/**
 * Only Following gets the followed text and icon, with one color shared by text and tint; every
 * other state, such as Unfollow, falls to the else branch and gets the follow text with a white
 * label and icon.
 */
private fun toUiState(uiState: FollowUserState): FollowButtonUiState {
    return when(uiState) {
        FollowUserState.Following -> FollowButtonUiState(
            text = R.string.post_detail_followed,
            icon = R.drawable.ic_post_detail_followed,
            bgColor = Color.White,
            textColor = Color(4288059030L),
            iconTint = Color(4288059030L),
        )
        else ->FollowButtonUiState(
            text = R.string.post_detail_follow,
            icon = R.drawable.ic_post_detail_follow_user,
            bgColor = Color(4278232921L),
            textColor = Color.White,
            iconTint = Color.White,
        )
    }
}
