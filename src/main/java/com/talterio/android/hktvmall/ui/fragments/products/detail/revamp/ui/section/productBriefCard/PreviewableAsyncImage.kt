package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * AsyncImage, except in a preview, where nothing is loaded: a drawable resource given as the model
 * (or as the request's data) is drawn directly, and anything else draws nothing.
 */
@Composable
fun PreviewableAsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) {
    if (LocalInspectionMode.current) {
        // In a preview a drawable id may arrive bare or as an ImageRequest's data; any other
        // model, a URL string included, returns before drawing and leaves the slot empty.
        val res = ((model as? ImageRequest)?.data ?: model) as? Int ?: return
        Image(
            painter = painterResource(res),
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale
        )
    } else {
        // Outside previews the model passes to Coil unchanged.
        AsyncImage(
            model = model,
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale
        )
    }
}
