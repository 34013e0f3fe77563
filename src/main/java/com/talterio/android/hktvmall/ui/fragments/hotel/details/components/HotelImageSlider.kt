/*
 * Renders a fixed-height, swipeable strip of hotel photos, passing each string in the list to Coil
 * as the image to load and cropping it to fill its page. Every page carries its own counter pill
 * with its one-based position and the total, so the counter slides along with the photo instead of
 * staying fixed. Taps go back to the caller as the zero-based page index, which is also the
 * photo's position in hotelImages.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import androidx.compose.material3.HorizontalDivider
import coil.compose.AsyncImage
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.theme.AppTheme

/**
 * hotelImages supplies both the page count and each page's image; onHotelImageClick receives the
 * index of the tapped page, for example 0 for the first photo.
 */
@Composable
fun HotelImageSlider (
    hotelImages: List<String>,
    onHotelImageClick: (page: Int) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(262.dp)
    ) {
        // The count is read through a lambda, so a new list of a different size changes the page
        // count; an empty list gives zero pages and leaves the 262dp box blank.
        val pagerState = rememberPagerState(pageCount = { hotelImages.size })
        // Keeping one extra page composed beyond the visible one lets the neighbouring photo start
        // loading before it is swiped into view.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            beyondViewportPageCount = 1
        ) { page ->
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // The click modifier sits on the image, so the whole photo is the tap target;
                // until the image arrives, a plain white painter fills the page.
                AsyncImage(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickableNoRipple { onHotelImageClick(page) },
                    model = hotelImages[page],
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    placeholder = ColorPainter(Color(0xFFFFFFFF))
                )
                // Page indicator: current page and page count
                Row(
                    modifier = Modifier
                        .padding(bottom = 36.dp)
                        .align(Alignment.BottomCenter)
                        .width(IntrinsicSize.Min)
                        .background(
                            color = Color.Black.copy(alpha = 0.3f),
                            shape = RoundedCornerShape(20.dp)
                        )
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Turns the zero-based page into a one-based label: the third of five photos
                    // reads 3 here and 5 in the total below.
                    Text(
                        text = "${page + 1}",
                        color = colorResource(R.color.white),
                        fontSize = 12.sp,
                        lineHeight = 12.sp
                    )
                    HorizontalDivider(
                        modifier = Modifier
                            .alpha(0.3f)
                            .background(
                                color = colorResource(R.color.white),
                                shape = RoundedCornerShape(20.dp)
                            ),
                        thickness = 1.dp
                    )
                    // The total comes from the list size rather than from pagerState, and 0.7
                    // alpha draws it dimmer than the current number.
                    Text(
                        text = "${hotelImages.size}",
                        modifier = Modifier.alpha(0.7f),
                        color = colorResource(R.color.white),
                        fontSize = 12.sp,
                        lineHeight = 12.sp
                    )
                }
            }
        }
    }
}

@PreviewLightDark
@Composable
private fun HotelSliderPreview() {
    AppTheme {

    }
}
