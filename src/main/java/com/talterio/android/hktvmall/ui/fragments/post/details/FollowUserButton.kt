package com.talterio.android.hktvmall.ui.fragments.post.details

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.e0_2
import androidx.compose.foundation.layout.x_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.d_2

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

import h2.e_2
import h2.i_2

import k1.c_2

import k2.l0_2

import p2.a0_2
import p2.l_2

import q1.f0_2
import q1.h0_2

import v0.e1_2
import v0.e4_2
import v0.q1_2

import y2.h_2
import y2.w_2

@Composable
fun FollowUserButton(
    followUserState: FollowUserState,
    onClick: () -> Unit,
    modifier: d_2 = d_2.a_5,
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
        verticalAlignment = c_2.a.i(),
    ) {
        // Passing null as the second argument gives the icon no separate description; the text
        // next to it already carries the meaning.
        e1_2.a(
            e_2.d(uiState.icon),
            null,
            e0_2.o(d_2.a_5, h_2.s(18f)),
            uiState.iconTint
        )
        // A 4 dp start padding keeps the label apart from the 18 dp icon.
        e4_2.b(
            i_2.a(uiState.text),
            x_2.m(d_2.a_5, start = h_2.s(4f)),
            style = l0_2(
                color = uiState.textColor,
                fontSize = w_2.h(14),
                fontWeight = a0_2.b.h(),
                fontStyle = p2.v_2.b.b(),
                fontFamily = l_2.a(p2.p_2.b(R.font.poppins_regular)),
            ),
        )
    }
}

@Composable
private fun PreviewFollowButtonIsFollowing() {
    q1_2.a {
        FollowUserButton(
            followUserState = FollowUserState.Following,
            onClick = {},
            modifier = d_2.a_5,
        )
    }
}

@Composable
private fun PreviewFollowButtonUnfollow() {
    q1_2.a {
        FollowUserButton(
            followUserState = FollowUserState.Unfollow,
            onClick = {},
            modifier = x_2.j(
                androidx.compose.foundation.c_2.c(
                    d_2.a_5,
                    h0_2.d(4278232921L),
                    j0.g_2.e(h_2.s(50f))
                ),
                h_2.s(12f),
                h_2.s(8f)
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
            bgColor = f0_2.b.l(),
            textColor = h0_2.d(4288059030L),
            iconTint = h0_2.d(4288059030L),
        )
        else ->FollowButtonUiState(
            text = R.string.post_detail_follow,
            icon = R.drawable.ic_post_detail_follow_user,
            bgColor = h0_2.d(4278232921L),
            textColor = f0_2.b.l(),
            iconTint = f0_2.b.l(),
        )
    }
}
