/*
 * Draws the top bar of a post detail screen: a row with a back icon, the author info, an optional
 * follow button and a "more" icon, with a thin divider below it. The composable holds no state,
 * and every tap is passed to a lambda the caller supplies. Which follow button is shown, and which
 * lambda it calls, depends on isMe and isFollowing. Two previews render it once in the following
 * state and once unfollowed with very long names.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/**
 * Nothing here changes isFollowing, so after a follow or unfollow callback the caller must pass
 * the new value for the button to switch.
 */
@Composable
fun PostDetailTopBarHeader(
    backBtnOnClick: () -> Unit,
    avatarImageUrl: String?,
    avatarName: String?,
    userProfileName: String?,
    isFollowing: Boolean?,
    isMe: Boolean,
    followUserBtnOnClick: () -> Unit,
    onUnFollowUserBtnClick: () -> Unit,
    moreBtnOnClick: () -> Unit,
    onAuthorClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first in the chain and fillMaxWidth is added after it, so the
    // column stacks the row above the divider at full width.
    Column(modifier = modifier.fillMaxWidth()) {
        // The author box is the only weighted child, so it gets whatever width is left after the
        // back, follow and more items are measured. Long names, as in the second preview, stay
        // inside that slot.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
//            back button
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clickableNoRipple(onClick = backBtnOnClick)
            ) {
                Icon(painter = painterResource(R.drawable.ic_gc_arrow_back), contentDescription = null)
            }

//            post author info box
            PostAuthorInfoBox(
                avatarImageUrl = avatarImageUrl,
                avatarName = avatarName,
                userProfileName = userProfileName,
                modifier = Modifier
                    .clickableNoRipple(onClick = onAuthorClick)
                    .padding(start = 8.dp)
                    .weight(1f)
            )

//            follow button
            if (!isMe) {
                // This box is skipped entirely when isMe is true, and the more icon then sits
                // directly after the author box.
                Box(
                    modifier = Modifier.wrapContentSize(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // A null isFollowing counts as not following. Unknown status therefore shows
                    // the green follow button wired to followUserBtnOnClick, and only true shows
                    // Following wired to onUnFollowUserBtnClick.
                    if (isFollowing == true) {
//                        show followed button
                        FollowUserButton(FollowUserState.Following, onClick = onUnFollowUserBtnClick)
                    } else {
//                        show follow button
                        FollowUserButton(
                            FollowUserState.Unfollow, onClick = followUserBtnOnClick, modifier = Modifier
                                .background(Color(0xFF00A759), shape = RoundedCornerShape(50.dp))
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                        )
                    }
                }
            }

            // clickableNoRipple comes before padding in the chain, so the 16dp start gap is also
            // part of the tap area. The author box above uses the same order.
            Box(
                modifier = Modifier
                    .clickableNoRipple(onClick = moreBtnOnClick)
                    .padding(start = 16.dp)
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_post_detail_more),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
            }

        }

        // The row's 16dp horizontal padding does not apply here, so the 0.4dp divider spans the
        // whole column width.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 0.4.dp,
            color = colorResource(R.color.post_detail_divider_color)
        )

    }
}

/**
 * This preview sets isFollowing to true and isMe to false, so it shows the Following button.
 */
@Composable
@Preview
private fun PostDetailTopBarHeaderPreview() {
    PostDetailTopBarHeader(
        backBtnOnClick = {},
        avatarImageUrl = "https://images.shop.example/sample/sample_banner.jpg",
        avatarName = "Jane Doe",
        userProfileName = "@janedoe",
        isFollowing = true,
        isMe = false,
        followUserBtnOnClick = {},
        onUnFollowUserBtnClick = {},
        moreBtnOnClick = {},
        onAuthorClick = {},
        modifier = Modifier.height(66.dp).fillMaxWidth()
    )
}

@Composable
@Preview
private fun PreviewPostDetailTopBarHeaderUnfollow() {
    // Repeated name strings check that the weighted author slot holds overflow while the green
    // follow button and the more icon keep their place.
    PostDetailTopBarHeader(
        backBtnOnClick = {},
        avatarImageUrl = "https://images.shop.example/sample/sample_banner.jpg",
        avatarName = "Jane DoeJane DoeJane DoeJane Doe",
        userProfileName = "@janedoe@janedoe@janedoe@janedoe@janedoe",
        isFollowing = false,
        isMe = false,
        followUserBtnOnClick = {},
        onUnFollowUserBtnClick = {},
        moreBtnOnClick = {},
        onAuthorClick = {},
        modifier = Modifier.height(66.dp).fillMaxWidth()
    )
}
