package com.salesforce.android.cases.core.model;

/** One choice of a pick list field. */
public interface PickListOption {
    String getLabel();

    String getValue();
}
