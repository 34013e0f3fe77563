/*
 * Shows an image loaded asynchronously by Coil and styles it by the painter's load state. A String
 * model first goes through OCCUtils.getImageLink, and any other model goes to Coil as given. The
 * background, padding and content scale are each chosen from painter.state, so they change as
 * loading moves on.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils

@Composable
fun AppAsyncImage(
    model: Any?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    errorContentScale: ContentScale = contentScale,
    errorContentPadding: PaddingValues = PaddingValues(0.dp),
    contentDescription: String? = null,
    placeholder: Painter? = null,
    error: Painter? = null,
    background: Color = Color.Unspecified
) {
    val painter = rememberAsyncImagePainter(
        model = when (model) {
            is String -> kotlin.runCatching {
                // If getImageLink throws or returns null, the original string is used as the model
                // instead.
                OCCUtils.getImageLink(model)
            }.getOrNull() ?: model

            else -> model
        },
        placeholder = placeholder,
        error = error
    )

    // The background colour is drawn only until loading succeeds, so it sits behind the
    // placeholder and the error image but never behind a loaded image.
    val backgroundModifier = when (painter.state) {
        is AsyncImagePainter.State.Success -> Modifier
        else -> Modifier.background(color = background)
    }

    val contentModifier = modifier
        .fillMaxSize()
        .then(backgroundModifier)

    // Padding comes after fillMaxSize and background in the chain, so in the error state the
    // background still fills the whole area while only the image is inset.
    val contentPaddingModifier = when (painter.state) {
        is AsyncImagePainter.State.Error -> contentModifier.padding(errorContentPadding)
        else -> contentModifier
    }

    Box(
        modifier = contentPaddingModifier,
        contentAlignment = Alignment.Center
    ) {
        // errorContentScale is used only in the error state and defaults to contentScale.
        Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize(),
            contentScale = when (painter.state) {
                is AsyncImagePainter.State.Error -> errorContentScale
                else -> contentScale
            },
        )
    }
}
