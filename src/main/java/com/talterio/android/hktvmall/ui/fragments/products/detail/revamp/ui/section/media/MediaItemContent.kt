package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import android.content.Context

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.ui.Modifier

import c2.f_2
import androidx.compose.ui.layout.LayoutKt

import coil.request.ImageRequest

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.ModifierExtKt
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImageKt

import androidx.compose.ui.res.PainterResources_androidKt

import java.util.concurrent.atomic.AtomicReference

import androidx.compose.ui.Alignment

import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.State
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.ComposerKt

internal class MediaItemContent(
    private val item: MediaItem,
    private val context: Context,
    private val onMediaClicked: (MediaItem) -> Unit,
    private val showFrame: Boolean,
    private val maskImageRes: Int?,
    private val realIndex: Int,
    private val currentPage: State<Int>,
    private val modifier: Modifier,
) : (Composer, Int) -> Unit {
    /**
     * Draws one carousel page: an image, a video or thumbnail, and an optional frame overlay on
     * top.
     */
    override fun invoke(composer: Composer, changed: Int): Unit {
        // Skips the body when nothing it reads has changed and the composer allows skipping.
        if (changed and 0xb == 0x2 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(232560484, changed, -1, "com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media.MediaCarousel.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MediaCarousel.kt:275)")
            }
            when (item) {
                is MediaItem.Image -> {
                    composer.D(-933031133)
                    val imageRequest = ImageRequest.Builder(context).data(item.url).placeholder(R.drawable.ic_hktv_placeholder_square).error(R.drawable.ic_hktv_placeholder_square).build()
                    val contentScale = f_2.a.e()
                    val fillModifier = SizeKt.f(Modifier.a_5, 0.0f, 1, null)
                    composer.D(1632490169)
                    // The click lambda is rebuilt only when the callback or item changes, so
                    // recomposition keeps the same instance otherwise.
                    val invalid = composer.U(onMediaClicked) or composer.U(item)
                    var onClick = composer.E()
                    if (invalid || onClick === Composer.a.a()) {
                        onClick = MediaCarouselMediaCarouselClosure2x1x3x1x1x1x1(onMediaClicked, item)
                        composer.u(onClick)
                    }
                    composer.T()
                    @Suppress("UNCHECKED_CAST")
                    val modifier = ModifierExtKt.clickableNoRipple(fillModifier, null, false, null, null, onClick as () -> Unit, composer, 0x6, 0xf)
                    AppAsyncImageKt.AppAsyncImage(imageRequest, modifier, contentScale, null, null, null, null, null, 0L, composer, 392, 504)
                    composer.T()
                }

                is MediaItem.Video -> {
                    composer.D(-932217941)
                    // Created fresh on every recomposition of this branch, so a position reported
                    // before recomposition is not carried over.
                    val targetPos = AtomicReference<Long?>()
                    // The click reads targetPos when it fires, so it reports whatever position the
                    // player last wrote, or null if none yet.
                    val modifier = ModifierExtKt.clickableNoRipple(SizeKt.f(Modifier.a_5, 0.0f, 1, null), null, false, null, null, VideoClickAction(onMediaClicked, item, targetPos), composer, 0x6, 0xf)
                    composer.D(733328855)
                    val boxMeasurePolicy = BoxKt.g(Alignment.a.o(), false, composer, 0)
                    composer.D(-1323940314)
                    val currentCompositeKeyHash = ComposablesKt.a(composer, 0)
                    val compositionLocalMap = composer.s()
                    val factory = androidx.compose.ui.node.ComposeUiNode.t_2.a()
                    val modifierMaterialized = LayoutKt.b(modifier)
                    // Box emission requires the expected applier; otherwise the runtime raises an
                    // error.
                    if (composer.l() !is y0.d_2) {
                        ComposablesKt.c()
                    }
                    composer.K()
                    if (composer.g()) {
                        composer.q(factory)
                    } else {
                        composer.t()
                    }
                    val composer2 = Updater.a(composer)
                    Updater.b(composer2, boxMeasurePolicy, androidx.compose.ui.node.ComposeUiNode.t_2.c())
                    Updater.b(composer2, compositionLocalMap, androidx.compose.ui.node.ComposeUiNode.t_2.e())
                    val setCompositeKeyHash = androidx.compose.ui.node.ComposeUiNode.t_2.b()
                    // The key hash is written on first insertion or when it differs from the
                    // stored one, keeping saved state tied to this slot.
                    if (composer2.g() || composer2.E() != currentCompositeKeyHash) {
                        composer2.u(currentCompositeKeyHash)
                        composer2.y(currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    modifierMaterialized.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0x0)
                    composer.D(2058660585)
                    // Only the current page plays its video; other pages show the thumbnail
                    if (currentPage.value == realIndex) {
                        composer.D(-1037349717)
                        // TargetPositionUpdater shares targetPos with VideoClickAction, linking
                        // player progress to the click.
                        AutoPlayVideoKt.AutoPlayVideo(item.videoUrl, true, SizeKt.f(Modifier.a_5, 0.0f, 1, null), TargetPositionUpdater(targetPos), composer, 0x1b0, 0)
                        composer.T()
                    } else {
                        composer.D(-1036900248)
                        // Pages that are not current show the thumbnail instead of a player, so
                        // only one video is active at a time.
                        val imageRequest2 = ImageRequest.Builder(context).data(item.thumbnailUrl).placeholder(R.drawable.ic_hktv_placeholder_square).error(R.drawable.ic_hktv_placeholder_square).build()
                        val contentScale2 = f_2.a.e()
                        AppAsyncImageKt.AppAsyncImage(imageRequest2, SizeKt.f(Modifier.a_5, 0.0f, 1, null), contentScale2, null, null, null, null, null, 0L, composer, 440, 504)
                        composer.T()
                    }
                    composer.T()
                    composer.w()
                    composer.T()
                    composer.T()
                    composer.T()
                }

                else -> {
                    // Other item types render nothing but still open and close a group to keep the
                    // group structure balanced.
                    composer.D(-930448895)
                    composer.T()
                }
            }
            // The frame is drawn only for the centered item and only when a mask resource was
            // supplied.
            if (showFrame) {
                val maskImageRes = maskImageRes
                if (maskImageRes != null) {
                    // The mask fills the caller's modifier rather than the media's, so it sits
                    // over the whole page.
                    y.v_2.a(PainterResources_androidKt.d(maskImageRes, composer, 0x0), null, SizeKt.f(modifier, 0.0f, 1, null), null, f_2.a.a(), 0.0f, null, composer, 0x6038, 0x68)
                }
            }
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
