/*
 * Shows a horizontally scrolling row of brand logos. Each logo is a 56dp rounded tile on white
 * with a shadow, and Coil loads it from a link that OCCUtils.getImageLink builds from the brand's
 * url. Tapping a tile passes that brand's clickThroughUrl to onBrandClick. The row keeps no state
 * of its own, so the caller decides what a tap does.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

@Composable
fun PromotionBrandList(
    brands: List<PageComponents.ImageData>,
    onBrandClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Items are counted and read by position, so each index maps to brands[index] in the list
        // as passed at this composition.
        items(brands.size) { index ->
            val brand = brands[index]
            // The shadow sits on the outer Box and the clip on the image, so clipping the image to
            // its rounded shape leaves the shadow drawn around it.
            Box(
                modifier = Modifier
                    .shadow(8.dp, RoundedCornerShape(16.dp))
            ) {
                // A brand with a null url gives a null model, leaving only the white rounded
                // background.
                AsyncImage(
                    model = brand.url?.let { OCCUtils.getImageLink(it) },
                    contentDescription = null,
                    modifier = Modifier
                        .size(56.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(colorResource(R.color.white))
                        .clickableNoRipple {
                            // Taps on a brand with no clickThroughUrl do nothing, and the callback
                            // is never called with null.
                            brand.clickThroughUrl?.let { onBrandClick(it) }
                        },
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}
