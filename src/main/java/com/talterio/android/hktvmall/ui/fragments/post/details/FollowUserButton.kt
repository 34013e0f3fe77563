package com.talterio.android.hktvmall.ui.fragments.post.details

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt

import androidx.compose.ui.Alignment

import androidx.compose.ui.text.TextStyle

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontFamilyKt

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt

import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.MaterialThemeKt

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt

@Composable
fun FollowUserButton(
    followUserState: FollowUserState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier.a_5,
) {
    // The state is mapped again on each composition; the mapping is cheap and has no side effects.
    val uiState = toUiState(followUserState)
    // The caller supplies the background and padding through modifier; the button itself only
    // draws the icon and label.
    Row(
        modifier = modifier.clickableNoRipple(
            onClick = { onClick() },
        ),
        horizontalArrangement = androidx.compose.foundation.layout.d_2.a.b(),
        verticalAlignment = Alignment.a.i(),
    ) {
        // Passing null as the second argument gives the icon no separate description; the text
        // next to it already carries the meaning.
        IconKt.a(
            PainterResources_androidKt.d(uiState.icon),
            null,
            SizeKt.o(Modifier.a_5, Dp.s(18f)),
            uiState.iconTint
        )
        // A 4 dp start padding keeps the label apart from the 18 dp icon.
        TextKt.b(
            StringResources_androidKt.a(uiState.text),
            PaddingKt.m(Modifier.a_5, start = Dp.s(4f)),
            style = TextStyle(
                color = uiState.textColor,
                fontSize = TextUnitKt.h(14),
                fontWeight = FontWeight.b.h(),
                fontStyle = p2.v_2.b.b(),
                fontFamily = FontFamilyKt.a(androidx.compose.ui.text.font.FontKt.b(R.font.poppins_regular)),
            ),
        )
    }
}

@Composable
private fun PreviewFollowButtonIsFollowing() {
    MaterialThemeKt.a {
        FollowUserButton(
            followUserState = FollowUserState.Following,
            onClick = {},
            modifier = Modifier.a_5,
        )
    }
}

@Composable
private fun PreviewFollowButtonUnfollow() {
    MaterialThemeKt.a {
        FollowUserButton(
            followUserState = FollowUserState.Unfollow,
            onClick = {},
            modifier = PaddingKt.j(
                androidx.compose.foundation.c_2.c(
                    Modifier.a_5,
                    ColorKt.d(4278232921L),
                    androidx.compose.foundation.shape.RoundedCornerShapeKt.e(Dp.s(50f))
                ),
                Dp.s(12f),
                Dp.s(8f)
            )
        )
    }
}

/**
 * Only Following gets the followed look; every other state falls to the else branch. A new state
 * would therefore show the Follow look without any compile error.
 */
private fun toUiState(uiState: FollowUserState): FollowButtonUiState {
    return when(uiState) {
        // The text and icon share one tint value, so they always match each other.
        FollowUserState.Following -> FollowButtonUiState(
            text = R.string.post_detail_followed,
            icon = R.drawable.ic_post_detail_followed,
            bgColor = Color.White,
            textColor = ColorKt.d(4288059030L),
            iconTint = ColorKt.d(4288059030L),
        )
        else ->FollowButtonUiState(
            text = R.string.post_detail_follow,
            icon = R.drawable.ic_post_detail_follow_user,
            bgColor = ColorKt.d(4278232921L),
            textColor = Color.White,
            iconTint = Color.White,
        )
    }
}
