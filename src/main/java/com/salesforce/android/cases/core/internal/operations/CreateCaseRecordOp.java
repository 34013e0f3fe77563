/*
 * Creates a new Case record using the network only. It passes a null LocalRepository to the base
 * class, so the base fetchFromDb and writeToDb throw IllegalStateException if they are reached,
 * and the result comes solely from RemoteRepository.createCase.
 */
package com.salesforce.android.cases.core.internal.operations;

import com.salesforce.android.cases.core.internal.remote.RemoteRepository;
import com.salesforce.android.cases.core.model.CreateCaseRecordResult;
import com.salesforce.android.cases.core.requests.CreateCaseRecordRequest;
import com.salesforce.android.service.common.utilities.control.Async;

/**
 * Used to create a new Case record.
 */
class CreateCaseRecordOp extends CaseFetchSaveOperation<CreateCaseRecordRequest, CreateCaseRecordResult> {
    public CreateCaseRecordOp(CreateCaseRecordRequest request, RemoteRepository remoteRepository) {
        // The null local repository means this operation has no cache to read or write.
        super(request, null, remoteRepository);
    }

    @Override
    protected Async<CreateCaseRecordResult> fetchFromRemoteRepository(RemoteRepository remoteRepository,
                                                                      CreateCaseRecordRequest request) {
        return remoteRepository.createCase(request);
    }

    @Override
    protected String getOfflineExceptionMessage() {
        // This message goes into the OfflineException that the base class builds when the case
        // cannot be created.
        return "Cannot Create Case, Offline";
    }
}
