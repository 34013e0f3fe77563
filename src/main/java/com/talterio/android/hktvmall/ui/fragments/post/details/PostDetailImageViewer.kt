/*
 * Shows a post's images in a full-screen black viewer with a control overlay that fades in and
 * out. PostDetailImageViewer remembers a pager state and a showOverlay flag, and hands the pager
 * state to a zoomable image pager; each call of the pager's trailing lambda toggles the flag.
 * ImagerViewerOverlay is a stateless layout with a top bar holding a close icon and a bottom bar
 * holding a page indicator, like and comment counts, and a share icon. Every user action is passed
 * out through callbacks, so callers own the like state and the counts.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.PagerIndicator
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.views.hktv.ZoomableImagePager

/**
 * Keeps no state of its own: isLiked, likeCount and commentsCount are only read, so after
 * onLikePost or onDisLikePost the caller must pass new values for the icon and count to change.
 */
@Composable
fun ImagerViewerOverlay(
    pagerState: PagerState,
    onCloseBtnClick: () -> Unit,
    isLiked: Boolean,
    likeCount: String?,
    onLikePost: () -> Unit,
    onDisLikePost: () -> Unit,
    commentsCount: String?,
    onCommentsBtnClick: () -> Unit,
    onShare: () -> Unit
) {
    // The top bar keeps the Box's default top-start position and the Column is aligned to
    // BottomCenter, so the two bars sit at opposite edges and leave the middle of the screen
    // uncovered.
    Box(modifier = Modifier.fillMaxSize()) {
        // Close button
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colorResource(id = R.color.black).copy(alpha = 0.7f)
                )
                .statusBarsPadding()
                .padding(vertical = 12.dp),
        ) {
            // The icon is 24dp square, aligned to the top-end corner of the bar and inset 16dp
            // from the right edge; the bar's height comes from its status-bar padding plus 12dp of
            // padding above and below.
            Icon(
                painter = painterResource(id = R.drawable.ic_post_detail_close),
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier
                    .Companion
                    .align(Alignment.TopEnd)
                    .padding(end = 16.dp)
                    .size(24.dp)            // 元件尺寸
                    .clickableNoRipple { onCloseBtnClick() }
            )
        }

        // Pager indicator and floating action bar
        Column(modifier = Modifier.Companion
            .fillMaxWidth()
            .wrapContentHeight()
            .align(Alignment.BottomCenter)
        ) {
            // Reads the same pagerState it is given, so the highlighted dot follows the current
            // page; the selected dot is solid white and the others are white at half alpha.
            PagerIndicator(
                pagerState = pagerState,
                selectedIndicatorColor =
                    colorResource(id = R.color.white),
                unSelectedIndicatorColor =
                    colorResource(id = R.color.white).copy(alpha = 0.5f),
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(10.dp)
            )
            // The bar is a fixed 60dp tall with 12dp of vertical padding, which leaves 36dp of
            // height for the 24dp icons, centred by CenterVertically.
            Row(
                modifier = Modifier
                    .background(
                        color = colorResource(id = R.color.black).copy(alpha = 0.7f)
                    )
                    .fillMaxWidth()
                    .height(60.dp)
                    .padding(vertical = 12.dp, horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Floating action bar
                // Icons & texts
                Row(
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The drawable is picked from isLiked, so the same slot shows either the
                    // filled or the outline like icon.
                    Icon(
                        painter = painterResource(
                            if (isLiked) R.drawable.ic_post_detail_liked else R.drawable.ic_post_detail_like
                        ),
                        contentDescription = null,
                        tint = colorResource(id = R.color.white),
                        modifier = Modifier
                            .size(24.dp)
                            .clickableNoRipple {
                                // The tap calls the action opposite to the current state: for
                                // example, isLiked = true calls onDisLikePost and isLiked = false
                                // calls onLikePost.
                                if (isLiked) onDisLikePost() else onLikePost()
                            }
                    )
                    // A null likeCount is shown as "0". The count is a String, so any number
                    // formatting is done by the caller; the 12dp end padding separates it from the
                    // comment icon.
                    Text(
                        text = likeCount ?: "0",
                        style = TextStyle(
                            color = colorResource(id = R.color.white),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontStyle = FontStyle.Normal,
                            fontFamily = FontFamily(Font(R.font.poppins_regular))
                        ),
                        modifier = Modifier
                            .padding(start = 4.dp, end = 12.dp)
                            .wrapContentWidth()
                    )
                    // Both the comment icon and the comment count below call onCommentsBtnClick,
                    // so either one opens comments.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_post_detail_comment),
                        contentDescription = null,
                        tint = colorResource(id = R.color.white),
                        modifier = Modifier
                            .size(24.dp)
                            .clickableNoRipple { onCommentsBtnClick() }
                    )
                    Text(
                        text = commentsCount ?: "0",
                        style = TextStyle(
                            color = colorResource(id = R.color.white),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontStyle = FontStyle.Normal,
                            fontFamily = FontFamily(Font(R.font.poppins_regular))
                        ),
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .wrapContentSize()
                            .clickableNoRipple { onCommentsBtnClick() }
                    )
                    // With weight 1f the spacer takes all remaining width in the Row, which pushes
                    // the share icon to the right edge.
                    Spacer(modifier = Modifier.weight(1f))
                    Icon(
                        painter = painterResource(id = R.drawable.ic_post_detail_share),
                        contentDescription = null,
                        tint = colorResource(id = R.color.white),
                        modifier = Modifier
                            .size(24.dp)
                            .clickableNoRipple { onShare() }
                    )
                }
            }
        }
    }
}

/**
 * The overlay starts hidden, so the images first appear on a black background with no controls
 * until the pager's lambda toggles showOverlay.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun PostDetailImageViewer(
    imageUrls: List<String>,
    initialPage: Int,
    onDismiss: ()->Unit,
    isLiked: Boolean,
    likeCount: String?,
    onLikePost: ()->Unit,
    onDisLikePost: ()->Unit,
    commentsCount: String?,
    onCommentsBtnClick: ()->Unit,
    onShare: () -> Unit
) {
    // navigationBarsPadding is applied to the Surface itself, so the pager and overlay are both
    // laid out inside that padding.
    Surface (modifier = Modifier
        .fillMaxSize()
        .navigationBarsPadding(), color = Color.Black){
        // The page count lambda returns imageUrls.size, so the pager tracks the current list;
        // initialPage is used only when the state is first created, and an empty list gives zero
        // pages.
        val pagerState = rememberPagerState(initialPage = initialPage) {
            imageUrls.size
        }
        // remember keeps showOverlay across recompositions; without it, every recomposition would
        // reset the overlay to hidden.
        var showOverlay by remember { mutableStateOf(false) }
        // Inside this Box the pager is placed first and the overlay second, so the overlay is
        // drawn above the images.
        Box(modifier = Modifier.Companion.fillMaxSize()) {
            // zoomEnabled is true, and pagerState is shared here with the overlay's indicator.
            ZoomableImagePager(
                images = imageUrls,
                modifier = Modifier.Companion.fillMaxSize(),
                pagerState = pagerState,
                zoomEnabled = true
            ) {
                // Each call flips the flag, so alternate calls show and hide the overlay;
                // AnimatedVisibility fades it in or out on every change.
                showOverlay = !showOverlay
            }
            // The overlay sits after the pager in the Box, so it draws on top and receives taps
            // before the images where the two overlap.
            // The same pagerState drives the indicator and the images, so the indicator dots
            // always match the page shown. onDismiss is passed as the close button's action.
            AnimatedVisibility(
                visible = showOverlay,
                enter = fadeIn(),
                exit = fadeOut(),
                content = PostDetailImageViewerOverlayContent(pagerState, onDismiss, isLiked, likeCount, onLikePost, onDisLikePost, commentsCount, onCommentsBtnClick, onShare)
            )
        }
    }
}

/**
 * The preview renders the viewer with three image URLs, the first and third identical, starting on
 * page 0, not liked, with both counts set to "0".
 */
@Preview()
@Composable
fun PostDetailImageViewerPreview() {
    // All callbacks are empty lambdas, so tapping like, comment, share or close in the preview
    // changes nothing; only the overlay toggle and paging respond.
    PostDetailImageViewer(listOf(
        "https://images-dynamic.shop.example/reviewimages/sample/review-photo.jpg",
        "https://images.shop.example/banners/sample-banner.jpg",
        "https://images-dynamic.shop.example/reviewimages/sample/review-photo.jpg",
    ), 0, {
        
    },false, "0", {
    }, {

    },"0", {

    }, {

    })
}
