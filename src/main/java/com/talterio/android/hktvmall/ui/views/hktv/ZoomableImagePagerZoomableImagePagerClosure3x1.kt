package com.talterio.android.hktvmall.ui.views.hktv

import android.content.Context
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.CompositionLocalsKt
import coil.compose.SingletonAsyncImageKt
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Scale
import i1.x_2
import kotlin.math.roundToInt
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import y2.s
import z1.q0_2

/**
 * Content of one pager page, drawn inside a box scope; it reads and writes the shared per-page
 * ImageState held in imageStateList at this page's index.
 */
internal class ZoomableImagePagerZoomableImagePagerClosure3x1(
    private val index: Int,
    private val imageStateList: x_2,
    private val zoomEnabled: Boolean,
    private val onTap: () -> Unit,
    private val pagerState: PagerState,
    private val images: List<String>,
) : (androidx.compose.foundation.layout.BoxScope, Composer, Int) -> Unit {

    override fun invoke(
        boxScope: androidx.compose.foundation.layout.BoxScope,
        composer: Composer,
        changed: Int
    ) {
        // Low bits of changed record whether the box scope argument is known same or different;
        // when unknown, they are filled in here by comparing it with the last composition.
        var dirty = changed
        if ((dirty and 0xe) == 0) {
            dirty = dirty or if (composer.U(boxScope)) 4 else 2
        }
        // Skips the whole page when the argument is unchanged and the composer allows skipping, so
        // nothing below runs again.
        if ((dirty and 0x5b) == 18 && composer.k()) {
            composer.M()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.S(
                    -1045676807, dirty, -1,
                    "com.talterio.android.hktvmall.ui.views.hktv.ZoomableImagePager.<anonymous>.<anonymous> (ZoomableImagePager.kt:67)"
                )
            }
            val width = boxScope.a()
            val height = boxScope.c()
            val density = composer.j(CompositionLocalsKt.e()) as androidx.compose.ui.unit.Density
            val widthKey = Dp.h(width)
            val heightKey = Dp.h(height)
            // Recomputes the canvas size of this page whenever the available space changes
            composer.D(-570191548)
            // The size effect is rebuilt when the width, height, page index or density changes, so
            // it never captures a stale canvas size.
            val sizeInvalid = composer.c(width) or composer.c(height) or composer.d(index) or composer.U(density)
            var sizeEffect = composer.E()
            if (sizeInvalid || sizeEffect == Composer.a.a()) {
                sizeEffect = ZoomableImagePagerZoomableImagePagerClosure3x1x1x1(width, height, imageStateList, index, density)
                composer.u(sizeEffect)
            }
            @Suppress("UNCHECKED_CAST")
            val sizeBlock = sizeEffect as Function2<Any?, Any?, Any?>
            composer.T()
            // Keyed on width and height, so the effect is restarted only when the box size
            // actually changes.
            EffectsKt.e(widthKey, heightKey, sizeBlock, composer, 512)
            // The image is drawn only once this page has a state entry; until then the page stays
            // empty.
            val imageState = imageStateList.get(index) as ImageState?
            if (imageState != null) {
                val context = composer.j(AndroidCompositionLocals_androidKt.getLocalContext()) as Context
                composer.D(-570168040)
                val composerCompanion = Composer.a
                var rememberedRequest = composer.E()
                // The request is remembered without keys, so the listener keeps the index and URL
                // from first composition even if images later changes.
                if (rememberedRequest == composerCompanion.a()) {
                    rememberedRequest = ImageRequest.Builder(context).data(images.get(index)).scale(Scale.FIT).listener(object : ImageRequest.Listener {
                        override fun onCancel(request: ImageRequest) {
                        }

                        override fun onError(request: ImageRequest, result: ErrorResult) {
                        }

                        override fun onStart(request: ImageRequest) {
                        }

                        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                            // The state is read again at success time, because the one captured
                            // during composition may be out of date by the time the image loads.
                            val state = imageStateList.get(index) as ImageState?
                            if (state != null) {
                                val canvasSize = state.canvasSize
                                val intrinsicWidth = result.drawable.intrinsicWidth
                                val intrinsicHeight = result.drawable.intrinsicHeight
                                val matchedWidth: Int
                                val matchedHeight: Int
                                // Fit the image to the canvas side it differs least from, keeping its aspect ratio
                                if (Math.abs(intrinsicWidth - IntSize.g(canvasSize))
                                    <= Math.abs(intrinsicHeight - IntSize.f(canvasSize))) {
                                    matchedWidth = IntSize.g(canvasSize)
                                    matchedHeight = (IntSize.g(canvasSize).toFloat() / intrinsicWidth * intrinsicHeight).roundToInt()
                                } else {
                                    matchedWidth = (IntSize.f(canvasSize).toFloat() / intrinsicHeight * intrinsicWidth).roundToInt()
                                    matchedHeight = IntSize.f(canvasSize)
                                }
                                // Stores both the intrinsic size and the fitted size, so zoom and
                                // pan logic can work from the displayed bounds.
                                imageStateList.put(
                                    index,
                                    state.copy(
                                        s.a(intrinsicWidth, intrinsicHeight),
                                        s.a(matchedWidth, matchedHeight)
                                    )
                                )
                            }
                        }
                    }).build()
                    composer.u(rememberedRequest)
                }
                val request = rememberedRequest as ImageRequest
                composer.T()
                composer.D(-570106595)
                val imageModifier: Modifier
                // Zoom off means no graphics layer and no gestures, so the image just fills the
                // page.
                if (zoomEnabled) {
                    // Scale is applied equally on both axes and the offset becomes the
                    // translation, so the whole zoom and pan is drawn by this layer.
                    val layerModifier = androidx.compose.ui.graphics.c_2.c(
                        SizeKt.f(Modifier.a_5, 0.0f, 1, null),
                        imageState.scale, imageState.scale, 0.0f,
                        androidx.compose.ui.geometry.Offset.o(imageState.offset), androidx.compose.ui.geometry.Offset.p(imageState.offset), 0.0f, 0.0f, 0.0f,
                        0.0f, 0.0f, 0L, null, false, null, 0L, 0L, 0, 131044, null
                    )
                    composer.D(-570098479)
                    // The tap handler is rebuilt when the index or the onTap callback changes.
                    val tapInvalid = composer.d(index) or composer.U(onTap)
                    var tapGestures = composer.E()
                    if (tapInvalid || tapGestures == composerCompanion.a()) {
                        tapGestures = ZoomableImagePagerZoomableImagePagerImageModifierClosure3x1x1x1(imageStateList, index, onTap)
                        composer.u(tapGestures)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val tapBlock = tapGestures as Function2<Any?, Any?, Any?>
                    composer.T()
                    val tapModifier = q0_2.d(layerModifier, Unit, tapBlock)
                    composer.D(-570060429)
                    // Also keyed on imageState, so the gesture handler always works on the current
                    // scale and offset rather than an older copy.
                    val pagerInvalid = composer.d(index) or composer.U(pagerState) or composer.U(imageState)
                    var pagerGestures = composer.E()
                    if (pagerInvalid || pagerGestures == composerCompanion.a()) {
                        val pagerGesturesBlock: suspend androidx.compose.ui.input.pointer.PointerInputScope.() -> Unit = {
                            // Hands the pointer input of this page over to the pager-aware gesture handler
                            z.x_2.c(
                                this,
                                ZoomableImagePagerZoomableImagePagerImageModifierClosure3x1x2x1x1(index, pagerState, imageState, imageStateList)
                            )
                        }
                        pagerGestures = pagerGesturesBlock
                        composer.u(pagerGestures)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val pagerBlock = pagerGestures as Function2<Any?, Any?, Any?>
                    composer.T()
                    // Tap detection is chained before the pager-aware drag and zoom handling on
                    // the same layer.
                    imageModifier = q0_2.d(tapModifier, Unit, pagerBlock)
                } else {
                    imageModifier = SizeKt.f(Modifier.a_5, 0.0f, 1, null)
                }
                composer.T()
                SingletonAsyncImageKt.AsyncImage_3HmZ8SU(
                    request, null, imageModifier, null, null, null, null, 0.0f, null, 0, composer,
                    56, 1016
                )
            }
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    }
}
