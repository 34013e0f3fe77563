package com.salesforce.android.cases.core.model;

import java.util.Date;

/** What the cases core gives out for a Element; ElementModel is the implementation. */
public interface Element {
    Actor getActor();

    Body getBody();

    Date getCreatedDate();

    String getId();

    Date getModifiedDate();

    String getPhotoUrl();

    String getType();

    String getUrl();

    String getVisibility();
}
