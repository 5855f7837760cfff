// Stand-in for React Native's ReactApplicationContext: a ContextWrapper around the application.
// JS is not here: getJSModule gives the device event emitter, which hands each event to the
// listener the host set (and drops it while none is set); the host also says which activity is
// in front.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

public class ReactApplicationContext extends ContextWrapper {
    private RCTDeviceEventEmitter jsListener;
    private Activity currentActivity;
    private final RCTDeviceEventEmitter emitter = (eventName, data) -> {
        if (jsListener != null) {
            jsListener.emit(eventName, data);
        }
    };

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public void setJSListener(RCTDeviceEventEmitter listener) {
        jsListener = listener;
    }

    public <T> T getJSModule(Class<T> moduleInterface) {
        return moduleInterface.cast(emitter);
    }

    /**
     * Only records the activity; React Native's also tells its lifecycle listeners that the host
     * resumed.
     */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
