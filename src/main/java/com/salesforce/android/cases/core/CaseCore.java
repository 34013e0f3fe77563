package com.salesforce.android.cases.core;

import android.content.Context;

import com.salesforce.android.cases.core.internal.client.CaseClientImpl;
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.android.service.common.utilities.control.BasicAsync;

import java.security.GeneralSecurityException;

/**
 * The entry point to the Cases library, creates a client used to interact with the Salesforce Cases Infrastructure.
 *
 * <code>
 * Async&lt;CaseClient&gt; client = CaseCore.configure(configuration)
 *      .createClient(context);
 * </code>
 * @see CaseConfiguration
 */
public final class CaseCore {

    private final CaseConfiguration configuration;

    /**
     * Only stores the configuration; nothing is validated until createClient().
     */
    public static CaseCore configure(final CaseConfiguration configuration) {
        return new CaseCore(configuration);
    }

    private CaseCore(final CaseConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Builds the client for the end user to call the Salesforce APIs.
     *
     * @return An {@link Async} containing the {@link CaseClient}, or the error if it could not be built
     */
    public Async<CaseClient> createClient(final Context context) {
        // Make a client
        try {
            // Building the client can throw GeneralSecurityException or IllegalStateException;
            // both are caught below.
            CaseClient client = CaseClientImpl.builder(configuration)
                    .setContext(context)
                    .build();
            // The client is built synchronously, so the Async is already complete when returned.
            return BasicAsync.immediate(client);
        } catch (GeneralSecurityException e) {
            // Failures come back through the Async instead of being thrown, so callers handle
            // every outcome in one place.
            return BasicAsync.error(e);
        } catch (IllegalStateException e) {
            return BasicAsync.error(e);
        }
    }
}
