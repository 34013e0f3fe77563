/*
 * Finds the id of the community whose site URL matches the request. The cache path reads a stored
 * id with getCommunityId and stores new ids with storeCommunityId. The network path downloads the
 * full community list with getCommunities and maps it to one id string, so this operation's
 * network fetch makes the same remote call as GetCommunitiesListOp.
 */
package com.salesforce.android.cases.core.internal.operations;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.core.internal.local.LocalRepository;
import com.salesforce.android.cases.core.internal.remote.RemoteRepository;
import com.salesforce.android.cases.core.model.Community;
import com.salesforce.android.cases.core.requests.CommunityIdRequest;
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.android.service.common.utilities.functional.Function;

import java.util.List;

/**
 * Used to fetch a Community Id.
 */
public class GetCommunityIdOp extends CaseFetchSaveOperation<CommunityIdRequest, String> {
    public GetCommunityIdOp(CommunityIdRequest request, LocalRepository localRepository,
                            RemoteRepository remoteRepository) {
        super(request, localRepository, remoteRepository);
    }

    @Override
    protected Async<String> fetchFromLocalRepository(LocalRepository localRepository,
                                                     CommunityIdRequest request) {
        return localRepository.getCommunityId(request);
    }

    @Override
    protected Async<Void> storeInLocalRepository(LocalRepository localRepository,
                                                 CommunityIdRequest request,
                                                 @NonNull String result) {
        return localRepository.storeCommunityId(request, result);
    }

    @Override
    protected Async<String> fetchFromRemoteRepository(RemoteRepository remoteRepository,
                                                      final CommunityIdRequest request) {
        // The remote repository offers no lookup by URL, so the id is taken from the full list.
        Async<List<Community>> communitiesAsync = remoteRepository.getCommunities();
        return communitiesAsync.map(new Function<List<Community>, String>() {
            @Override
            public String apply(List<Community> communityList) {
                // This is a linear scan that returns the first community whose getSiteUrl exactly
                // equals request.getCommunityUrl(). Because String.equals is used, a URL that
                // differs only by a trailing slash or by letter case does not match.
                for (Community community : communityList) {
                    // We understand the community to be the community in question if the sites matches
                    if(community.getSiteUrl().equals(request.getCommunityUrl())) {
                        return community.getId();
                    }
                }
                // When no community matches, the result is an empty string rather than null or an
                // exception, so callers must check for an empty id.
                return "";
            }
        });
    }

    @Override
    protected String getOfflineExceptionMessage() {
        return "Cannot Get Community Id, Offline";
    }
}
