/*
 * Renders the member QR code sheet and coordinates a set of small effect classes around it. When
 * the context is an Activity, PosScreenBrightnessSaver records the window brightness, an
 * Animatable tweens it to 1f over 300 ms, PosScreenBrightnessApplier writes each frame's value to
 * the window, and PosScreenBrightnessRestorer writes the saved value back on disposal. One
 * MutableTransitionState drives both the backdrop and the card: PosScreenBackgroundDelayedShow
 * sets it to visible after a delay, and PosScreenCloseClick clears it before calling
 * onNavigateBack. The QR bitmap is built from viewState's POS profile data and cached for each
 * data string.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.pos.compose

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.zxing.BarcodeFormat
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils.OCCTokenPackage
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.utils.barcode.BarcodeUtils
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.mypage.pos.QrCodeUiState

/**
 * Width and height in pixels of the generated QR bitmap; it is drawn scaled into a 240dp box, so
 * the size on screen does not depend on this value.
 */
private const val QR_CODE_SIZE_PX = 600

/**
 * The member QR code shown at a shop's point of sale. While it is on screen the window goes to
 * full brightness (restored on leaving); the dimmed background fades in and the card slides up
 * from the bottom. The card shows the member level from the token and the QR code of the POS
 * profile's data; closing hides the background and calls [onNavigateBack].
 */
@Composable
fun PosScreen(
    context: Context = LocalContext.current,
    onNavigateBack: () -> Unit,
    viewState: QrCodeUiState,
    occToken: OCCTokenPackage,
    modifier: Modifier = Modifier,
) {
    // as? yields null for any context that is not itself an Activity, and then all brightness
    // handling below is skipped.
    val window = (context as? Activity)?.window
    if (window != null) {
        val previousBrightness = remember { mutableFloatStateOf(window.attributes.screenBrightness) }
        // A negative brightness means the window follows the system setting, so the animation
        // start is clamped to 0: a starting -1 animates from 0 up to 1, while the restorer still
        // writes back -1.
        val brightness = remember { Animatable(window.attributes.screenBrightness.coerceAtLeast(0f)) }
        // Keyed on Unit, so the save runs once when PosScreen enters composition and is not
        // repeated on recomposition.
        LaunchedEffect(Unit, PosScreenBrightnessSaver(previousBrightness, window))
        LaunchedEffect(Unit) {
            brightness.animateTo(1f, tween(300))
        }
        // Reading brightness.value here makes PosScreen recompose on every animation frame; each
        // new value is a new key, which cancels the previous effect and relaunches the applier
        // with the latest value.
        LaunchedEffect(brightness.value, PosScreenBrightnessApplier(window, brightness))
        // Registered once; its onDispose fires only when PosScreen leaves composition.
        DisposableEffect(Unit, PosScreenBrightnessRestorer(window, previousBrightness))
    }

    // Starts at false so both AnimatedVisibility blocks begin hidden and play their enter
    // transitions when the delayed show sets the target to true; starting at true would skip the
    // entrance.
    val backgroundVisibilityState = remember { MutableTransitionState(false) }
    LaunchedEffect(Unit, PosScreenBackgroundDelayedShow(backgroundVisibilityState))

    Box(modifier = modifier) {
        // Backdrop layer, drawn first in the Box so the card is painted above it.
        AnimatedVisibility(
            visibleState = backgroundVisibilityState,
            enter = fadeIn(),
            exit = fadeOut(),
            content = `ComposableSingletons$PosScreenKt`.`lambda-1`,
        )
        // The offset objects return their input, so the bottom-aligned card moves by its own full
        // height: a 400px tall card starts 400px below its resting place and leaves the same way.
        AnimatedVisibility(
            visibleState = backgroundVisibilityState,
            enter = slideInVertically(initialOffsetY = PosSheetSlideInOffset),
            exit = slideOutVertically(targetOffsetY = PosSheetSlideOutOffset),
            modifier = Modifier.align(Alignment.BottomCenter),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Tapping close runs PosScreenCloseClick, which starts the exit transitions of
                // backdrop and card and then calls onNavigateBack.
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.End)
                        .size(24.dp)
                        .clickableNoRipple(onClick = PosScreenCloseClick(backgroundVisibilityState, onNavigateBack)),
                )
                // memberLevelText compares case-insensitively; a null or unrecognised level shows
                // the normal-member label.
                Text(
                    text = stringResource(memberLevelText(occToken.occVipMembershipLevel)),
                    style = TextStyle(color = Color(0xFF1C1C25), fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
                )
                val data = viewState.data2posProfile?.data
                // Keyed on data, so the bitmap is encoded once for each distinct string rather
                // than on every recomposition; an empty or null string builds no bitmap.
                val qrCode: Bitmap? = remember(data) {
                    data?.takeIf { it.isNotEmpty() }?.let {
                        // Any exception from the encoder becomes null, so a failed encode falls
                        // through to the loading or message branch instead of crashing the
                        // composition.
                        runCatching { BarcodeUtils.createBarcode(it, BarcodeFormat.QR_CODE, QR_CODE_SIZE_PX, QR_CODE_SIZE_PX) }.getOrNull()
                    }
                }
                Box(modifier = Modifier.size(240.dp), contentAlignment = Alignment.Center) {
                    // Branch order matters: a ready bitmap wins even while isLoading is true;
                    // without one, loading shows a spinner; otherwise the profile's message is
                    // shown. Example: isLoading false and data2posProfile null gives
                    // error_unknown.
                    when {
                        qrCode != null -> Image(bitmap = qrCode.asImageBitmap(), contentDescription = null, modifier = Modifier.size(240.dp))
                        viewState.isLoading -> CircularProgressIndicator()
                        else -> Text(
                            text = viewState.data2posProfile?.message ?: stringResource(R.string.error_unknown),
                            style = TextStyle(color = Color(0xFF575757), fontSize = 14.sp),
                        )
                    }
                }
            }
        }
    }
}

/** Dimmed backdrop behind the QR code card. */
@Composable
internal fun Background(modifier: Modifier = Modifier) {
    Box(modifier = modifier.background(Color.Black.copy(alpha = 0.5f)))
}

/** Same member level labels as the order QR code; any other level reads as normal. */
private fun memberLevelText(level: String?): Int = when {
    "diamondvip".equals(level, ignoreCase = true) -> R.string.order_number_qr_code_member_type_diamond_vip
    "goldvip".equals(level, ignoreCase = true) -> R.string.order_number_qr_code_member_type_gold_vip
    "vip".equals(level, ignoreCase = true) -> R.string.order_number_qr_code_member_type_vip
    else -> R.string.order_number_qr_code_member_type_normal
}
