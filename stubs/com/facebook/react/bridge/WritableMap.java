// Stand-in for React Native's WritableMap: a plain insertion-ordered map of what is put in it,
// read back with its getters; toString shows it as {key=value, ...}.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class WritableMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Only strings, booleans, maps and arrays can be put here; React Native's map also takes ints,
     * doubles and null.
     */
    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putMap(String key, WritableMap value) {
        values.put(key, value);
    }

    public void putArray(String key, WritableArray value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return (String) values.get(key);
    }

    public boolean getBoolean(String key) {
        return (Boolean) values.get(key);
    }

    public WritableMap getMap(String key) {
        return (WritableMap) values.get(key);
    }

    public WritableArray getArray(String key) {
        return (WritableArray) values.get(key);
    }

    public int size() {
        return values.size();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
