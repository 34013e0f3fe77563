package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.ui.utils.TypefaceUtils;

/**
 * Customised button
 *
 * <p>Information for using this button
 * <ul>
 *  <li>
 *  The view renders its text as {@link Html} by default; set {@link #mUseHTMLFormat} to <code>false</code> to disable it.
 *  <li>
 *  This view sets includeFontPadding to <code>false</code> whenever a typeface is applied.
 *  <li>
 *  When no typeface is given, this view picks one from the current language and the requested style, like {@link Typeface#BOLD}, {@link Typeface#NORMAL}
 */
public class HKTVButton extends Button {

    private boolean mUseHTMLFormat = true;

    public HKTVButton(Context context) {
        super(context);
    }

    public HKTVButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKTVButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {

        // HTML is parsed by default, so plain text that contains markup characters is changed.
        // Null text is ignored and the current text stays.
        if (text != null && mUseHTMLFormat) {
            super.setText(Html.fromHtml(text.toString()), BufferType.SPANNABLE);
        } else if (text != null) {

            super.setText(text, type);
        }
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // A null typeface falls back to the one for the current language and the requested style;
        // if that also gives null, nothing changes.
        if(tf == null){

            tf = TypefaceUtils.getTypeface(HKTVLib.getLanguage(), style);
        }

        if(tf != null){
            setTypeface(tf);
            // Font padding is removed on every typeface change, which makes the text sit tighter
            // vertically.
            setIncludeFontPadding(false);
        }
    }

    /**
     * Only affects later setText calls; text already shown is not parsed again.
     */
    public void setUseHTMLFormat(boolean pUseHTMLFormat){
        mUseHTMLFormat = pUseHTMLFormat;
    }
}
