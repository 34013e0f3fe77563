/* Stand-in for the Service SDK's cases CaseUIClientImpl (not served): the UI client, holding the case client and the presenters of the cases screens. */
package com.salesforce.android.cases.ui.internal.client;

import android.content.Context;

import com.salesforce.android.cases.core.CaseClient;
import com.salesforce.android.cases.core.CaseConfiguration;
import com.salesforce.android.cases.ui.CaseUIClient;
import com.salesforce.android.cases.ui.internal.features.casefeed.CaseFeedPresenterProvider;
import com.salesforce.android.cases.ui.internal.features.caselist.CaseListActivity;
import com.salesforce.android.cases.ui.internal.features.caselist.CaseListPresenterProvider;
import com.salesforce.android.cases.ui.internal.features.shared.manager.PresenterManager;

public class CaseUIClientImpl implements CaseUIClient {

    private final CaseClient caseClient;
    private final CaseConfiguration configuration;
    private final PresenterManager presenterManager = PresenterManager.create(new CaseListPresenterProvider(),
            new CaseFeedPresenterProvider());

    public CaseUIClientImpl(CaseClient caseClient, CaseConfiguration configuration) {
        this.caseClient = caseClient;
        this.configuration = configuration;
    }

    @Override
    public void launch(Context context) {
        CaseListActivity.start(context);
    }

    public CaseClient getCaseClient() {
        return caseClient;
    }

    public CaseConfiguration getConfiguration() {
        return configuration;
    }

    public PresenterManager getPresenterManager() {
        return presenterManager;
    }
}
