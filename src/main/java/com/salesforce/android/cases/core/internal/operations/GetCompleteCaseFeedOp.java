/*
 * Builds a CompleteCaseFeed from four lookups: the communities list, the case detail, the default
 * values, and the create-case quick action layout. startTasks builds each sub-request with the
 * same three cache flags taken from the incoming request. It then starts each sub-operation
 * through OperationFactory without waiting on the others, attaches a handler that writes into the
 * shared CompleteCaseFeedModel, and registers the Async with addAsync. isModelComplete and
 * getResult both delegate to that model, which holds the combined state.
 */
package com.salesforce.android.cases.core.internal.operations;

import com.salesforce.android.cases.core.internal.local.LocalRepository;
import com.salesforce.android.cases.core.internal.model.CompleteCaseFeedModel;
import com.salesforce.android.cases.core.internal.operations.resulthandlers.CreateCaseQuickActionHandler;
import com.salesforce.android.cases.core.internal.operations.resulthandlers.DefaultValuesHandler;
import com.salesforce.android.cases.core.internal.operations.resulthandlers.GetCaseDetailHandler;
import com.salesforce.android.cases.core.internal.operations.resulthandlers.GetCommunitiesResultsHandler;
import com.salesforce.android.cases.core.internal.remote.RemoteRepository;
import com.salesforce.android.cases.core.model.CaseDetailRecord;
import com.salesforce.android.cases.core.model.CaseLayoutData;
import com.salesforce.android.cases.core.model.Community;
import com.salesforce.android.cases.core.model.CompleteCaseFeed;
import com.salesforce.android.cases.core.model.DefaultValues;
import com.salesforce.android.cases.core.requests.CaseDetailRequest;
import com.salesforce.android.cases.core.requests.CommunitiesListRequest;
import com.salesforce.android.cases.core.requests.CompleteCaseFeedRequest;
import com.salesforce.android.cases.core.requests.CreateCaseQuickActionRequest;
import com.salesforce.android.cases.core.requests.DefaultValuesRequest;
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.androidsdk.accounts.UserAccount;

import java.util.List;

/**
 * This is an operation which gets a complete feed of data. It starts the communities list,
 * Case Detail, Default Values and Create Case Quick Action layout look ups and combines
 * their results into a {@link CompleteCaseFeed}.
 */
public class GetCompleteCaseFeedOp extends MultipartOperation<CompleteCaseFeed> {
    private final LocalRepository mLocalRepository;
    private final RemoteRepository mRemoteRepository;
    private final OperationFactory mOperationFactory;
    /**
     * This model is shared by all four handlers, and both completeness and the final result are
     * read from it.
     */
    private final CompleteCaseFeedModel mResultModel;
    private final CompleteCaseFeedRequest mRequest;
    /**
     * The user account is passed only to the layout-data operation, which uses it to decide
     * whether results may be cached.
     */
    private final UserAccount mUserAccount;

    public GetCompleteCaseFeedOp(CompleteCaseFeedRequest request,
                                 LocalRepository localRepository,
                                 RemoteRepository remoteRepository,
                                 OperationFactory operationFactory,
                                 UserAccount userAccount) {
        mRequest = request;
        mOperationFactory = operationFactory;
        // A new model is created for each operation instance, so one instance collects the results
        // for one feed.
        mResultModel = new CompleteCaseFeedModel();
        mLocalRepository = localRepository;
        mRemoteRepository = remoteRepository;

        mUserAccount = userAccount;
    }

    @Override
    public void startTasks() {
        // The three flags are read once and copied onto every sub-request, so all four parts
        // follow the same caching and intermediate-result policy.
        boolean cacheResults = mRequest.cacheResults();
        boolean returnCachedResults = mRequest.returnCachedResults();
        boolean returnIntermediateResults = mRequest.returnIntermediateResults();

        {
            CommunitiesListRequest communitiesListRequest =
                    new CommunitiesListRequest.CommunitiesListRequestBuilder()
                            .cacheResults(cacheResults)
                            .returnCachedResults(returnCachedResults)
                            .returnIntermediateResults(returnIntermediateResults)
                            .build();
            // The community list operation is created and started, and its Async is taken from the
            // started operation.
            Async<List<Community>> communitiesAsync =
                    mOperationFactory
                            .getCommunityList(communitiesListRequest, mLocalRepository,
                                              mRemoteRepository).start().getReturnValue();
            // Only the communities handler receives the request, the factory and both repositories
            // in addition to the model and this operation.
            communitiesAsync.addHandler(new GetCommunitiesResultsHandler(this,
                                                                         mRequest,
                                                                         mResultModel,
                                                                         mOperationFactory,
                                                                         mLocalRepository,
                                                                         mRemoteRepository));
            // Each Async is registered with the multipart parent after its handler is attached.
            addAsync(communitiesAsync);
        }

        {
            // The case id from the combined request selects which case detail is looked up.
            CaseDetailRequest detailRequest =
                    new CaseDetailRequest.CaseDetailRequestBuilder(mRequest.getCaseId())
                            .cacheResults(cacheResults)
                            .returnCachedResults(returnCachedResults)
                            .returnIntermediateResults(returnIntermediateResults)
                            .build();
            Async<CaseDetailRecord> caseDetailAsync =
                    mOperationFactory
                            .getCaseDetail(detailRequest, mLocalRepository, mRemoteRepository)
                            .start().getReturnValue();
            caseDetailAsync.addHandler(new GetCaseDetailHandler(this, mResultModel));
            addAsync(caseDetailAsync);
        }

        {
            // The default values and the layout lookup both use the same quick action name from
            // the request.
            DefaultValuesRequest defaultValueRequest =
                    new DefaultValuesRequest.DefaultValuesRequestBuilder(mRequest.getQuickActionName())
                            .cacheResults(cacheResults)
                            .returnCachedResults(returnCachedResults)
                            .returnIntermediateResults(returnIntermediateResults)
                            .build();
            Async<DefaultValues> defaultValuesAsync =
                    mOperationFactory
                            .getDefaultValues(defaultValueRequest, mLocalRepository, mRemoteRepository)
                            .start().getReturnValue();
            defaultValuesAsync.addHandler(new DefaultValuesHandler(this, mResultModel));
            addAsync(defaultValuesAsync);
        }

        {
            CreateCaseQuickActionRequest quickActionRequest =
                    new CreateCaseQuickActionRequest.CreateCaseQuickActionRequestBuilder(mRequest.getQuickActionName())
                            .cacheResults(cacheResults)
                            .returnCachedResults(returnCachedResults)
                            .returnIntermediateResults(returnIntermediateResults)
                            .build();
            Async<CaseLayoutData> createCaseAsync =
                    mOperationFactory
                            .getCreateCaseLayoutData(quickActionRequest, mLocalRepository, mRemoteRepository, mUserAccount)
                            .start().getReturnValue();
            createCaseAsync.addHandler(new CreateCaseQuickActionHandler(this, mResultModel));
            addAsync(createCaseAsync);
        }
    }

    @Override
    boolean isModelComplete() {
        // Completion depends only on the shared model, which the handlers fill in.
        return mResultModel.isComplete();
    }

    @Override
    CompleteCaseFeed getResult() {
        // The result is read from the same model that isModelComplete checks.
        return mResultModel.getResult();
    }
}
