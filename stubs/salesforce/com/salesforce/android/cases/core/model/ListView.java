/* Stand-in for the Service SDK's cases ListView (not served): one list view of cases. */
package com.salesforce.android.cases.core.model;

public interface ListView {
    String getId();

    String getLabel();

    String getDeveloperName();
}
