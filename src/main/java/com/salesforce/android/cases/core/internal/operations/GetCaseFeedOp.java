/*
 * Fetches a Case Feed through the base cache-or-network flow. Network reads call
 * RemoteRepository.getCaseFeed, cache reads call LocalRepository.getCaseFeed, and the fetched feed
 * is saved with setCaseFeed under the same CaseFeedRequest. The constructor forwards the local
 * repository, and the base class throws IllegalStateException on cache access if that repository
 * is null.
 */
package com.salesforce.android.cases.core.internal.operations;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.core.internal.local.LocalRepository;
import com.salesforce.android.cases.core.internal.remote.RemoteRepository;
import com.salesforce.android.cases.core.model.CaseFeed;
import com.salesforce.android.cases.core.requests.CaseFeedRequest;
import com.salesforce.android.service.common.utilities.control.Async;

/**
 * Used to fetch a Case Feed.
 */
public class GetCaseFeedOp extends CaseFetchSaveOperation<CaseFeedRequest, CaseFeed> {
    public GetCaseFeedOp(CaseFeedRequest request, LocalRepository localRepository, RemoteRepository remoteRepository) {
        super(request, localRepository, remoteRepository);
    }

    @Override
    protected Async<CaseFeed> fetchFromRemoteRepository(RemoteRepository remoteRepository, CaseFeedRequest request) {
        // The feed is returned as the remote repository delivers it, with no extra processing on
        // this path.
        return remoteRepository.getCaseFeed(request);
    }

    @Override
    protected Async<CaseFeed> fetchFromLocalRepository(LocalRepository localRepository,
                                                       CaseFeedRequest request) {
        return localRepository.getCaseFeed(request);
    }

    @Override
    protected Async<Void> storeInLocalRepository(LocalRepository localRepository,
                                                 CaseFeedRequest request,
                                                 @NonNull CaseFeed feed) {
        // The feed is non-null here, and the request goes with it so the cache read can use the
        // same request.
        return localRepository.setCaseFeed(request, feed);
    }

    @Override
    protected String getOfflineExceptionMessage() {
        return "Cannot Get Case Feed, Offline";
    }
}
