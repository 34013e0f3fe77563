/*
 * Immutable text for a divider row; since the constructor is not public, only code in this package
 * can create one.
 */
package com.salesforce.android.cases.ui.internal.features.casefeed.viewmodel;

public class HorizontalRuleModel {
    private final String ruleText;

    HorizontalRuleModel(String ruleText) {
        this.ruleText = ruleText;
    }

    public String getRuleText() {
        return ruleText;
    }
}
