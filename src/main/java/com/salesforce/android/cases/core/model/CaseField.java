package com.salesforce.android.cases.core.model;

import java.util.List;

/** What the cases core gives out for a CaseField; CaseFieldModel is the implementation. */
public interface CaseField {
    String getName();

    String getLabel();

    List<? extends PickListOption> getPickListOptions();

    boolean isRequired();

    boolean isReadOnly();

    CaseFieldType getType();

    int getLength();

    String getValue();

    boolean isHidden();

    /**
     * Unlike the other getters, hidden and value can be set, so a form can change a field in
     * place.
     */
    void setHidden(boolean hidden);

    void setValue(String value);
}
