/*
 * Shows a list of image URLs as square tiles in a fixed two-column grid below the gallery top bar.
 * Back and tile taps are reported to the caller as HotelGalleryAction values, and the caller
 * performs the navigation.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.gallery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.theme.AppColor

/** All photos of the hotel in a two-column grid; tapping one opens it in the viewer. */
@Composable
fun GalleryScreen(
    title: String,
    imageList: List<String>,
    onAction: (HotelGalleryAction) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        GalleryTopAppBar(
            title = title,
            backgroundColor = AppColor.backgroundWhite,
            onNavigateBack = { onAction(HotelGalleryAction.NavigateBack) },
        )
        // Two fixed columns split the width evenly. aspectRatio 1f makes every tile square
        // whatever the photo's size, and Crop fills that square.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            contentPadding = PaddingValues(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The position in imageList is sent, not the URL. The viewer must therefore receive
            // the same list for the index to point at the tapped photo, and duplicate URLs stay
            // distinct.
            itemsIndexed(imageList) { index, url ->
                AsyncImage(
                    model = url,
                    contentDescription = null,
                    modifier = Modifier
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(8.dp))
                        .clickableNoRipple { onAction(HotelGalleryAction.NavigateToViewImage(index)) },
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}
