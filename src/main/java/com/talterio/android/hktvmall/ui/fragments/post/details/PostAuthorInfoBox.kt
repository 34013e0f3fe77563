/*
 * Draws a post's author row: a 42 dp circular avatar on the left and, beside it, a column with the
 * display name and, when a profile name is given, that name with an @ prefix. PostAuthorInfoBox
 * lays out the row and the text lines. UserIconWithBadge decides between loading the avatar from a
 * URL and drawing a bundled default drawable. Both text lines share one font, size and weight and
 * differ only in the colour they read from resources. A preview composable renders the row with
 * sample values.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.utils.StringUtils

@Composable
fun PostAuthorInfoBox(
    avatarImageUrl: String?,
    avatarName: String?,
    userProfileName: String?,
    modifier: Modifier = Modifier
) {
    // The 12 dp vertical padding is added after the caller's modifier, so any padding the caller
    // sets stacks with it instead of replacing it.
    Row(
        modifier = modifier.padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // This outer 42 dp size matches the fixed 42 dp size of the image drawn inside
        // UserIconWithBadge, so the Box and its content have the same bounds.
        UserIconWithBadge(avatarImageUrl = avatarImageUrl, modifier = Modifier.size(42.dp))

        // fillMaxWidth takes the width left after the avatar and the 8 dp start gap, and the text
        // lines stack from the top.
        Column(
            modifier = Modifier
                .padding(start = 8.dp)
                .wrapContentHeight()
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null avatarName still renders, as an empty Text, so the first line is never
            // dropped from the column.
            Text(
                modifier = Modifier.wrapContentHeight().weight(1f),
                text = avatarName ?: "",
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(
                    color = colorResource(id = R.color.post_detail_main_txt_color),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    fontWeight = FontWeight.Normal,
                    fontStyle = FontStyle.Normal
                ),
            )
            // Only a null profile name hides the second line. A profile name "abc" is shown as
            // "@abc", and an empty string still renders as just "@".
            if (userProfileName != null)
                Text(
                    modifier = Modifier.wrapContentHeight().weight(1f),
                    text = "$pref_at$userProfileName",
                    overflow = TextOverflow.Ellipsis,
                    style = TextStyle(
                        color = colorResource(id = R.color.post_detail_sub_txt_color),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Normal
                    ),
                )
        }
    }
}

/**
 * Prefix placed in front of the profile name on the second text line.
 */
private const val pref_at = "@"

/**
 * Preview-only entry point that fixes the row to 66 dp wide and fills all three text and URL
 * parameters.
 */
@Preview
@Composable
fun PostAuthorInfoBoxPreview() {
    PostAuthorInfoBox(
        avatarImageUrl = "https://images.shop.example/banner/sample_banner.jpg",
        avatarName = "Jane Doe",
        userProfileName = "@janedoe",
        modifier = Modifier.width(66.dp)
    )
}

/**
 * Show User Avatar
 */
@SuppressLint("ComposableModifierNotUsed")
@Composable
fun UserIconWithBadge(
    avatarImageUrl: String?,
    modifier: Modifier = Modifier,
) {
    // The current context is needed to build the Coil ImageRequest below.
    val context = LocalContext.current

    Box(
        modifier = modifier
    ) {
        // A URL that StringUtils reports as null or empty skips the network request and draws the
        // default avatar directly.
        if (!StringUtils.isNullOrEmpty(avatarImageUrl)) {
            // The default drawable serves as both the placeholder while loading and the fallback
            // on error, so the slot shows the default icon until a load succeeds.
            // CircleCropTransformation crops the bitmap itself, and clip(CircleShape) also clips
            // the drawn bounds.
            AsyncImage(
                model = ImageRequest.Builder(context).data(avatarImageUrl).error(R.drawable.ic_avatar_default).placeholder(R.drawable.ic_avatar_default)
                    .transformations(CircleCropTransformation()).build(),
                contentDescription = null,
                modifier = Modifier
                    .size(42.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
        } else {
            // Uses the same size, clip and content scale as the loaded image, so both branches
            // take up the same space in the row.
            Image(
                painter = painterResource(id = R.drawable.ic_avatar_default),
                contentDescription = null,
                modifier = Modifier
                    .size(42.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
