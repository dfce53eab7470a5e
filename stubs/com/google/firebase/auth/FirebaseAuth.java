// Stand-in for Firebase Auth's FirebaseAuth (not on Maven Central). The app only declares an
// AuthStateListener and never signs in through Firebase, so the stand-in holds just that type.
package com.google.firebase.auth;

public class FirebaseAuth {

    public interface AuthStateListener {

        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }
}
