/*
 * Finds the community whose site URL matches the request, and when that yields a new identifier,
 * records it on the shared model, notifies the parent and starts a case feed fetch for it. Each
 * feed async started here gets a GetCaseFeedHandler and is registered with the parent, while the
 * one this handler started before it is unregistered, so only the latest feed fetch from this
 * handler stays registered.
 */
package com.salesforce.android.cases.core.internal.operations.resulthandlers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.android.cases.core.internal.local.LocalRepository;
import com.salesforce.android.cases.core.internal.model.CompleteCaseFeedModel;
import com.salesforce.android.cases.core.internal.operations.MultipartOperationObserver;
import com.salesforce.android.cases.core.internal.operations.OperationFactory;
import com.salesforce.android.cases.core.internal.remote.RemoteRepository;
import com.salesforce.android.cases.core.model.CaseFeed;
import com.salesforce.android.cases.core.model.Community;
import com.salesforce.android.cases.core.requests.CaseFeedRequest;
import com.salesforce.android.cases.core.requests.CompleteCaseFeedRequest;
import com.salesforce.android.service.common.utilities.control.Async;

import java.util.List;

/**
 * Wrapper for common parent/child callback logic for {@link List<Community>}
 */
public class GetCommunitiesResultsHandler extends AbstractMultipartRequestHandler<List<Community>> {
    private final CompleteCaseFeedModel mHelper;
    private final CompleteCaseFeedRequest mRequest;
    private final OperationFactory mOperationFactory;
    private final LocalRepository mLocalRepository;
    private final RemoteRepository mRemoteRepository;
    /**
     * Last case feed async this handler started, or null before the first one; kept so it can be
     * unregistered when a newer fetch replaces it.
     */
    private Async<CaseFeed> mCaseFeedAsync;

    public GetCommunitiesResultsHandler(MultipartOperationObserver parent,
                                        CompleteCaseFeedRequest request,
                                        CompleteCaseFeedModel helper,
                                        OperationFactory operationFactory,
                                        LocalRepository localRepository,
                                        RemoteRepository remoteRepository) {
        super(parent);
        mHelper = helper;
        mOperationFactory = operationFactory;
        mLocalRepository = localRepository;
        mRemoteRepository = remoteRepository;
        mRequest = request;
    }

    @Override
    public void handleResult(Async<?> resolvedAsync, @NonNull List<Community> result) {
        // Null when no community's site URL equals the request's URL.
        String communityId = findCommunityIdentifier(result, mRequest.getCommunityUrl());

        // Notify update only if community identifier has changed
        if (isIdUpdated(communityId)) {
            // Reached only for a non-null identifier that differs from the stored one: with "x"
            // stored, resolving "y" stores it and starts a fetch, while "x" again or null changes
            // nothing.
            mHelper.setCommunityId(communityId);
            mParent.notifyChildUpdated();

            // Create & Initiate GetCaseFeed operation
            createCaseFeedAsync(communityId);
        }
    }

    @Nullable
    private String findCommunityIdentifier(@NonNull List<Community> communities, @NonNull String communityUrl) {
        for (Community community : communities) {
            // The comparison is exact and case-sensitive, and the first matching community in list
            // order wins.
            if (community.getSiteUrl().equals(communityUrl)) {
                return community.getId();
            }
        }
        return null;
    }

    private boolean isIdUpdated(@Nullable String updatedCommunityId) {
        return updatedCommunityId != null && !updatedCommunityId.equals(mHelper.getCommunityId());
    }

    private void createCaseFeedAsync(@NonNull String resolvedCommunityId) {
        // The feed request copies the case id and all three caching flags from the complete
        // request, so the feed follows the same caching choices; the operation is started and only
        // its async is kept.
        Async<CaseFeed> caseFeedAsync = mOperationFactory.getCaseFeed(
                new CaseFeedRequest.CaseFeedRequestBuilder(resolvedCommunityId, mRequest.getCaseId())
                .cacheResults(mRequest.cacheResults())
                .returnCachedResults(mRequest.returnCachedResults())
                .returnIntermediateResults(mRequest.returnIntermediateResults())
                .build(),
                mLocalRepository,
                mRemoteRepository
        ).start().getReturnValue();

        caseFeedAsync.addHandler(new GetCaseFeedHandler(mParent, mHelper));
        // Adding before removing keeps a feed fetch tracked by the parent at every moment.
        mParent.addAsync(caseFeedAsync);

        if (mCaseFeedAsync != null) {
            mParent.removeAsync(mCaseFeedAsync);
        }
        mCaseFeedAsync = caseFeedAsync;
    }
}
