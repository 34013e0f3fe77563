package com.talterio.android.hktvmall.ui.compose.common;

import androidx.compose.ui.platform.j1_2;

import y0.j_2;
import y0.m_2;

import y2.d_2;

/**
 * Unit conversions that read the current density from the composition, so each must be called
 * inside a composable.
 */
public final class UnitExtensionsKt {

    public static final float toDp(int value, j_2 composer, int changed) {
        composer.D(1618488901);
        if (m_2.G()) {
            m_2.S(1618488901, changed, -1, "com.talterio.android.hktvmall.ui.compose.common.toDp (UnitExtensions.kt:14)");
        }
        // Pixels to dp using the ambient density; a changed density recomposes with a new value.
        float dp = ((d_2) composer.j(j1_2.e())).q(value);
        if (m_2.G()) {
            m_2.R();
        }
        composer.T();
        return dp;
    }

    public static final float toPx_8Feqmps(float value, j_2 composer, int changed) {
        composer.D(126197154);
        if (m_2.G()) {
            m_2.S(126197154, changed, -1, "com.talterio.android.hktvmall.ui.compose.common.toPx (UnitExtensions.kt:8)");
        }
        // Converts dp to pixels with the current density.
        float px = ((d_2) composer.j(j1_2.e())).V0(value);
        if (m_2.G()) {
            m_2.R();
        }
        composer.T();
        return px;
    }

    public static final long toSp_8Feqmps(float value, j_2 composer, int changed) {
        composer.D(-506633880);
        if (m_2.G()) {
            m_2.S(-506633880, changed, -1, "com.talterio.android.hktvmall.ui.compose.common.toSp (UnitExtensions.kt:11)");
        }
        // The returned long is a packed text unit, not a plain number.
        long sp = ((d_2) composer.j(j1_2.e())).u(value);
        if (m_2.G()) {
            m_2.R();
        }
        composer.T();
        return sp;
    }

    public static final float toDp(float value, j_2 composer, int changed) {
        composer.D(-2074674638);
        if (m_2.G()) {
            m_2.S(-2074674638, changed, -1, "com.talterio.android.hktvmall.ui.compose.common.toDp (UnitExtensions.kt:20)");
        }
        float dp = ((d_2) composer.j(j1_2.e())).N0(value);
        if (m_2.G()) {
            m_2.R();
        }
        composer.T();
        return dp;
    }

    public static final float toDp(double value, j_2 composer, int changed) {
        composer.D(1283989443);
        if (m_2.G()) {
            m_2.S(1283989443, changed, -1, "com.talterio.android.hktvmall.ui.compose.common.toDp (UnitExtensions.kt:23)");
        }
        // The double is narrowed to float before conversion, so precision beyond float is lost.
        d_2 density = (d_2) composer.j(j1_2.e());
        float dp = density.N0((float) value);
        if (m_2.G()) {
            m_2.R();
        }
        composer.T();
        return dp;
    }

    public static final long toSp(int value, j_2 composer, int changed) {
        composer.D(300733679);
        if (m_2.G()) {
            m_2.S(300733679, changed, -1, "com.talterio.android.hktvmall.ui.compose.common.toSp (UnitExtensions.kt:17)");
        }
        long sp = ((d_2) composer.j(j1_2.e())).F(value);
        if (m_2.G()) {
            m_2.R();
        }
        composer.T();
        return sp;
    }
}
