// Part of the Firebase Realtime Database replacement (see FirebaseDatabase): a node of the JSON
// tree, with its key; a missing child is a snapshot whose value is null.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    /**
     * This stub only casts, whereas Firebase's client also maps a node onto a bean class; a value
     * of another type throws ClassCastException here.
     */
    public <T> T getValue(Class<T> type) {
        return type.cast(value);
    }

    public DataSnapshot child(String path) {
        Object child = null;
        if (value instanceof Map) {
            child = ((Map<?, ?>) value).get(path);
        } else if (value instanceof List && path.matches("\\d+")) {
            List<?> list = (List<?>) value;
            int index = Integer.parseInt(path);
            child = index < list.size() ? list.get(index) : null;
        }
        return new DataSnapshot(path, child);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    children.add(new DataSnapshot(String.valueOf(i), list.get(i)));
                }
            }
        }
        return children;
    }
}
