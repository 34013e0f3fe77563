/*
 * Fetches a single Case detail record, with the base CaseFetchSaveOperation choosing the source.
 * Network reads go to RemoteRepository.getCaseDetail, cache reads go to
 * LocalRepository.getCaseDetail, and network results are written back with setCaseDetail. All
 * three calls take the same CaseDetailRequest. Any cache read or write needs a non-null
 * LocalRepository, or the base class throws IllegalStateException.
 */
package com.salesforce.android.cases.core.internal.operations;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.core.internal.local.LocalRepository;
import com.salesforce.android.cases.core.internal.remote.RemoteRepository;
import com.salesforce.android.cases.core.model.CaseDetailRecord;
import com.salesforce.android.cases.core.requests.CaseDetailRequest;
import com.salesforce.android.service.common.utilities.control.Async;

/**
 * Used to get a Case detail.
 */
public class GetCaseDetailOp extends CaseFetchSaveOperation<CaseDetailRequest, CaseDetailRecord> {
    public GetCaseDetailOp(CaseDetailRequest request, LocalRepository localRepository, RemoteRepository remoteRepository) {
        super(request, localRepository, remoteRepository);
    }

    @Override
    protected Async<CaseDetailRecord> fetchFromRemoteRepository(RemoteRepository remoteRepository,
                                                                CaseDetailRequest request) {
        // The whole request is passed through, so whatever it identifies decides which case is
        // fetched.
        return remoteRepository.getCaseDetail(request);
    }

    @Override
    protected Async<CaseDetailRecord> fetchFromLocalRepository(LocalRepository localRepository,
                                                               CaseDetailRequest request) {
        return localRepository.getCaseDetail(request);
    }

    @Override
    protected Async<Void> storeInLocalRepository(LocalRepository localRepository,
                                                 CaseDetailRequest request,
                                                 @NonNull CaseDetailRecord result) {
        // The record is stored together with its request, the same request the cache read later
        // receives.
        return localRepository.setCaseDetail(request, result);
    }

    @Override
    protected String getOfflineExceptionMessage() {
        // This message is used for the OfflineException raised when neither the cache nor the
        // network can supply the detail.
        return "Cannot Get Case Detail, Offline";
    }
}
