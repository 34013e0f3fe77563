/*
 * A text view whose constructors re-parse any text set from layout attributes as HTML, with
 * setHtml overloads that parse a string or string resource as HTML before handing it to setText.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

public class HtmlTextView extends HKTVTextView {

    public HtmlTextView(Context context) {
        super(context);
        convertToHtml();
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        convertToHtml();
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        convertToHtml();
    }
		
	private void convertToHtml() {
		CharSequence text = this.getText();
		if (text == null) {
			return;
		}
		setHtml(text.toString());
	}
	
	public void setHtml(int resid) {
		this.setHtml(this.getContext().getString(resid));
	}
	
	public void setHtml(String text) {
		// The parsed result still passes through HKTVTextView.setText and its null, spannable and
		// HTML rules.
		this.setText(Html.fromHtml(text));
	}

}
