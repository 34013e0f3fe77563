/*
 * A TextView that, by default, turns plain text into HTML-formatted spans, passes
 * SpannableStringBuilder text through as spannable, and ignores null text. When given a null
 * typeface it falls back to one for the current app language. It also toggles strike-through on
 * the paint flags.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.ui.utils.TypefaceUtils;

public class HKTVTextView extends TextView {

    private boolean mUseHTMLFormat = true;

	public HKTVTextView (Context context) {
        super(context);
    }

    public HKTVTextView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKTVTextView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Example: width 200 with 10 px padding on each side leaves 180 px, 50 percent allows 90 px,
     * and text measuring 100 px returns true; before layout, or with a percentage outside 1..100,
     * it returns false.
     */
    private boolean isTextExceedingWidth(String text, float percentage) {
        if (text == null || getWidth() <= 0) {
            return false;
        }
        if (percentage <= 0 || percentage > 100) {
            return false;
        }
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        if (availableWidth <= 0) {
            return false;
        }

        Paint paint = getPaint();
        float textWidth = paint.measureText(text);
        float percentageWidth = (percentage / 100.0f) * availableWidth;

        return textWidth > percentageWidth;
    }

    public void removeStrike() {
        // Clears only the strike-through bit, leaving the other paint flags as they were.
        this.setPaintFlags(this.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
    }

    public void setStrike() {
        this.setPaintFlags(this.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null text matches no branch, so the text already shown stays in place.
        if(text != null && text instanceof SpannableStringBuilder){
            super.setText(text, BufferType.SPANNABLE);
        }else if(text != null && mUseHTMLFormat){
            // Any other non-null text is parsed as HTML and stored as spannable, whatever buffer
            // type the caller asked for.
            super.setText(Html.fromHtml(text.toString()), BufferType.SPANNABLE);
        }else if(text != null){
            super.setText(text, type);
        }
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        if(tf == null){
            // A typeface is looked up for the current language and style; font padding is turned
            // off only when a typeface is actually found.
            tf = TypefaceUtils.getTypeface(HKTVLib.getLanguage(), style);
        }
        if(tf != null){
            super.setTypeface(tf, style);
            super.setIncludeFontPadding(false);
        }else{
            super.setTypeface(null, style);
        }
    }

	/**
	 * Applies to later setText calls only, not to the text already shown.
	 */
	public void setUseHTMLFormat(boolean use){
		mUseHTMLFormat = use;
	}
}
