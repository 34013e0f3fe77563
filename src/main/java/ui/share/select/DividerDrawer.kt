package ui.share.select

import kotlin.jvm.internal.Lambda
import p1.g_2
import p1.l_2
import q1.h0_2
import s1.f_2
import y2.h_2

// Draws a 1dp line along the bottom edge.
internal object DividerDrawer : Lambda<Unit>(1), (f_2) -> Unit {
    /**
     * The 1dp width is converted to pixels, so the line keeps the same size across screen
     * densities.
     */
    override fun invoke(drawScope: f_2) {
        val thickness = drawScope.V0(h_2.s(1))
        val startX = 0f
        // The y position is moved up by half the thickness so the whole stroke stays inside the
        // bottom edge, e.g. a 3px line on a 100px-tall area sits at y=98.5.
        val y = l_2.g(drawScope.d()) - thickness / 2
        val endX = l_2.i(drawScope.d())
        val start = g_2.a(startX, y)
        val end = g_2.a(endX, y)
        val color = h0_2.d(4292927712L)
        f_2.x(drawScope, color, start, end, thickness, 0, null, 0f, null, 0, 496, null)
    }
}
