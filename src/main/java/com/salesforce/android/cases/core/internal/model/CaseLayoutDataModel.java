/*
 * Builds the layout of a case creation form from a quick action response. It keeps the response's
 * name and label and flattens its rows of layout items into one ordered list of field models.
 */
package com.salesforce.android.cases.core.internal.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.android.cases.core.internal.http.response.QuickActionResponse;
import com.salesforce.android.cases.core.model.CaseField;
import com.salesforce.android.cases.core.model.CaseLayoutData;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout items arrive as a list of rows, each row a list of items. Fields are stored row by row,
 * and in item order within each row.
 */
public class CaseLayoutDataModel implements CaseLayoutData {

    private String name;
    private String label;
    private List<CaseFieldModel> fields;

    public CaseLayoutDataModel(QuickActionResponse quickActionResponse) {
        // A null response throws IllegalStateException instead of producing an empty layout.
        if (quickActionResponse == null) {
            throw new IllegalStateException("QuickActionResponse cannot be null.");
        }

        this.name = quickActionResponse.getName();
        this.label = quickActionResponse.getLabel();
        this.fields = new ArrayList<>();

        for (List<QuickActionResponse.LayoutItem> layoutItems : quickActionResponse.getLayoutItems()) {
            for (QuickActionResponse.LayoutItem layoutItem : layoutItems) {
                // Null items are skipped, so rows [[a, b], [null, c]] produce the fields a, b, c.
                // A non-null item with no fields makes CaseFieldModel throw, which ends the whole
                // construction.
                if (layoutItem != null) {
                    fields.add(new CaseFieldModel(layoutItem));
                }
            }
        }
    }

    public static CaseLayoutDataModel fromQuickActionResponse(QuickActionResponse quickActionResponse) {
        return new CaseLayoutDataModel(quickActionResponse);
    }

    @Nullable
    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns the internal list itself. It is never null, because the constructor always creates
     * it.
     */
    @NonNull
    @Override
    public List<? extends CaseField> getFields() {
        return fields;
    }

    @Nullable
    @Override
    public String getLabel() {
        return label;
    }
}
