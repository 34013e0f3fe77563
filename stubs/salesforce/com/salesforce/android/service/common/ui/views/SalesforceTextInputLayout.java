/* Stand-in for the Service SDK's SalesforceTextInputLayout (service-common-ui, not served): a TextInputLayout that holds its own edit text. */
package com.salesforce.android.service.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class SalesforceTextInputLayout extends TextInputLayout {

    public SalesforceTextInputLayout(Context context) {
        this(context, null);
    }

    public SalesforceTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new TextInputEditText(getContext()));
    }
}
