/*
 * Holds composable lambdas for the media viewer: image loading and error states, a slider track,
 * toolbar icons and a button label. Because they are fields of an object, each lambda is created
 * once, and callers pass the same reference on every recomposition instead of a new instance. The
 * image slots take Coil's SubcomposeAsyncImageScope receiver and the button label takes RowScope,
 * so each can be passed straight into the matching slot parameter.
 */
package media.viewer.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.ResourceIds
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

internal object MediaViewerSingletons {
    /**
     * Fills the image slot and centres a white spinner while Coil is loading.
     */
    val loadingContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                color = Color.White,
            )
        }
    }

    /**
     * Shows ErrorView for any failure without reading the error state.
     */
    val errorContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        ErrorView()
    }

    /**
     * Draws two stacked rounded bars 8dp high: a full-width translucent background and a white
     * fill for progress.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val sliderTrack: @Composable (SliderState) -> Unit = { sliderState ->
        Box(
            modifier = Modifier.fillMaxWidth()
                .height(8.dp),
        ) {
            // White at 30% alpha, so the empty part of the track stays visible on dark media.
            Box(
                modifier = Modifier.fillMaxSize()
                    .background(
                        color = Color.White.copy(alpha = 0.3F),
                        shape = RoundedCornerShape(4.dp),
                    ),
            )
            // Uses sliderState.value directly as the width fraction, so 0.25 fills a quarter of
            // the track. fillMaxWidth expects 0 to 1.
            Box(
                modifier = Modifier.fillMaxWidth(sliderState.value)
                    .fillMaxHeight()
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(4.dp),
                    ),
            )
        }
    }

    /**
     * The auto-mirrored arrow flips in right-to-left layouts.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = Color.White,
        )
    }

    /**
     * Tinted white so the drawable's own colour is ignored.
     */
    val downloadIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableIds.download),
            contentDescription = "Download",
            tint = Color.White,
        )
    }

    /**
     * Label text and colour come from app resources, so they follow locale and theme.
     */
    val textButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(ResourceIds.buttonLabel),
            color = colorResource(ColorRes.buttonText),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
