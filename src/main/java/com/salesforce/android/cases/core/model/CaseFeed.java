package com.salesforce.android.cases.core.model;

import java.util.List;

/** What the cases core gives out for a CaseFeed; CaseFeedModel is the implementation. */
public interface CaseFeed {
    String getCurrentPageUrl();

    List<? extends Element> getElements();

    String getNextPageUrl();

    String getUpdatesUrl();
}
