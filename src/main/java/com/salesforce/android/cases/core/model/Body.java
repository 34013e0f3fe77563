package com.salesforce.android.cases.core.model;

/** What the cases core gives out for a Body; BodyModel is the implementation. */
public interface Body {
    boolean isRichText();

    String getText();
}
