/*
 * Stand-in for Firebase Authentication's FirebaseUser (firebase-auth, not served by the registry).
 */
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();
}
