/*
 * Fetches the create-case layout metadata for a quick action. Reads go to the cache through
 * getCaseLayoutData or to the network through getCreateCaseLayoutData, as in the other operations.
 * The cache write is guarded: the layout is stored only when DbUtils.isAuthenticated accepts the
 * account given at construction. Otherwise the operation logs an info message and returns an
 * immediate Async with no value.
 */
package com.salesforce.android.cases.core.internal.operations;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.core.internal.local.DbUtils;
import com.salesforce.android.cases.core.internal.local.LocalRepository;
import com.salesforce.android.cases.core.internal.remote.RemoteRepository;
import com.salesforce.android.cases.core.model.CaseLayoutData;
import com.salesforce.android.cases.core.requests.CreateCaseQuickActionRequest;
import com.salesforce.android.service.common.utilities.control.Async;
import com.salesforce.android.service.common.utilities.control.BasicAsync;
import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.androidsdk.accounts.UserAccount;

/**
 * Used to fetch Case Layout metadata.
 */
class GetCreateCaseLayoutDataOp
        extends CaseFetchSaveOperation<CreateCaseQuickActionRequest, CaseLayoutData> {

    /**
     * This account is checked on every cache write, not when the operation is constructed.
     */
    private final UserAccount mUserAccount;
    /**
     * This logger is used only to report a skipped write.
     */
    private ServiceLogger log = ServiceLogging.getLogger(GetCreateCaseLayoutDataOp.class);

    public GetCreateCaseLayoutDataOp(CreateCaseQuickActionRequest request,
                                     LocalRepository localRepository,
                                     RemoteRepository remoteRepository,
                                     UserAccount userAccount) {
        super(request, localRepository, remoteRepository);
        mUserAccount = userAccount;
    }

    @Override
    protected Async<CaseLayoutData> fetchFromRemoteRepository(RemoteRepository remoteRepository,
                                                              CreateCaseQuickActionRequest request) {
        return remoteRepository.getCreateCaseLayoutData(request);
    }

    @Override
    protected Async<Void> storeInLocalRepository(LocalRepository localRepository,
                                                 CreateCaseQuickActionRequest request,
                                                 @NonNull CaseLayoutData result) {
        // Example: for an account that DbUtils.isAuthenticated rejects, setCaseLayoutData is never
        // called and nothing is stored.
        if(DbUtils.isAuthenticated(mUserAccount)) {
            return localRepository.setCaseLayoutData(request, result);
        } else {
            log.info("Unable to store Case Layout while unauthenticated.");
        }
        // This line is reached only on the unauthenticated branch, because the authenticated
        // branch has already returned.
        return BasicAsync.immediate();
    }

    @Override
    protected Async<CaseLayoutData> fetchFromLocalRepository(LocalRepository localRepository,
                                                             CreateCaseQuickActionRequest request) {
        // The cache read is not gated on authentication; only the write is.
        return localRepository.getCaseLayoutData(request);
    }

    @Override
    protected String getOfflineExceptionMessage() {
        // This message is used for the OfflineException raised when the layout cannot come from
        // the cache or the network.
        return "Cannot Get Case Layout Data, Offline";
    }
}
