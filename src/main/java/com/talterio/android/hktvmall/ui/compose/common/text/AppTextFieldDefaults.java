package com.talterio.android.hktvmall.ui.compose.common.text;

import androidx.compose.foundation.layout.x_2;

import c0.z_2;

import com.talterio.android.hktvmall.R;

import h2.b_2;

import j0.f_2;
import j0.g_2;

import q1.h0_2;

import y0.j_2;
import y0.m_2;

import y2.h_2;
import y2.t;

/**
 * Shared sizes, shapes and colors for the app's text fields, kept in one singleton so fields stay
 * consistent.
 */
public final class AppTextFieldDefaults {
    public static final int $stable = 0;
    /**
     * Duration in milliseconds, exposed for callers animating field state.
     */
    public static final int AnimationDuration = 150;


    public static final AppTextFieldDefaults INSTANCE = new AppTextFieldDefaults();
    private AppTextFieldDefaults() {
    }

    private static final z_2 TextFieldPaddingValues;

    static {
        // 16 horizontal and 6 vertical padding inside the field.
        TextFieldPaddingValues = x_2.b(h_2.s(16), h_2.s(6));
    }

    private static final z_2 TextPaddingValues;
    static {
        // Only vertical padding of 12; horizontal stays zero.
        TextPaddingValues = x_2.c(0.0f, h_2.s(12), 1, null);
    }

    private static final z_2 SupportingTextPaddingValues;
    static {
        // Takes the start padding of the field, resolved for left-to-right layout, so supporting
        // text lines up with the field's text; vertical padding is zero.
        SupportingTextPaddingValues = x_2.c(TextFieldPaddingValues.b(t.Ltr), 0.0f, 2, null);
    }

    private static final f_2 TextFieldShape;
    static {
        // Rounded corners of 12 on every corner.
        TextFieldShape = g_2.e(h_2.s(12));
    }

    public final z_2 getSupportingTextPaddingValues() {
        return SupportingTextPaddingValues;
    }

    /**
     * Resolved from the color resource each call, so it follows the current resource
     * configuration.
     */
    public final long getTextFieldBackgroundColor(j_2 composer, int changed) {
        composer.D(1432845822);
        if (m_2.G()) {
            m_2.S(1432845822, changed, -1, "com.talterio.android.hktvmall.ui.compose.common.text.AppTextFieldDefaults.<get-TextFieldBackgroundColor> (AppTextField.kt:340)");
        }
        long backgroundColor = b_2.a(R.color.white, composer, 6);
        if (m_2.G()) {
            m_2.R();
        }
        composer.T();
        return backgroundColor;
    }

    public final z_2 getTextFieldPaddingValues() {
        return TextFieldPaddingValues;
    }

    public final f_2 getTextFieldShape() {
        return TextFieldShape;
    }

    public final z_2 getTextPaddingValues() {
        return TextPaddingValues;
    }

    private static final float PaddingBetweenPopulatedLabelTextAndValue = h_2.s((float) 5);

    public final float getPaddingBetweenPopulatedLabelTextAndValue_D9Ej5fM() {
        return PaddingBetweenPopulatedLabelTextAndValue;
    }

    // Each bit of "defaults" marks a color argument to be replaced by its default value.
    public final AppTextFieldColors textFieldColors_q0g_0yA(long textColor, long cursorColor, long labelColor, long focusedLabelColor, long placeholderColor, long unfocusedBorderColor, long focusedBorderColor, long errorBorderColor, long supportingTextColor, long errorSupportingTextColor, j_2 composer, int changed, int changedExtra, int defaults) {
        long cursorColorOrDefault;
        long textColorOrDefault;
        long labelColorOrDefault;
        long focusedLabelColorOrDefault;
        long placeholderColorOrDefault;
        long unfocusedBorderColorOrDefault;
        long focusedBorderColorOrDefault;
        long errorBorderColorOrDefault;
        long supportingTextColorOrDefault;
        long errorSupportingTextColorOrDefault;
        composer.D(38690267);
        // Text and cursor share one fixed ARGB default so the caret matches the typed text.
        if ((defaults & 1) != 0) {
            textColorOrDefault = h0_2.d(4280032293L);
        } else {
            textColorOrDefault = textColor;
        }
        if ((defaults & 2) != 0) {
            cursorColorOrDefault = h0_2.d(4280032293L);
        } else {
            cursorColorOrDefault = cursorColor;
        }
        if ((defaults & 4) != 0) {
            // Resource-backed defaults are read through the composer, so they must be resolved
            // during composition.
            labelColorOrDefault = b_2.a(R.color.black, composer, 6);
        } else {
            labelColorOrDefault = labelColor;
        }
        if ((defaults & 8) != 0) {
            focusedLabelColorOrDefault = b_2.a(R.color.black, composer, 6);
        } else {
            focusedLabelColorOrDefault = focusedLabelColor;
        }
        if ((defaults & 16) != 0) {
            placeholderColorOrDefault = b_2.a(R.color.black, composer, 6);
        } else {
            placeholderColorOrDefault = placeholderColor;
        }
        if ((defaults & 32) != 0) {
            unfocusedBorderColorOrDefault = h0_2.d(4292401884L);
        } else {
            unfocusedBorderColorOrDefault = unfocusedBorderColor;
        }
        if ((defaults & 64) != 0) {
            focusedBorderColorOrDefault = b_2.a(R.color.black, composer, 6);
        } else {
            focusedBorderColorOrDefault = focusedBorderColor;
        }
        if ((defaults & 128) != 0) {
            errorBorderColorOrDefault = h0_2.d(4294921292L);
        } else {
            errorBorderColorOrDefault = errorBorderColor;
        }
        if ((defaults & 256) != 0) {
            supportingTextColorOrDefault = b_2.a(R.color.black, composer, 6);
        } else {
            supportingTextColorOrDefault = supportingTextColor;
        }
        if ((defaults & 512) != 0) {
            errorSupportingTextColorOrDefault = h0_2.d(4293150783L);
        } else {
            errorSupportingTextColorOrDefault = errorSupportingTextColor;
        }
        if (m_2.G()) {
            m_2.S(38690267, changed, changedExtra, "com.talterio.android.hktvmall.ui.compose.common.text.AppTextFieldDefaults.textFieldColors (AppTextField.kt:358)");
        }
        AppTextFieldColors appTextFieldColors =
                new AppTextFieldColors(textColorOrDefault, cursorColorOrDefault, labelColorOrDefault, focusedLabelColorOrDefault, placeholderColorOrDefault, unfocusedBorderColorOrDefault, focusedBorderColorOrDefault, errorBorderColorOrDefault, supportingTextColorOrDefault, errorSupportingTextColorOrDefault, null);
        if (m_2.G()) {
            m_2.R();
        }
        composer.T();
        return appTextFieldColors;
    }
}
