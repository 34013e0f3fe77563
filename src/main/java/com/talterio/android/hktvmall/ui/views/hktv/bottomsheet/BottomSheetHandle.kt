package com.talterio.android.hktvmall.ui.views.hktv.bottomsheet

import androidx.compose.ui.Modifier
import n1.g_2
import p1.b_2
import q1.e0_2
import q1.e1_2
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import q1.p_2
import q1.x1_2
import q1.y0_2
import s1.f_2
import androidx.compose.material3.MaterialThemeKt
import y.i_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import y0.y1_2

fun BottomSheetHandle_eaDK9VM(
    shape: x1_2,
    modifier: Modifier?,
    backgroundColor: Long,
    indicatorColor: Long,
    composer: Composer,
    changed: Int,
    defaultsPartial: Int
) {
    // Bitmask defaultsPartial marks which optional arguments were left out: bit 1 shape, 2
    // modifier, 4 background colour, 8 indicator colour.
    val composerImpl = composer.i(-793386245)
    var changed3 = if ((defaultsPartial and 1) != 0) {
        changed or 6
    } else if ((changed and 0xe) == 0) {
        (if (composerImpl.U(shape)) 4 else 2) or changed
    } else {
        changed
    }
    var position2 = modifier
    if ((defaultsPartial and 2) != 0) {
        changed3 = changed3 or 0x30
    } else if ((changed and 0x70) == 0) {
        changed3 = changed3 or if (composerImpl.U(modifier)) 32 else 16
    }
    var backgroundColor2 = backgroundColor
    if ((defaultsPartial and 4) != 0) {
        changed3 = changed3 or 0x180
    } else if ((changed and 0x380) == 0) {
        changed3 = changed3 or if (composerImpl.e(backgroundColor)) 256 else 128
    }
    var indicatorColor2 = indicatorColor
    if ((defaultsPartial and 8) != 0) {
        changed3 = changed3 or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        changed3 = changed3 or if (composerImpl.e(indicatorColor)) 2048 else 1024
    }
    // The draw work is skipped only when all four arguments are known to be unchanged.
    if ((changed3 and 0x16db) == 1170 && composerImpl.k()) {
        composerImpl.M()
    } else {
        if ((defaultsPartial and 2) != 0) {
            position2 = Modifier.a_5
        }
        if ((defaultsPartial and 4) != 0) {
            // Defaults are resolved only after the skip check, so a skipped call keeps the values
            // from its last run.
            backgroundColor2 = Color.b.l()
        }
        if ((defaultsPartial and 8) != 0) {
            indicatorColor2 = ColorKt.d(4292467161L)
        }
        if (ComposerKt.G()) {
            ComposerKt.S(-793386245, changed3, -1, "com.talterio.android.hktvmall.ui.views.hktv.bottomsheet.BottomSheetHandle (BottomSheetHandle.kt:30)")
        }
        val value = g_2.a(position2, shape)
        composerImpl.D(-940737833)
        // The draw lambda is rebuilt only when a colour changed; shape and modifier act on the
        // draw modifier, not on the lambda.
        val invalid = ((changed3 and 0x380) == 256) or ((changed3 and 0x1c00) == 2048)
        var rememberedValue = composerImpl.E()
        if (invalid || rememberedValue == Composer.a.a()) {
            val indicator = indicatorColor2
            val background = backgroundColor2
            // Drawing order: fill the notch shape with the background colour, then draw the
            // rounded indicator bar on top of it.
            val onDraw: (f_2) -> Unit = { drawScope ->
                val path = createSvgPath()
                val canvasWidth = p1.l_2.i(drawScope.d())
                val two = 2f
                // Centre the notch path horizontally, scaled from its design units to pixels
                val pathStartX = canvasWidth / two - path.c().p() * drawScope.getDensity() / two
                val matrix = y0_2.c(null, 1, null)
                y0_2.k(matrix, drawScope.getDensity(), drawScope.getDensity(), 0.0f, 4, null)
                path.b(matrix)
                path.m(p1.g_2.a(pathStartX, 0.0f))
                val clipOp = e0_2.a.a()
                val drawContext = drawScope.X0()
                val previousSize = drawContext.d()
                drawContext.b().r()
                drawContext.a().d(path, clipOp)
                // Fill only the area inside the notch path with the background colour
                f_2.O0(drawScope, background, 0L, 0L, 0.0f, null, null, 0, 126, null)
                drawContext.b().k()
                drawContext.c(previousSize)
                val indicatorSize = p1.m_2.a(37 * drawScope.getDensity(), 4 * drawScope.getDensity())
                val indicatorTopLeft = p1.g_2.a(
                    p1.l_2.i(drawScope.d()) / two - p1.l_2.i(indicatorSize) / two,
                    two * drawScope.getDensity()
                )
                val cornerRadius = b_2.a(p1.l_2.g(indicatorSize) / two, p1.l_2.g(indicatorSize) / two)
                f_2.i0(drawScope, indicator, indicatorTopLeft, indicatorSize, cornerRadius, null, 0.0f, null, 0, 240, null)
            }
            composerImpl.u(onDraw)
            rememberedValue = onDraw
        }
        @Suppress("UNCHECKED_CAST")
        val drawBlock = rememberedValue as (f_2) -> Unit
        composerImpl.T()
        i_2.a(value, drawBlock, composerImpl, 0)
        if (ComposerKt.G()) {
            ComposerKt.R()
        }
    }
    // On recomposition the call is replayed with the already resolved arguments and the same
    // defaultsPartial.
    val endRestartGroup = composerImpl.n()
    if (endRestartGroup != null) {
        val finalModifier = position2
        val finalBackgroundColor = backgroundColor2
        val finalIndicatorColor = indicatorColor2
        endRestartGroup.a { nextComposer: Composer, _: Int ->
            BottomSheetHandle_eaDK9VM(
                shape, finalModifier, finalBackgroundColor, finalIndicatorColor,
                nextComposer, y1_2.a(changed or 1), defaultsPartial
            )
        }
    }
}

private fun Preview(
    composer: Composer,
    changed: Int
) {
    val composerImpl = composer.i(232997687)
    if (changed == 0 && composerImpl.k()) {
        composerImpl.M()
    } else {
        if (ComposerKt.G()) {
            ComposerKt.S(232997687, changed, -1, "com.talterio.android.hktvmall.ui.views.hktv.bottomsheet.Preview (BottomSheetHandle.kt:91)")
        }
        MaterialThemeKt.a(
            null, null, null,
            `ComposableSingletons$BottomSheetHandleKt`.INSTANCE.`getLambda_2$androidHKTVmall_release`(),
            composerImpl, 3072, 7
        )
        if (ComposerKt.G()) {
            ComposerKt.R()
        }
    }
    val endRestartGroup = composerImpl.n()
    if (endRestartGroup != null) {
        endRestartGroup.a { nextComposer: Composer, _: Int ->
            Preview(nextComposer, y1_2.a(changed or 1))
        }
    }
}

/**
 * Path in design units, about 111 wide and 15 tall. It is scaled by density when drawn, so its
 * on-screen width is 110.96 times density.
 */
private fun createSvgPath(): e1_2 {
    val path = p_2.a()
    path.r(110.96f, 0.0f)
    path.u(0.0f, 0.0f)
    path.s(7.51f, 0.0f, 14.8f, 2.48f, 20.75f, 7.05f)
    path.u(21.89f, 7.95f)
    path.s(27.83f, 12.52f, 35.12f, 15.0f, 42.63f, 15.0f)
    path.u(68.32f, 15.0f)
    path.s(75.83f, 15.0f, 83.12f, 12.52f, 89.07f, 7.95f)
    path.u(90.21f, 7.05f)
    path.s(96.15f, 2.48f, 103.45f, 0.0f, 110.96f, 0.0f)
    path.close()
    return path
}
