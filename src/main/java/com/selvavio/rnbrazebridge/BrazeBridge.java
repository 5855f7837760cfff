/*
 * Exposes a React Native module, BrazeBridge, whose initialize method configures the Appboy SDK
 * with fixed key, endpoint and Firebase sender settings. It then opens a session for the current
 * activity and resolves or rejects the given promise.
 */
package com.selvavio.rnbrazebridge;

import com.appboy.Appboy;
import com.appboy.configuration.AppboyConfig;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import timber.log.Timber;

public class BrazeBridge extends ReactContextBaseJavaModule {

    private static final String API_KEY = "YOUR_BRAZE_API_KEY";
    private static final String ENDPOINT = "sdk.iad-06.braze.com";
    private static final String FIREBASE_SENDER_ID = "YOUR_FIREBASE_SENDER_ID";
    private ReactApplicationContext context;

    public  BrazeBridge(final ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @Override
    public String getName() {
        return "BrazeBridge";
    }

    /**
     * This overload takes a Promise, so it differs from the no-argument lifecycle initialize and
     * runs only when JavaScript calls it.
     */
    @ReactMethod
    public void initialize(final Promise promise) {
        try {
            // Firebase messaging registration, automatic push deep-link handling and HTML
            // rendering of pushes are all switched on.
            AppboyConfig braze = new AppboyConfig.Builder()
                    .setApiKey(API_KEY)
                    .setCustomEndpoint(ENDPOINT)
                    .setFirebaseCloudMessagingSenderIdKey(FIREBASE_SENDER_ID)
                    .setSmallNotificationIcon("@mipmap/ic_notification")
                    .setIsFirebaseCloudMessagingRegistrationEnabled(true)
                    .setHandlePushDeepLinksAutomatically(true)
                    .setPushHtmlRenderingEnabled(true)
                    .build();

            Appboy.configure(this.context, braze);
            Appboy.getInstance(this.context).openSession(getCurrentActivity());
            promise.resolve(null);
        } catch (Exception err) {
            Timber.e(err);
            promise.reject(err);
        }
    }
}
