/*
 * Only getInstance exists here, and no Firebase app setup is needed.
 */
package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication, a sign-in service that no registry here serves: the app
 * only takes the instance.
 */
public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }
}
