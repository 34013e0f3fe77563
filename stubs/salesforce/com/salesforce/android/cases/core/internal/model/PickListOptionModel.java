/* Stand-in for the Service SDK's cases PickListOptionModel (not served): one option of a pick-list field. */
package com.salesforce.android.cases.core.internal.model;

import com.salesforce.android.cases.core.internal.http.response.QuickActionResponse;
import com.salesforce.android.cases.core.model.PickListOption;

public class PickListOptionModel implements PickListOption {

    private final String label;
    private final String value;

    PickListOptionModel(QuickActionResponse.PickListOption option) {
        this.label = option.getLabel();
        this.value = option.getValue();
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getValue() {
        return value;
    }
}
