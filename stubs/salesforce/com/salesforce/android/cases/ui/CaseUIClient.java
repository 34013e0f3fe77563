/* Stand-in for the Service SDK's cases CaseUIClient (not served): the client the cases screens' presenters are made for. Only the type is used here. */
package com.salesforce.android.cases.ui;

public interface CaseUIClient {
}
