/*
 * Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, not served by the registry). A token
 * is issued by Firebase's servers, which this build can't reach: getToken fails as the real one does when
 * the service is not available.
 */
package com.google.firebase.iid;

import java.io.IOException;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
