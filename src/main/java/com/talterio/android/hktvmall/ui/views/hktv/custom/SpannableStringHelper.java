/*
 * Builds styled text in one call: superscript and relative size over one range, and one style
 * across the whole string.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

public class SpannableStringHelper {

    /**
     * The range runs from superScriptStart up to but not including superScriptEnd. For "$99.50"
     * with 4, 6 and proportion 0.5, "50" is raised at half size. Indices outside the text, or a
     * start after the end, make setSpan throw.
     */
    public static final SpannableStringBuilder constructSuperScript(String text, float proportion, int superScriptStart, int superScriptEnd, int progressStyle)
    {
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(text);
        mSpannableStringBuilder.setSpan(new SuperscriptSpan (), superScriptStart, superScriptEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableStringBuilder.setSpan(new RelativeSizeSpan(proportion),  superScriptStart, superScriptEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mSpannableStringBuilder.setSpan(
                new StyleSpan(progressStyle),
                0,
                mSpannableStringBuilder.length(),
                0
        );
        return  mSpannableStringBuilder;
    }

}
