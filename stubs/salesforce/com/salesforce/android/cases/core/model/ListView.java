/* Stand-in for the Service SDK's cases model ListView (not served): one list view of cases. Only the type is used here. */
package com.salesforce.android.cases.core.model;

public interface ListView {
}
