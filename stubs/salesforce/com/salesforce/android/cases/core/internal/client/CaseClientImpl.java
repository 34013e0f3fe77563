/* Stand-in for the Service SDK's cases CaseClientImpl (not served): the CaseClient over the remote repository, the in-memory cache and the fetch-save operations. */
package com.salesforce.android.cases.core.internal.client;

import android.content.Context;

import com.salesforce.android.cases.core.CaseClient;
import com.salesforce.android.cases.core.CaseClientCallbacks;
import com.salesforce.android.cases.core.CaseConfiguration;
import com.salesforce.android.cases.core.internal.local.LocalRepository;
import com.salesforce.android.cases.core.internal.operations.GetCompleteCaseFeedOp;
import com.salesforce.android.cases.core.internal.operations.OperationFactory;
import com.salesforce.android.cases.core.internal.remote.RemoteRepository;
import com.salesforce.android.cases.core.model.CaseDetailRecord;
import com.salesforce.android.cases.core.model.CaseFeed;
import com.salesforce.android.cases.core.model.CaseLayoutData;
import com.salesforce.android.cases.core.model.CaseListRecord;
import com.salesforce.android.cases.core.model.CommentPost;
import com.salesforce.android.cases.core.model.Community;
import com.salesforce.android.cases.core.model.CompleteCaseFeed;
import com.salesforce.android.cases.core.model.CreateCaseRecordResult;
import com.salesforce.android.cases.core.model.DefaultValues;
import com.salesforce.android.cases.core.model.ListView;
import com.salesforce.android.cases.core.model.ListViewDescribe;
import com.salesforce.android.cases.core.requests.CaseDetailRequest;
import com.salesforce.android.cases.core.requests.CaseFeedRequest;
import com.salesforce.android.cases.core.requests.CaseListRequest;
import com.salesforce.android.cases.core.requests.CommentPostRequest;
import com.salesforce.android.cases.core.requests.CommunitiesListRequest;
import com.salesforce.android.cases.core.requests.CommunityIdRequest;
import com.salesforce.android.cases.core.requests.CompleteCaseFeedRequest;
import com.salesforce.android.cases.core.requests.CreateCaseQuickActionRequest;
import com.salesforce.android.cases.core.requests.CreateCaseRecordRequest;
import com.salesforce.android.cases.core.requests.DefaultValuesRequest;
import com.salesforce.android.cases.core.requests.ListViewDescribeRequest;
import com.salesforce.android.cases.core.requests.ListViewRequest;
import com.salesforce.android.cases.core.requests.SetCaseHiddenRequest;
import com.salesforce.android.cases.core.requests.SetCaseLastReadDateRequest;
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.android.service.common.utilities.functional.Function;

import java.security.GeneralSecurityException;
import java.util.List;

public class CaseClientImpl implements CaseClient {

    private final CaseConfiguration configuration;
    private final RemoteRepository remote;
    private final LocalRepository local = new LocalRepository();
    private final OperationFactory operations = new OperationFactory();

    private CaseClientImpl(CaseConfiguration configuration, RemoteRepository remote) {
        this.configuration = configuration;
        this.remote = remote;
    }

    public static Builder builder(CaseConfiguration configuration) {
        return new Builder(configuration);
    }

    @Override
    public Async<ListViewDescribe> getListViewDescribe(ListViewDescribeRequest request) {
        return remote.getListViewDescribe(request);
    }

    @Override
    public Async<List<Community>> getCommunities(CommunitiesListRequest request) {
        return operations.getCommunityList(request, local, remote).start().getReturnValue();
    }

    /** The id of the case list view whose API name the request gives. */
    @Override
    public Async<String> getListViewId(final ListViewRequest request) {
        return remote.getCaseListViews().map(new Function<List<ListView>, String>() {
            @Override
            public String apply(List<ListView> listViews) {
                ListView listView = find(listViews, request.getCaseListName());
                return listView == null ? "" : listView.getId();
            }
        });
    }

    @Override
    public Async<String> getListViewLabel(final ListViewRequest request) {
        return remote.getCaseListViews().map(new Function<List<ListView>, String>() {
            @Override
            public String apply(List<ListView> listViews) {
                ListView listView = find(listViews, request.getCaseListName());
                return listView == null ? "" : listView.getLabel();
            }
        });
    }

    @Override
    public Async<String> getCommunityId(CommunityIdRequest request) {
        return operations.getCommunityId(request, local, remote).start().getReturnValue();
    }

    @Override
    public Async<List<CaseListRecord>> getCaseList(CaseListRequest request) {
        return operations.getCaseList(request, local, remote).start().getReturnValue();
    }

    @Override
    public Async<CaseDetailRecord> getCaseDetail(CaseDetailRequest request) {
        return operations.getCaseDetail(request, local, remote).start().getReturnValue();
    }

    @Override
    public Async<Void> setCaseLastReadDate(SetCaseLastReadDateRequest request) {
        return local.setCaseLastReadDate(request.getCaseId(), request.getLastReadDate());
    }

    @Override
    public Async<Void> setCaseHidden(SetCaseHiddenRequest request) {
        return local.setCaseHidden(request.getCaseId(), request.isHidden());
    }

    @Override
    public Async<CaseFeed> getCaseFeed(CaseFeedRequest request) {
        return operations.getCaseFeed(request, local, remote).start().getReturnValue();
    }

    @Override
    public Async<CompleteCaseFeed> getCompleteCaseFeed(CompleteCaseFeedRequest request) {
        return new GetCompleteCaseFeedOp(request, local, remote, operations, configuration.getUserAccount())
                .start().getReturnValue();
    }

    @Override
    public Async<CommentPost> postComment(CommentPostRequest request) {
        return remote.postComment(request);
    }

    @Override
    public Async<DefaultValues> getDefaultValues(DefaultValuesRequest request) {
        return operations.getDefaultValues(request, local, remote).start().getReturnValue();
    }

    @Override
    public Async<CaseLayoutData> getCreateCaseLayoutData(CreateCaseQuickActionRequest request) {
        return operations.getCreateCaseLayoutData(request, local, remote, configuration.getUserAccount())
                .start().getReturnValue();
    }

    @Override
    public Async<CreateCaseRecordResult> createCase(CreateCaseRecordRequest request) {
        return operations.createCase(request, remote).start().getReturnValue();
    }

    @Override
    public void clearCache() {
        local.clear();
        remote.clearCache();
    }

    @Override
    public CaseClientCallbacks getCaseClientCallbacks() {
        return configuration.getCaseClientCallbacks();
    }

    private static ListView find(List<ListView> listViews, String developerName) {
        for (ListView listView : listViews) {
            if (listView.getDeveloperName() != null && listView.getDeveloperName().equals(developerName)) {
                return listView;
            }
        }
        return null;
    }

    public static class Builder {
        private final CaseConfiguration configuration;
        private Context context;

        Builder(CaseConfiguration configuration) {
            this.configuration = configuration;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /** Throws IllegalStateException without a context. */
        public CaseClientImpl build() throws GeneralSecurityException {
            if (context == null) {
                throw new IllegalStateException("A context is required to build a CaseClient.");
            }
            return new CaseClientImpl(configuration, RemoteRepository.builder(context, configuration).build());
        }
    }
}
