// Stand-in for React Native's com.facebook.react.bridge.Arguments (the JS bridge's native maps
// need native libraries that don't load here): makes the plain maps and arrays below.
package com.facebook.react.bridge;

public class Arguments {
    /**
     * Gives a plain Java map, where React Native's gives a WritableNativeMap.
     */
    public static WritableMap createMap() {
        return new WritableMap();
    }

    public static WritableArray createArray() {
        return new WritableArray();
    }
}
