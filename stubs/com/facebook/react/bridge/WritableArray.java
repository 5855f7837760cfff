// Stand-in for React Native's WritableArray: a plain list of what is pushed, read back with its
// getters; toString shows it as [item, ...].
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableArray {
    private final List<Object> values = new ArrayList<>();

    /**
     * Only maps can be pushed here; React Native's array also takes strings, numbers, booleans and
     * null.
     */
    public void pushMap(WritableMap map) {
        values.add(map);
    }

    public WritableMap getMap(int index) {
        return (WritableMap) values.get(index);
    }

    public int size() {
        return values.size();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
