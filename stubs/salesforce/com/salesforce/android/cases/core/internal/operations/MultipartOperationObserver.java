/* Stand-in for the Service SDK's cases MultipartOperationObserver (not served): what the part requests of a multipart operation report to it. */
package com.salesforce.android.cases.core.internal.operations;

import com.salesforce.android.service.common.utilities.control.Async;

public interface MultipartOperationObserver {
    void addAsync(Async<?> async);

    void removeAsync(Async<?> async);

    /** A part delivered a result: the whole may now be complete. */
    void notifyChildUpdated();

    void notifyChildComplete(Async<?> async);

    void notifyChildError(Throwable error);
}
