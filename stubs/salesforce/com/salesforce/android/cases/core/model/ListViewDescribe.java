/* Stand-in for the Service SDK's cases ListViewDescribe (not served): the description of a case list view. */
package com.salesforce.android.cases.core.model;

public interface ListViewDescribe {
    /** The SOQL query that selects the list view's cases. */
    String getQuery();
}
