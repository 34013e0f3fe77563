/* Stand-in for the Service SDK's SalesforceTitleTextToolbar (service-common-ui, not served): a toolbar whose title is a text view of its own. */
package com.salesforce.android.service.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class SalesforceTitleTextToolbar extends Toolbar {

    private final TextView titleText;

    public SalesforceTitleTextToolbar(Context context) {
        this(context, null);
    }

    public SalesforceTitleTextToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = new TextView(context);
        addView(titleText, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitleText(CharSequence title) {
        titleText.setText(title);
    }
}
