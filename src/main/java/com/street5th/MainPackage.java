/*
 * Builds this app's React Native modules, handing the Application to MACBridge and only the React
 * context to BrazeBridge.
 */
package com.street5th;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.selvavio.macbridge.MACBridge;
import com.selvavio.rnbrazebridge.BrazeBridge;

import java.util.Arrays;
import java.util.List;

/**
 * Makes the app's native modules: "MAC" and "BrazeBridge".
 */
public class MainPackage implements ReactPackage {
    private final Application app;

    public MainPackage(Application app) {
        this.app = app;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call makes a new pair of modules, and the list from Arrays.asList has a fixed size.
        return Arrays.asList(new MACBridge(reactContext, app), new BrazeBridge(reactContext));
    }
}
