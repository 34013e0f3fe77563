/* Stand-in for the Service SDK's messaging GroupableView (service-common-ui, not served): a message view that shows less when it follows a message of the same sender. */
package com.salesforce.android.service.common.ui.internal.messaging;

public interface GroupableView {
    void onGroupView();

    void onUngroupView();
}
