/* Stand-in for the Service SDK's cases CaseUI (not served): the entry point of the cases screens; holds the configuration and the one UI client made from it. */
package com.salesforce.android.cases.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.core.CaseClient;
import com.salesforce.android.cases.core.CaseConfiguration;
import com.salesforce.android.cases.core.CaseCore;
import com.salesforce.android.cases.ui.internal.client.CaseUIClientImpl;
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.android.service.common.utilities.control.BasicAsync;
import com.salesforce.android.service.common.utilities.functional.Function;

public final class CaseUI {

    private static CaseUI instance;

    private final Context context;
    private CaseConfiguration configuration;
    private Async<CaseUIClient> uiClient;

    private CaseUI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CaseUI with(@NonNull Context context) {
        if (instance == null) {
            instance = new CaseUI(context);
        }
        return instance;
    }

    /** A new configuration drops the client made for the previous one. */
    public synchronized CaseUI configure(@NonNull CaseConfiguration configuration) {
        this.configuration = configuration;
        this.uiClient = null;
        return this;
    }

    /** The UI client for the configuration; fails when configure has not been called. */
    public synchronized Async<CaseUIClient> uiClient() {
        if (configuration == null) {
            return BasicAsync.error(new IllegalStateException("CaseUI must be configured before its client is used."));
        }
        if (uiClient == null) {
            final CaseConfiguration config = configuration;
            uiClient = CaseCore.configure(config).createClient(context).map(new Function<CaseClient, CaseUIClient>() {
                @Override
                public CaseUIClient apply(CaseClient caseClient) {
                    return new CaseUIClientImpl(caseClient, config);
                }
            });
        }
        return uiClient;
    }
}
