/*
 * Sets up app-wide state, namely a Mixpanel client made once in onCreate and a static choice of
 * MACBridge implementation, and hands React Native a single package.
 */
package com.street5th;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Collections;
import java.util.List;

/**
 * The app's Application. MAC_ACTIVE_IMPLEMENTATION names the MACBridge implementation in use
 * (null means HID), and mixpanel is made once the app is created.
 */
public class MainApplication extends Application {
    private static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    public static String MAC_ACTIVE_IMPLEMENTATION = null;
    /**
     * Null until onCreate runs, so code that reads it earlier gets null.
     */
    public static MixpanelAPI mixpanel;

    @Override
    public void onCreate() {
        super.onCreate();
        mixpanel = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN, false);
    }

    /**
     * The packages the React Native host makes this app's native modules from.
     */
    public List<ReactPackage> getPackages() {
        // Passes this Application on to MainPackage for the MAC module.
        return Collections.singletonList(new MainPackage(this));
    }
}
