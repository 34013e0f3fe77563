/*
 * Fetches the list of communities through the base cache-or-network flow. Both fetch paths ignore
 * the request and return the full list. The request only reaches the cache write, where
 * setCommunities receives it together with the list. As with the other operations, cache access
 * needs a non-null LocalRepository.
 */
package com.salesforce.android.cases.core.internal.operations;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.core.internal.local.LocalRepository;
import com.salesforce.android.cases.core.internal.remote.RemoteRepository;
import com.salesforce.android.cases.core.model.Community;
import com.salesforce.android.cases.core.requests.CommunitiesListRequest;
import com.salesforce.android.service.common.utilities.control.Async;

import java.util.List;

/**
 * Used to fetch a list of {@link Community} objects.
 */
public class GetCommunitiesListOp
        extends CaseFetchSaveOperation<CommunitiesListRequest, List<Community>> {
    public GetCommunitiesListOp(CommunitiesListRequest request, LocalRepository localRepository,
                                RemoteRepository remoteRepository) {
        super(request, localRepository, remoteRepository);
    }

    @Override
    protected Async<List<Community>>
    fetchFromRemoteRepository(RemoteRepository remoteRepository, CommunitiesListRequest request) {
        // getCommunities takes no arguments, so every network fetch returns the same full list
        // whatever the request holds.
        return remoteRepository.getCommunities();
    }

    @Override
    protected Async<List<Community>>
    fetchFromLocalRepository(LocalRepository localRepository, CommunitiesListRequest request) {
        // The cache read also ignores the request, so one stored list serves every
        // CommunitiesListRequest.
        return localRepository.getCommunities();
    }

    @Override
    protected Async<Void>
    storeInLocalRepository(LocalRepository localRepository,
                           CommunitiesListRequest request,
                           @NonNull List<Community> result) {
        // Unlike the reads, the write passes the request to setCommunities along with the list.
        return localRepository.setCommunities(request, result);
    }

    @Override
    protected String getOfflineExceptionMessage() {
        return "Cannot Get Communities List, Offline";
    }
}
