// Stand-in for Braze's com.appboy.Appboy (a marketing service, not rebuilt here): configure keeps
// the settings, getInstance gives the one instance, and openSession opens a session on the
// activity in front (logged under the tag Braze), which needs that activity and a configuration.
package com.appboy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appboy.configuration.AppboyConfig;

public class Appboy {
    private static AppboyConfig configuration;
    private static Appboy instance;

    public static void configure(Context context, AppboyConfig config) {
        configuration = config;
    }

    public static Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    public void openSession(Activity activity) {
        if (configuration == null || activity == null) {
            throw new IllegalStateException("A session needs a configuration and an activity");
        }
        Log.i("Braze", "session opened on " + activity.getClass().getName() + " at " + configuration.getCustomEndpoint());
    }
}
