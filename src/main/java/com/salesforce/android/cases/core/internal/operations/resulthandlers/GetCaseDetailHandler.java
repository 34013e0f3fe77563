/*
 * Copies the case detail record from a resolved child async into the shared feed model, then
 * notifies the parent observer of an update; completion and errors are relayed by the base class.
 */
package com.salesforce.android.cases.core.internal.operations.resulthandlers;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.core.internal.model.CompleteCaseFeedModel;
import com.salesforce.android.cases.core.internal.operations.MultipartOperationObserver;
import com.salesforce.android.cases.core.model.CaseDetailRecord;
import com.salesforce.android.service.common.utilities.control.Async;

/**
 * Wrapper for common parent/child callback logic for {@link CaseDetailRecord}
 */
public class GetCaseDetailHandler extends AbstractMultipartRequestHandler<CaseDetailRecord> {
    private final CompleteCaseFeedModel mHelper;

    public GetCaseDetailHandler(MultipartOperationObserver parent, CompleteCaseFeedModel helper) {
        super(parent);
        mHelper = helper;
    }

    @Override
    public void handleResult(Async<?> resolvedAsync, @NonNull CaseDetailRecord result) {
        // The order matters: the parent must find the detail record already on the model when
        // notifyChildUpdated runs.
        mHelper.setCaseDetailRecord(result);
        mParent.notifyChildUpdated();
    }

}
