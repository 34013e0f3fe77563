/* Stand-in for the Service SDK's feed item binder (service-common-ui, not served): makes and binds the views of the feed items it knows. */
package com.salesforce.android.service.common.ui.feed.binder;

import com.salesforce.android.service.common.ui.internal.messaging.ViewHolderFactory;

public interface FeedItemBinder extends ViewHolderFactory {
    boolean canBind(Object item);
}
