// Part of the Firebase Realtime Database replacement (see FirebaseDatabase): the file-backed
// database never cancels a listener, so no error is ever made.
package com.google.firebase.database;

public class DatabaseError {
}
