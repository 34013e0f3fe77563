/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served by the registry). The
 * app only reads the signed-in user; nothing signs in through it, so there is none.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        // no sign-in goes through this stand-in
        return null;
    }
}
