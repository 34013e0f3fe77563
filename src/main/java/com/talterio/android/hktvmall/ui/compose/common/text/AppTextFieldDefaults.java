/*
 * Singleton holding the shared paddings, shape, background color and color set used by the app's
 * text fields. Paddings and the shape are built once in static initializers and returned by plain
 * getters, while the background color and the color set are read during composition because some
 * values come from color resources. textFieldColors_q0g_0yA resolves ten colors, taking each from
 * its argument or from a default chosen by a bitmask, and wraps them in an AppTextFieldColors.
 */
package com.talterio.android.hktvmall.ui.compose.common.text;

import androidx.compose.foundation.layout.PaddingKt;

import androidx.compose.foundation.layout.PaddingValues;

import com.talterio.android.hktvmall.R;

import h2.b_2;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;

import androidx.compose.ui.graphics.ColorKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.ui.unit.Dp;
import y2.t;

public final class AppTextFieldDefaults {
    public static final int $stable = 0;
    public static final int AnimationDuration = 150;


    /**
     * Sole instance; the constructor is private, so callers reach the getters through INSTANCE.
     */
    public static final AppTextFieldDefaults INSTANCE = new AppTextFieldDefaults();
    private AppTextFieldDefaults() {
    }

    private static final PaddingValues TextFieldPaddingValues;

    static {
        // Built from 16 dp and 6 dp; SupportingTextPaddingValues below reads from this value, so
        // it has to be set first.
        TextFieldPaddingValues = PaddingKt.b(Dp.s(16), Dp.s(6));
    }

    private static final PaddingValues TextPaddingValues;
    static {
        TextPaddingValues = PaddingKt.c(0.0f, Dp.s(12), 1, null);
    }

    private static final PaddingValues SupportingTextPaddingValues;
    static {
        // Static initializers run in textual order, so TextFieldPaddingValues is already set here;
        // the float its b returns for t.Ltr is reused, so editing the padding above can change
        // this one too.
        SupportingTextPaddingValues = PaddingKt.c(TextFieldPaddingValues.b(t.Ltr), 0.0f, 2, null);
    }

    private static final RoundedCornerShape TextFieldShape;
    static {
        // A RoundedCornerShape built from 12 dp, the same instance returned to every caller of
        // getTextFieldShape.
        TextFieldShape = RoundedCornerShapeKt.e(Dp.s(12));
    }

    public final PaddingValues getSupportingTextPaddingValues() {
        return SupportingTextPaddingValues;
    }

    public final long getTextFieldBackgroundColor(Composer composer, int changed) {
        composer.D(1432845822);
        if (ComposerKt.G()) {
            ComposerKt.S(1432845822, changed, -1, "com.talterio.android.hktvmall.ui.compose.common.text.AppTextFieldDefaults.<get-TextFieldBackgroundColor> (AppTextField.kt:340)");
        }
        // Reads R.color.white through the composer, so this getter has to run inside composition
        // and wraps the read in its own group.
        long backgroundColor = b_2.a(R.color.white, composer, 6);
        if (ComposerKt.G()) {
            ComposerKt.R();
        }
        composer.T();
        return backgroundColor;
    }

    public final PaddingValues getTextFieldPaddingValues() {
        return TextFieldPaddingValues;
    }

    public final RoundedCornerShape getTextFieldShape() {
        return TextFieldShape;
    }

    public final PaddingValues getTextPaddingValues() {
        return TextPaddingValues;
    }

    /**
     * A constant 5 dp fixed at class load, even though it is declared after the static blocks.
     */
    private static final float PaddingBetweenPopulatedLabelTextAndValue = Dp.s((float) 5);

    public final float getPaddingBetweenPopulatedLabelTextAndValue_D9Ej5fM() {
        return PaddingBetweenPopulatedLabelTextAndValue;
    }

    // Each bit of "defaults" marks a color argument to be replaced by its default value.
    public final AppTextFieldColors textFieldColors_q0g_0yA(long textColor, long cursorColor, long labelColor, long focusedLabelColor, long placeholderColor, long unfocusedBorderColor, long focusedBorderColor, long errorBorderColor, long supportingTextColor, long errorSupportingTextColor, Composer composer, int changed, int changedExtra, int defaults) {
        // Ten results, one per color parameter, each holding either the argument or its default.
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
        // The group opens before any default is resolved because the resource lookups below read
        // through the composer.
        composer.D(38690267);
        // Bits map to parameters in order, 1 for textColor up to 512 for errorSupportingTextColor;
        // with defaults = 5, textColor and labelColor take defaults and the other eight keep their
        // arguments.
        if ((defaults & 1) != 0) {
            textColorOrDefault = ColorKt.d(4280032293L);
        } else {
            textColorOrDefault = textColor;
        }
        if ((defaults & 2) != 0) {
            cursorColorOrDefault = ColorKt.d(4280032293L);
        } else {
            cursorColorOrDefault = cursorColor;
        }
        if ((defaults & 4) != 0) {
            // Resource-backed defaults need the composer, which is why this method takes one even
            // when every bit is clear.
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
            unfocusedBorderColorOrDefault = ColorKt.d(4292401884L);
        } else {
            unfocusedBorderColorOrDefault = unfocusedBorderColor;
        }
        if ((defaults & 64) != 0) {
            focusedBorderColorOrDefault = b_2.a(R.color.black, composer, 6);
        } else {
            focusedBorderColorOrDefault = focusedBorderColor;
        }
        if ((defaults & 128) != 0) {
            errorBorderColorOrDefault = ColorKt.d(4294921292L);
        } else {
            errorBorderColorOrDefault = errorBorderColor;
        }
        if ((defaults & 256) != 0) {
            supportingTextColorOrDefault = b_2.a(R.color.black, composer, 6);
        } else {
            supportingTextColorOrDefault = supportingTextColor;
        }
        if ((defaults & 512) != 0) {
            errorSupportingTextColorOrDefault = ColorKt.d(4293150783L);
        } else {
            errorSupportingTextColorOrDefault = errorSupportingTextColor;
        }
        // Tracing starts only after all defaults are resolved, so the resource reads above fall
        // outside the traced section.
        if (ComposerKt.G()) {
            ComposerKt.S(38690267, changed, changedExtra, "com.talterio.android.hktvmall.ui.compose.common.text.AppTextFieldDefaults.textFieldColors (AppTextField.kt:358)");
        }
        // All ten resolved colors are passed in parameter order; since every one is a long,
        // swapping two arguments here would swap those roles with no type error.
        AppTextFieldColors appTextFieldColors =
                new AppTextFieldColors(textColorOrDefault, cursorColorOrDefault, labelColorOrDefault, focusedLabelColorOrDefault, placeholderColorOrDefault, unfocusedBorderColorOrDefault, focusedBorderColorOrDefault, errorBorderColorOrDefault, supportingTextColorOrDefault, errorSupportingTextColorOrDefault, null);
        if (ComposerKt.G()) {
            ComposerKt.R();
        }
        composer.T();
        return appTextFieldColors;
    }
}
