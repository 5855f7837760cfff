// Stand-in for React Native's NativeModule: a module JS reaches by its name, initialized by the
// host once the modules are made.
package com.facebook.react.bridge;

/**
 * React Native's NativeModule declares more methods than these two.
 */
public interface NativeModule {
    String getName();

    void initialize();
}
