package com.salesforce.android.cases.core.model;

/** What the cases core gives out for a Photo; PhotoModel is the implementation. */
public interface Photo {
    String getFullEmailPhotoUrl();

    String getLargePhotoUrl();

    String getPhotoVersionId();

    String getSmallPhotoUrl();

    String getStandardEmailPhotoUrl();

    String getUrl();
}
