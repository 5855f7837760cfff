// Stand-in for React Native's DeviceEventManagerModule: only its RCTDeviceEventEmitter, the JS
// module through which native code emits device events.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    /**
     * Not a JavaScriptModule here, unlike React Native's.
     */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
