// Stand-in for the Firebase client's app object (not served by any registry here): the database
// stand-in beside it needs no set-up, so initialising only hands back the one app.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return DEFAULT;
    }
}
