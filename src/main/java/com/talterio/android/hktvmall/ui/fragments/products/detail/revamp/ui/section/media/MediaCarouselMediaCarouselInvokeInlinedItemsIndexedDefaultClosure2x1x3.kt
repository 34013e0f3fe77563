package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import android.content.Context

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.e_2
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.ui.Modifier

import androidx.compose.ui.layout.LayoutKt

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState

import n0.q1_2

import x.c_2

import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.State
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SnapshotStateKt

class MediaCarouselMediaCarouselInvokeInlinedItemsIndexedDefaultClosure2x1x3(
    private val items: List<Int>,
    private val itemsInlined: List<MediaItem>,
    private val threshold: Int,
    private val centerItemAlpha: Float,
    private val sideItemAlpha: Float,
    private val centerItemSize: Float,
    private val sideItemSize: Float,
    private val maxItemSize: Float,
    private val listState: LazyListState,
    private val context: Context,
    private val onMediaClicked: (MediaItem) -> Unit,
    private val maskImageRes: Int?,
    private val currentPage: State<Int>,
    private val modifier: Modifier,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int): Unit {
        var changed = changed
        // Adds the "changed" or "unchanged" bit for scope and index when the caller did not supply
        // one.
        if (changed and 0xe == 0) {
            changed = changed or (if (composer.U(scope)) 0x4 else 0x2)
        }
        if (changed and 0x70 == 0) {
            changed = changed or (if (composer.d(index)) 0x20 else 0x10)
        }
        // Skips the item when scope and index are unchanged and skipping is allowed.
        if (changed and 0x2db == 0x92 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(-1091073711, changed, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:183)")
            }
            items[index]
            composer.D(-389603297)
            // The carousel repeats the media list, so map the page back onto it
            val realIndex = if (itemsInlined.isNotEmpty()) index % threshold else 0
            val item = itemsInlined[realIndex]
            composer.D(403074084)
            var it2 = composer.E()
            if (it2 === Composer.a.a()) {
                // Remembered once per item slot and derived, so readers recompose only when the
                // center index actually changes.
                it2 = SnapshotStateKt.d(CenterItemIndexProvider(listState))
                composer.u(it2)
            }
            @Suppress("UNCHECKED_CAST")
            val centerItemIndex = it2 as State<Int>
            composer.T()
            composer.D(403105391)
            var it = composer.E()
            if (it === Composer.a.a()) {
                // Captures the index from the first composition; a slot reused for another index
                // keeps the old value.
                it = SnapshotStateKt.d(DistanceFromCenterProvider(index, centerItemIndex))
                composer.u(it)
            }
            @Suppress("UNCHECKED_CAST")
            val distanceFromCenter = it as State<Int>
            composer.T()
            // Immediate neighbours get the average alpha, e.g. 1.0 and 0.4 give 0.7.
            val itemAlpha = when (distanceFromCenter.value) {
                0 -> centerItemAlpha
                1 -> (centerItemAlpha + sideItemAlpha) / 2f
                else -> sideItemAlpha
            }
            val showFrame = (distanceFromCenter.value == 0)
            // Animates the size change; distance 1 and beyond both use sideItemSize.
            val itemSize = c_2.c(
                when (distanceFromCenter.value) {
                    0 -> centerItemSize
                    1 -> sideItemSize
                    else -> sideItemSize
                },
                null,
                "carouselItemSize",
                null,
                composer,
                0x180,
                0xa,
            )
            // Height is capped at maxItemSize while width follows the animated size.
            val itemSizeModifier = SizeKt.t(SizeKt.i(Modifier.a_5, maxItemSize), itemSize.value)
            val alignment = androidx.compose.ui.Alignment.a.e()
            composer.D(733328855)
            val boxMeasurePolicy = BoxKt.g(alignment, false, composer, 6)
            composer.D(-1323940314)
            val hash = ComposablesKt.a(composer, 0)
            val compositionLocalMap = composer.s()
            val factory = androidx.compose.ui.node.ComposeUiNode.t_2.a()
            val modifierMaterialized = LayoutKt.b(itemSizeModifier)
            if (composer.l() !is y0.d_2) {
                ComposablesKt.c()
            }
            composer.K()
            if (composer.g()) {
                composer.q(factory)
            } else {
                composer.t()
            }
            val composer4 = Updater.a(composer)
            Updater.b(composer4, boxMeasurePolicy, androidx.compose.ui.node.ComposeUiNode.t_2.c())
            Updater.b(composer4, compositionLocalMap, androidx.compose.ui.node.ComposeUiNode.t_2.e())
            val setCompositeKeyHash = androidx.compose.ui.node.ComposeUiNode.t_2.b()
            if (composer4.g() || composer4.E() != hash) {
                composer4.u(hash)
                composer4.y(hash, setCompositeKeyHash)
            }
            modifierMaterialized.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0x0)
            composer.D(2058660585)
            val shape = androidx.compose.foundation.shape.RoundedCornerShapeKt.e(androidx.compose.ui.unit.Dp.s(24))
            val content = androidx.compose.runtime.internal.ComposableLambdaKt.b(composer, 232560484, true, MediaItemContent(item, context, onMediaClicked, showFrame, maskImageRes, realIndex, currentPage, modifier))
            // Alpha is applied to the rounded (24dp) card, so the media and frame fade together.
            q1_2.a(n1.a_2.a(e_2.b(SizeKt.t(Modifier.a_5, itemSize.value), 1.0f, false, 2, null), itemAlpha), shape, 0L, 0L, null, 0.0f, content, composer, 0x180000, 0x3c)
            composer.T()
            composer.w()
            composer.T()
            composer.T()
            composer.T()
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
