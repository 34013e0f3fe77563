/*
 * Fetches the default values for a quick action through the base cache-or-network flow. Network
 * reads call RemoteRepository.getDefaultValues, cache reads call LocalRepository.getDefaultValues,
 * and the results are saved with setDefaultValues under the same DefaultValuesRequest. Cache
 * access needs a non-null LocalRepository, or the base class throws IllegalStateException.
 */
package com.salesforce.android.cases.core.internal.operations;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.core.internal.local.LocalRepository;
import com.salesforce.android.cases.core.internal.remote.RemoteRepository;
import com.salesforce.android.cases.core.model.DefaultValues;
import com.salesforce.android.cases.core.requests.DefaultValuesRequest;
import com.salesforce.android.service.common.utilities.control.Async;

/**
 * Used to fetch Default Values metadata.
 */
public class GetDefaultValuesOp
        extends CaseFetchSaveOperation<DefaultValuesRequest, DefaultValues> {
    public GetDefaultValuesOp(DefaultValuesRequest request, LocalRepository localRepository,
                              RemoteRepository remoteRepository) {
        super(request, localRepository, remoteRepository);
    }

    @Override
    protected Async<DefaultValues> fetchFromRemoteRepository(RemoteRepository remoteRepository,
                                                             DefaultValuesRequest request) {
        // The whole request, including its quick action name, is forwarded to the remote call.
        return remoteRepository.getDefaultValues(request);
    }

    @Override
    protected Async<DefaultValues>
    fetchFromLocalRepository(LocalRepository localRepository, DefaultValuesRequest request) {
        return localRepository.getDefaultValues(request);
    }

    @Override
    protected Async<Void>
    storeInLocalRepository(LocalRepository localRepository,
                           DefaultValuesRequest request,
                           @NonNull DefaultValues result) {
        // The values are non-null here and are stored with their request, so the cache read can
        // use the same request.
        return localRepository.setDefaultValues(request, result);
    }

    @Override
    protected String getOfflineExceptionMessage() {
        // This message is used for the OfflineException raised when neither the cache nor the
        // network can supply the default values.
        return "Cannot Get Default Values, Offline";
    }
}
