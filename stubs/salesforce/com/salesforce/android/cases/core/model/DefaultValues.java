/* Stand-in for the Service SDK's cases model DefaultValues (not served): the default field values of the create-case quick action. Only the type is used here. */
package com.salesforce.android.cases.core.model;

public interface DefaultValues {
}
