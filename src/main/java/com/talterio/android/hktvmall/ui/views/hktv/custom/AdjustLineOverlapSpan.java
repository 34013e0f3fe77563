package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Takes the line's height away so the next line is drawn over it: with the next line set
 * ALIGN_OPPOSITE, both texts end up on one row, one at each edge.
 */
public class AdjustLineOverlapSpan implements LineHeightSpan {

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        // fm.top is negative (above the baseline), so adding it raises bottom and descent by the
        // ascent. For example, top -30 and descent 8 give descent -22, and the next line starts on
        // this line's row.
        fm.bottom += fm.top;
        fm.descent += fm.top;
    }
}
