/*
 * Composable conversions of int, float and double values, each reading the Density from the
 * composition local behind CompositionLocalsKt.e() and converting with one of its methods. Every
 * method opens a composer group with its own fixed key, records a trace section when tracing is
 * on, converts, then closes the trace and the group before returning.
 */
package com.talterio.android.hktvmall.ui.compose.common;

import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.ui.unit.Density;

public final class UnitExtensionsKt {

    public static final float toDp(int value, Composer composer, int changed) {
        // D opens a group with this method's key and T closes it; both run on every path, so any
        // early return added between them must also reach T.
        composer.D(1618488901);
        // Tracing calls run only when ComposerKt.G() is true, and S and R always come as a pair
        // around the conversion.
        if (ComposerKt.G()) {
            ComposerKt.S(1618488901, changed, -1, "com.talterio.android.hktvmall.ui.compose.common.toDp (UnitExtensions.kt:14)");
        }
        // The int value goes through q, while the float overload uses N0, so the two toDp
        // overloads send the same number through different Density methods.
        float dp = ((Density) composer.j(CompositionLocalsKt.e())).q(value);
        if (ComposerKt.G()) {
            ComposerKt.R();
        }
        composer.T();
        return dp;
    }

    public static final float toPx_8Feqmps(float value, Composer composer, int changed) {
        composer.D(126197154);
        if (ComposerKt.G()) {
            ComposerKt.S(126197154, changed, -1, "com.talterio.android.hktvmall.ui.compose.common.toPx (UnitExtensions.kt:8)");
        }
        float px = ((Density) composer.j(CompositionLocalsKt.e())).V0(value);
        if (ComposerKt.G()) {
            ComposerKt.R();
        }
        composer.T();
        return px;
    }

    public static final long toSp_8Feqmps(float value, Composer composer, int changed) {
        composer.D(-506633880);
        if (ComposerKt.G()) {
            ComposerKt.S(-506633880, changed, -1, "com.talterio.android.hktvmall.ui.compose.common.toSp (UnitExtensions.kt:11)");
        }
        long sp = ((Density) composer.j(CompositionLocalsKt.e())).u(value);
        if (ComposerKt.G()) {
            ComposerKt.R();
        }
        composer.T();
        return sp;
    }

    public static final float toDp(float value, Composer composer, int changed) {
        composer.D(-2074674638);
        if (ComposerKt.G()) {
            ComposerKt.S(-2074674638, changed, -1, "com.talterio.android.hktvmall.ui.compose.common.toDp (UnitExtensions.kt:20)");
        }
        float dp = ((Density) composer.j(CompositionLocalsKt.e())).N0(value);
        if (ComposerKt.G()) {
            ComposerKt.R();
        }
        composer.T();
        return dp;
    }

    public static final float toDp(double value, Composer composer, int changed) {
        composer.D(1283989443);
        if (ComposerKt.G()) {
            ComposerKt.S(1283989443, changed, -1, "com.talterio.android.hktvmall.ui.compose.common.toDp (UnitExtensions.kt:23)");
        }
        Density density = (Density) composer.j(CompositionLocalsKt.e());
        // The double is narrowed to float before conversion, so extra precision is dropped: 0.1
        // and 0.1000000000001 become the same float and give the same result.
        float dp = density.N0((float) value);
        if (ComposerKt.G()) {
            ComposerKt.R();
        }
        composer.T();
        return dp;
    }

    public static final long toSp(int value, Composer composer, int changed) {
        composer.D(300733679);
        if (ComposerKt.G()) {
            ComposerKt.S(300733679, changed, -1, "com.talterio.android.hktvmall.ui.compose.common.toSp (UnitExtensions.kt:17)");
        }
        // Int input goes through F rather than the u used by the float toSp_8Feqmps, and the long
        // result is returned unchanged.
        long sp = ((Density) composer.j(CompositionLocalsKt.e())).F(value);
        if (ComposerKt.G()) {
            ComposerKt.R();
        }
        composer.T();
        return sp;
    }
}
