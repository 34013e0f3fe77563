/* Stand-in for the Service SDK's cases model ListViewDescribe (not served): the description of a case list view. Only the type is used here. */
package com.salesforce.android.cases.core.model;

public interface ListViewDescribe {
}
