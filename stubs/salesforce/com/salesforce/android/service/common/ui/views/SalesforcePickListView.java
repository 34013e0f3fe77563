/* Stand-in for the Service SDK's SalesforcePickListView (service-common-ui, not served): a label over a drop-down of options. */
package com.salesforce.android.service.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class SalesforcePickListView extends LinearLayout {

    private final TextView label;
    private final Spinner spinner;

    public SalesforcePickListView(Context context) {
        this(context, null);
    }

    public SalesforcePickListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        spinner = new Spinner(context);
        addView(label);
        addView(spinner);
    }

    public void setLabel(CharSequence text) {
        label.setText(text);
    }

    public void setAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
    }

    public void setSelection(int position) {
        spinner.setSelection(position);
    }

    public int getSelectedItemPosition() {
        return spinner.getSelectedItemPosition();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        spinner.setOnItemSelectedListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        spinner.setEnabled(enabled);
    }

    @Override
    public boolean isFocused() {
        return super.isFocused() || spinner.isFocused();
    }
}
