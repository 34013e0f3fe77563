/* Stand-in for the Service SDK's cases OperationFactory (not served): makes the fetch-save operations that a multipart operation starts. */
package com.salesforce.android.cases.core.internal.operations;

import com.salesforce.android.cases.core.internal.local.LocalRepository;
import com.salesforce.android.cases.core.internal.remote.RemoteRepository;
import com.salesforce.android.cases.core.model.CaseDetailRecord;
import com.salesforce.android.cases.core.model.CaseFeed;
import com.salesforce.android.cases.core.model.CaseLayoutData;
import com.salesforce.android.cases.core.model.CaseListRecord;
import com.salesforce.android.cases.core.model.Community;
import com.salesforce.android.cases.core.model.CreateCaseRecordResult;
import com.salesforce.android.cases.core.model.DefaultValues;
import com.salesforce.android.cases.core.requests.CaseDetailRequest;
import com.salesforce.android.cases.core.requests.CaseFeedRequest;
import com.salesforce.android.cases.core.requests.CaseListRequest;
import com.salesforce.android.cases.core.requests.CommunitiesListRequest;
import com.salesforce.android.cases.core.requests.CommunityIdRequest;
import com.salesforce.android.cases.core.requests.CreateCaseQuickActionRequest;
import com.salesforce.android.cases.core.requests.CreateCaseRecordRequest;
import com.salesforce.android.cases.core.requests.DefaultValuesRequest;
import com.salesforce.android.service.common.fetchsave.internal.operations.Operation;
import com.salesforce.androidsdk.accounts.UserAccount;

import java.util.List;

public class OperationFactory {

    public Operation<List<CaseListRecord>> getCaseList(CaseListRequest request, LocalRepository local, RemoteRepository remote) {
        return new GetCaseListOp(request, local, remote);
    }

    public Operation<String> getCommunityId(CommunityIdRequest request, LocalRepository local, RemoteRepository remote) {
        return new GetCommunityIdOp(request, local, remote);
    }

    public Operation<CreateCaseRecordResult> createCase(CreateCaseRecordRequest request, RemoteRepository remote) {
        return new CreateCaseRecordOp(request, remote);
    }

    public Operation<List<Community>> getCommunityList(CommunitiesListRequest request, LocalRepository local, RemoteRepository remote) {
        return new GetCommunitiesListOp(request, local, remote);
    }

    public Operation<CaseDetailRecord> getCaseDetail(CaseDetailRequest request, LocalRepository local, RemoteRepository remote) {
        return new GetCaseDetailOp(request, local, remote);
    }

    public Operation<DefaultValues> getDefaultValues(DefaultValuesRequest request, LocalRepository local, RemoteRepository remote) {
        return new GetDefaultValuesOp(request, local, remote);
    }

    public Operation<CaseLayoutData> getCreateCaseLayoutData(CreateCaseQuickActionRequest request, LocalRepository local,
                                                             RemoteRepository remote, UserAccount userAccount) {
        return new GetCreateCaseLayoutDataOp(request, local, remote, userAccount);
    }

    public Operation<CaseFeed> getCaseFeed(CaseFeedRequest request, LocalRepository local, RemoteRepository remote) {
        return new GetCaseFeedOp(request, local, remote);
    }
}
