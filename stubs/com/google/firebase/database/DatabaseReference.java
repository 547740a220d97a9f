// Part of the Firebase Realtime Database replacement (see FirebaseDatabase): a listener gets the
// node's snapshot on the main thread, listeners in the order they were added, unless it is removed
// before that.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class DatabaseReference {
    private static final Set<ValueEventListener> listening = Collections.newSetFromMap(new IdentityHashMap<>());
    private final DataSnapshot snapshot;

    DatabaseReference(DataSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listening.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listening.contains(listener)) {
                listener.onDataChange(snapshot);
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listening.remove(listener);
    }
}
