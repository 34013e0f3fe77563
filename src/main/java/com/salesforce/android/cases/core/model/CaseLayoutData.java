package com.salesforce.android.cases.core.model;

import java.util.List;

/** What the cases core gives out for a CaseLayoutData; CaseLayoutDataModel is the implementation. */
public interface CaseLayoutData {
    String getName();

    /**
     * Each field is a CaseField, whose value and hidden flag can be changed.
     */
    List<? extends CaseField> getFields();

    String getLabel();
}
