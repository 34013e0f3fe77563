/* Stand-in for the Service SDK's cases model CreateCaseRecordResult (not served): the server's answer to a created case. Only the type is used here. */
package com.salesforce.android.cases.core.model;

public interface CreateCaseRecordResult {
}
