/*
 * Holds the one text view of a horizontal-rule row in the case feed and sets it from a rule model
 * on each bind.
 */
package com.salesforce.android.cases.ui.internal.features.casefeed.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.cases.R;
import com.salesforce.android.cases.ui.internal.features.casefeed.viewmodel.HorizontalRuleModel;

class HorizontalRuleViewHolder extends RecyclerView.ViewHolder {
    private TextView textView;

    HorizontalRuleViewHolder(View itemView) {
        super(itemView);
        // The view is looked up once here, so each later bind only has to set text.
        textView = itemView.findViewById(R.id.salesforce_horizontal_rule_text);
    }

    public void setData(HorizontalRuleModel model) {
        textView.setText(model.getRuleText());
    }
}
