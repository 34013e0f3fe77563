/*
 * Shows a full-width, rounded search banner image whose config is read once from localization
 * data. Tapping it hands that config to onClick, and a successful image load sends a Kafka
 * promotion ping built from the search keyword and the image URL.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.searchs.model.SearchResultBannerA
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils

@Composable
fun SearchResultBanner(
    searchKeyword: String,
    onClick: (SearchResultBannerA) -> Unit,
    modifier: Modifier = Modifier
) {
    // Kept across recompositions, so the config is built only once while the banner stays in
    // composition.
    val config = remember {
        SearchResultBannerA.SystemLocalizationBanner.fromOCCSystemLocalization()
    }
    // The safe cast gives null when the context is not an Activity, and then no promotion ping is
    // sent.
    val activity = LocalContext.current as? Activity

    // The ping sits in onSuccess, so it is sent only after the image loads; the dark gray
    // background shows while the image is loading or if it fails.
    AsyncImage(
        model = config.imageUrl,
        contentDescription = null,
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.DarkGray)
            .clickableNoRipple {
                onClick(config)
            },
        onSuccess = {
            activity?.let { a ->
                KafkaUtils.pingPromotion(
                    a,
                    true,
                    "keyword_search_filter_banner",
                    "",
                    KafkaUtils.getItemsForSingleItemPromotion(
                        String.format(
                            "%s | %s",
                            StringUtils.getFirstNonEmptyString(searchKeyword, "NA"),
                            StringUtils.getFirstNonEmptyString("undefined_AA"),
                        ),
                        1,
                        "",
                        StringUtils.getValue(config.imageUrl)
                    )
                )
            }
        }
    )
}

/**
 * Renders the banner in both light and dark themes with a sample keyword and a click that does
 * nothing.
 */
@PreviewLightDark
@Composable
fun SearchResultBannerPreview() {
    SearchResultBanner(
        searchKeyword = "Sample Keyword",
        onClick = {}
    )
}
