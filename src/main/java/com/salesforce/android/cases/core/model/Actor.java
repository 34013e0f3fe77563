package com.salesforce.android.cases.core.model;

/** What the cases core gives out for a Actor; ActorModel is the implementation. */
public interface Actor {
    String getCompanyName();

    String getDisplayName();

    String getFirstName();

    String getId();

    boolean isActive();

    boolean isInThisCommunity();

    String getLastName();

    /**
     * The Photo holds the urls for this actor's picture.
     */
    Photo getPhoto();

    String getTitle();

    String getType();
}
