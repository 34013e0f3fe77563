/*
 * Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (firebase-dynamic-links is not served
 * by the registry): the deep link a dynamic link carried.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri mLink;

    public PendingDynamicLinkData(Uri link) {
        mLink = link;
    }

    public Uri getLink() {
        return mLink;
    }
}
