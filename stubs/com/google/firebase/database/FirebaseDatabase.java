// Working replacement for the Firebase Realtime Database client (not served by any registry here).
// The database is a JSON tree read once from stubs/database.json, or from the file that the system
// property firebase.database.file names; objects become maps in key order, arrays ArrayLists.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads the tree only on the first getInstance call, throwing IllegalStateException if the file is
 * unreadable or not JSON; getReference walks that in-memory copy, which nothing here reloads or
 * writes back, unlike the real client, which syncs with a server.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final DataSnapshot root;

    private FirebaseDatabase(Object tree) {
        root = new DataSnapshot(null, tree);
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            String file = System.getProperty("firebase.database.file", "stubs/database.json");
            try {
                String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
                instance = new FirebaseDatabase(toTree(new JSONTokener(json).nextValue()));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read the database file " + file, e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        DataSnapshot node = root;
        for (String key : path.split("/")) {
            node = node.child(key);
        }
        return new DatabaseReference(node);
    }

    private static Object toTree(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new TreeMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toTree(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toTree(array.get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
