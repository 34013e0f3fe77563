/* Stand-in for the Service SDK's cases CaseUIClient (not served): opens the cases screens. */
package com.salesforce.android.cases.ui;

import android.content.Context;

public interface CaseUIClient {
    /** Opens the case list. */
    void launch(Context context);
}
