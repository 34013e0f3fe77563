package com.salesforce.android.cases.core.model;

/** A community the user belongs to; its site url identifies it. */
public interface Community {
    String getId();

    String getName();

    String getSiteUrl();
}
