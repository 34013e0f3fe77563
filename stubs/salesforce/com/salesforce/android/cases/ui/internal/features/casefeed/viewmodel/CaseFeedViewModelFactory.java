/* Stand-in for the Service SDK's cases feed view-model factory (not served): turns a case feed element into the message the feed shows, sent when the signed-in user wrote it, received otherwise. */
package com.salesforce.android.cases.ui.internal.features.casefeed.viewmodel;

import androidx.annotation.Nullable;

import com.salesforce.android.cases.core.model.Actor;
import com.salesforce.android.cases.core.model.Element;

public final class CaseFeedViewModelFactory {

    private CaseFeedViewModelFactory() {
    }

    public static Object fromElement(Element element, @Nullable String userId) {
        String text = element.getBody() != null ? element.getBody().getText() : "";
        Actor actor = element.getActor();
        if (actor != null && userId != null && userId.equals(actor.getId())) {
            return new SentMessageModel(text, element.getCreatedDate());
        }
        return new ReceivedMessageModel(text, actor != null ? actor.getDisplayName() : "",
                actor != null ? actor.getId() : null, element.getCreatedDate());
    }
}
