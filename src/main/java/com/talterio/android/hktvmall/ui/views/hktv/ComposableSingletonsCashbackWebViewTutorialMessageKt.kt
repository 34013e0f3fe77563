/*
 * Holds a single composable lambda, run in an AnimatedVisibilityScope, that draws the cashback
 * web-view tutorial hint. It is a full-width dark rounded box with centred white text, and below
 * it, in the same centred column, a drawable rotated 180 degrees and tinted in the box colour so
 * it reads as part of the bubble.
 */
package com.talterio.android.hktvmall.ui.views.hktv

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

/**
 * As a Kotlin object, its lambda is created once when the object loads and every caller shares it.
 */
@Suppress("ktlint")
internal object ComposableSingletonsCashbackWebViewTutorialMessageKt {

    // Message bubble followed by an arrow pointing down at the web view
    internal val `lambda-1`: @Composable AnimatedVisibilityScope.() -> Unit = {
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = content@{
                // Clip and background use the same 14 dp corner shape, and padding comes after
                // background, so the dark fill reaches the rounded edge while the text sits 16 dp
                // inside it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(shape = RoundedCornerShape(size = 14.dp))
                        .background(
                            color = Color(0xFF1C1C25),
                            shape = RoundedCornerShape(size = 14.dp)
                        )
                        .padding(16.dp),
                    contentAlignment = Alignment.Center,
                    content = box@{
                        // The text fills the box width, so centred alignment applies to each
                        // wrapped line rather than to a narrow text block.
                        Text(
                            text = stringResource(R.string.cashback_tutorial_webview_message),
                            modifier = Modifier.fillMaxWidth(),
                            color = Color(0xFFFFFFFF),
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                )
                // With no content description, accessibility services skip the icon. Its tint
                // matches the box background, so arrow and box read as one shape.
                Icon(
                    painter = painterResource(R.drawable.img_featured_text_earning_bar_deco_arrow),
                    contentDescription = null,
                    modifier = Modifier.rotate(180F),
                    tint = Color(0xFF1C1C25),
                )
            },
        )
    }
}
