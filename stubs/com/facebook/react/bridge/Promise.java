// Stand-in for React Native's Promise: the JS promise a @ReactMethod settles.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    /**
     * React Native's Promise has many reject overloads; this stub has only one.
     */
    void reject(Throwable throwable);
}
