/*
 * Puts default values from a child async on the shared feed model and then signals the parent
 * observer that the combined result changed; completion and errors are forwarded by the base
 * class.
 */
package com.salesforce.android.cases.core.internal.operations.resulthandlers;

import androidx.annotation.NonNull;

import com.salesforce.android.cases.core.internal.model.CompleteCaseFeedModel;
import com.salesforce.android.cases.core.internal.operations.MultipartOperationObserver;
import com.salesforce.android.cases.core.model.DefaultValues;
import com.salesforce.android.service.common.utilities.control.Async;

/**
 * Wrapper for common parent/child callback logic for {@link DefaultValues}
 */
public class DefaultValuesHandler extends AbstractMultipartRequestHandler<DefaultValues> {
    private final CompleteCaseFeedModel mHelper;

    public DefaultValuesHandler(MultipartOperationObserver parent, CompleteCaseFeedModel helper) {
        super(parent);
        mHelper = helper;
    }

    @Override
    public void handleResult(Async<?> resolvedAsync, @NonNull DefaultValues result) {
        // Updating before notifying lets the parent read the new default values when it reacts.
        mHelper.setDefaultValues(result);
        mParent.notifyChildUpdated();
    }
}
