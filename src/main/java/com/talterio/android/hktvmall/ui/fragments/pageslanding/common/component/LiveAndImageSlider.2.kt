package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.live.LiveTag
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.live.ReplayTag
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.live.ViewCountTag

private val MAX_SCROLL_DOWN: Dp = 110.dp
private val MAX_SCROLL_UP = 0.dp

@Composable
private fun LiveContent(
    hostName: String?,
    hostIcon: String?,
    showName: String?,
    isVerified: Boolean,
    viewCount: Int,
    location: String?,
    isReplay: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (isReplay) {
                ReplayTag(
                    modifier = Modifier.height(24.dp),
                )
            } else {
                LiveTag(
                    modifier = Modifier.height(25.dp).width(62.dp),
                    PaddingValues(horizontal = 0.dp),
                )
            }
            ViewCountTag(
                viewCount = viewCount,
                isReplay = isReplay,
                modifier = Modifier
                    .height(25.dp),
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        showName?.replace("", "\n")?.let {
            Text(
                text = it,
                modifier = Modifier
                    .fillMaxWidth(),
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    lineHeight = 33.6.sp,
                ),
            )
        }
        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AsyncImage(
                model = hostIcon,
                contentDescription = null,
                modifier = Modifier.size(18.dp).clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = hostName ?: "",
                color = Color.White,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                ),
            )
            Spacer(modifier = Modifier.width(6.dp))
            if (isVerified) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_account_verify),
                    contentDescription = null,
                    modifier = Modifier
                        .size(14.dp),
                    tint = Color.Unspecified,
                )
            }
            if (!location.isNullOrEmpty()) {
                Spacer(modifier = Modifier.width(8.dp))
                Divider(
                    modifier = Modifier
                        .alpha(0.5f)
                        .padding(1.dp)
                        .height(14.dp),
                    thickness = 1.dp,
                    color = Color(0xCCFFFFFF),
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(R.string.page_v2_live_location, *arrayOf<Any>()),
                    color = Color.White,
                    maxLines = 1,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    ),
                )
            }
        }
    }
}

@Preview
@Composable
fun LiveCarouselPreview() {
    val test = listOf(
        LiveData(
            type = LiveType.LIVE,
            bannerUrl = "https://images.example/banner.png",
            icon = "https://images.example/icon.png",
            title = "Sample live show title...",
            hostName = "samplehost",
            location = "Hong Kong",
            viewerCount = 100,
            isVerified = true,
        ),
    )
    LiveCarousel(
        type = SectionMode.HALF,
        bannerList = test,
        onClick = {},
        modifier = Modifier
            .height(MAX_SCROLL_UP - MAX_SCROLL_DOWN),
        pageInfo = AnalyticsInfo(pageName = ""),
        scrollOffset = 60.dp,
    )
}

@Preview(
    "Dark",
    uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES,
    showBackground = true,
)
@Composable
@Preview
fun LiveCarouselPreviewDark() {
    LiveCarouselPreview()
}
