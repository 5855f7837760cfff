/*
 * Implements MACInterface on top of the HID Origo mobile keys SDK and reports results to
 * JavaScript as "event" and "error" emissions. startup must run first: it initializes the shared
 * SDK factory, caches mobile keys and the reader connection controller, and starts BLE scanning
 * and HCE with a ClosestLockTrigger added to the root opening trigger. Later calls use those
 * cached objects to register an invitation code, list credentials, update the endpoint and open
 * the nearest reader. Reader connection events arrive through the receiver registered in the
 * constructor, and key transaction results through the callbacks held in fields. Both turn into
 * the same event envelope, often with a vibration.
 */
package com.selvavio.rnhidsdkbridge;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Vibrator;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hid.origo.api.OrigoApiConfiguration;
import com.hid.origo.api.OrigoMobileKey;
import com.hid.origo.api.OrigoMobileKeys;
import com.hid.origo.api.OrigoMobileKeysApi;
import com.hid.origo.api.OrigoMobileKeysCallback;
import com.hid.origo.api.OrigoMobileKeysException;
import com.hid.origo.api.OrigoMobileKeysProgressCallback;
import com.hid.origo.api.OrigoProgressEvent;
import com.hid.origo.api.OrigoReaderConnectionController;
import com.hid.origo.api.OrigoReaderConnectionInfoType;
import com.hid.origo.api.ble.OrigoOpeningResult;
import com.hid.origo.api.ble.OrigoOpeningStatus;
import com.hid.origo.api.ble.OrigoOpeningTrigger;
import com.hid.origo.api.ble.OrigoOpeningType;
import com.hid.origo.api.ble.OrigoReader;
import com.hid.origo.api.ble.OrigoReaderConnectionCallback;
import com.hid.origo.api.ble.OrigoScanConfiguration;
import com.hid.origo.api.ble.OrigoScanMode;
import com.hid.origo.api.ble.OrigoTapOpeningTrigger;
import com.hid.origo.api.ble.OrigoTwistAndGoOpeningTrigger;
import com.selvavio.macbridge.MACInterface;
import com.street5th.MainApplication;

import java.util.List;
import java.util.ListIterator;

import timber.log.Timber;

public class HidSdkBridge implements MACInterface {
    /**
     * Appended to the application id and description sent to the SDK in start.
     */
    private static final String version = "21.07.30";
    private static final String TAG = HidSdkBridge.class.getName();
    private static final String INVITATION_CODE_KEY = "inivationCodeBundleKey";
    /**
     * Passed to the scan configuration builder in start as the lock service code for the opening
     * triggers.
     */
    private static final int LOCK_SERVICE_CODE = 2;
    private static final int UNLOCK_UI_DELAY = 1000;

    private ReactApplicationContext context;
    private OrigoScanConfiguration scanConfiguration;
    private OrigoReaderConnectionCallback readerConnectionCallback;
    private OrigoMobileKeys mobileKeys;
    private OrigoReaderConnectionController readerConnectionController;
    private OrigoMobileKeysApi mobileKeysFactory;
    private ClosestLockTrigger closestLockTrigger;

    /**
     * Set through setStarted when MACBridge initializes.
     */
    private boolean bridgeStarted = false;

    public HidSdkBridge(ReactApplicationContext _context) {
        // Registering this object as the receiver routes reader connection opened, failed and
        // closed events to the listener methods below; nothing else is set up here, so the SDK
        // fields stay null until startup.
        readerConnectionCallback = new OrigoReaderConnectionCallback(_context);
        readerConnectionCallback.registerReceiver(this);

        this.context = _context;
    }

    /**
     * Returns the shared factory from getInstance, initialized with the scan and API
     * configurations the first time. Throws IllegalStateException when the factory still is not
     * initialized, so startup stops before it touches keys or the controller.
     */
    public static OrigoMobileKeysApi start(Context context) {

        // Two triggers, twist-and-go and tap, can start an opening; scanning favours performance
        // and may continue in the background. This configuration only takes effect if the factory
        // gets initialized in this call.
        OrigoScanConfiguration scanConfiguration = new OrigoScanConfiguration.Builder(
                new OrigoOpeningTrigger[]{
                        new OrigoTwistAndGoOpeningTrigger(context),
                        new OrigoTapOpeningTrigger(context)
                }, LOCK_SERVICE_CODE)
                .setScanMode(OrigoScanMode.OPTIMIZE_PERFORMANCE)
                .setAllowBackgroundScanning(true)
                .build();

        OrigoApiConfiguration apiConfiguration = new OrigoApiConfiguration.Builder()
                .setApplicationId("HID-HQO-HQO-" + version)
                .setApplicationDescription("HID-HQO-HQO-" + version)
                .build();

        // The factory is a process-wide singleton, so a call made when it is already initialized
        // skips initialize and returns it unchanged, ignoring the configurations just built.
        OrigoMobileKeysApi mobileKeysFactory = OrigoMobileKeysApi.getInstance();
        if (!mobileKeysFactory.isInitialized()) {
            mobileKeysFactory.initialize(context, apiConfiguration, scanConfiguration);
            if (!mobileKeysFactory.isInitialized()) {
                Timber.e("hid failed factory");
                throw new IllegalStateException();
            }
            Timber.e("hid success factory started");
        }
        return mobileKeysFactory;
    }

    @ReactMethod
    @Override
    public void startup(Callback callback) {
        // If start throws, the exception propagates and the callback is never invoked; otherwise
        // the callback always receives true, even when scanning was already on.
        mobileKeysFactory = start(context);
        mobileKeys = getMobileKeys();
        readerConnectionController = getReaderConnectionController();

        // The trigger is made on the first startup call, and it joins the root opening trigger
        // when scanning is off, so a later startup keeps the trigger the scan reports to.
        if (closestLockTrigger == null) {
            closestLockTrigger = new ClosestLockTrigger(lockInRangeListener);
        }

        // ensure scanning and hce are enabled
        if (!readerConnectionController.isScanning()) {
            OrigoScanConfiguration config = readerConnectionController.getScanConfiguration();
            config.getRootOpeningTrigger().add(closestLockTrigger);

            // Scanning and HCE start together and only when scanning is off, so a repeated startup
            // neither adds the trigger twice nor restarts them.
            readerConnectionController.startScanning();
            readerConnectionController.enableHce();
        }
        callback.invoke(true);
    }

    @ReactMethod
    @Override
    public void submitSetupCode(String invitationCode) {
        // Requires startup to have set mobileKeys; the outcome arrives later through
        // registerCallback as a setupStatus event. Any exception thrown synchronously, including a
        // NullPointerException when startup has not run, is reported at once as setupStatus with
        // complete "false".
        try {
            mobileKeys.endpointSetup(
                    registerCallback,
                    invitationCode
            );
        } catch (Exception e) {
            WritableMap data = Arguments.createMap();
            data.putString("complete", "false");
            sendEvent("setupStatus", data);
        }
    }

    @ReactMethod
    @Override
    public void getActiveCredentials() {
        // When setup is not complete, HCE is disabled and the method returns without emitting any
        // event; scanning is left as it is.
        if (!isEndpointSetUpComplete()) {
            readerConnectionController.disableHce();
            return;
        }
        // ensure scanning and hce are enabled
        if (!readerConnectionController.isScanning()) {
            OrigoScanConfiguration config = readerConnectionController.getScanConfiguration();
            config.getRootOpeningTrigger().add(closestLockTrigger);

            readerConnectionController.startScanning();
            readerConnectionController.enableHce();
        }

        // Stays null when listing throws, which leads to the stop branch below after the error
        // event has been sent.
        List<OrigoMobileKey> mobileKeysList = null;
        try {
            mobileKeysList = mobileKeys.listMobileKeys();
        } catch (OrigoMobileKeysException e) {
            WritableMap data = Arguments.createMap();
            data.putString("error", "There was an error getting your mobile keys.");
            sendError("error", data);
        }

        if (mobileKeysList == null) {
            // Without a key list, scanning and HCE are both stopped; a later startup or
            // getActiveCredentials call restarts them because isScanning is then false.
            if (readerConnectionController.isScanning()) {
                readerConnectionController.stopScanning();
                readerConnectionController.disableHce();
            }
            return;
        }

        ListIterator<OrigoMobileKey> iterator = mobileKeysList.listIterator();
        WritableArray array = Arguments.createArray();
        // Null entries are skipped; for example a list of two keys and one null yields an array of
        // two maps, each holding only a cardNumber string.
        while (iterator.hasNext()) {
            OrigoMobileKey mobileKey = iterator.next();
            if (mobileKey != null) {
                WritableMap credObj = Arguments.createMap();
                credObj.putString("cardNumber", mobileKey.getCardNumber());
                array.pushMap(credObj);
            }
        }
        // Sent even when the array is empty, so JavaScript gets an answer whenever the key list
        // was read.
        sendEvent("activeCredentials", array);
    }

    /**
     * Copies the list into an Object array.
     */
    public static <T> Object[] convertListToArray(List<T> input) {
        return input.toArray();
    }

    @ReactMethod
    public void markDeviceAsSetup() {

    }

    @ReactMethod
    public void generateDeviceSetupCode() {

    }

    @ReactMethod
    @Override
    public void syncDevice() {
        /**
         * Updates this endpoint with its OrigoMobileKey list data.
         * statusCallback is a callback that will give responses back for the update, whether its a success or failure
         */
        mobileKeys.endpointUpdate(statusCallback);
        // The update is started before the Bluetooth check, so it proceeds even when Bluetooth is
        // off; only a fatalError event signals that state.
        if (!bluetoothEnabled()) {
            WritableMap data = Arguments.createMap();
            data.putString("error", "Bluetooth not enabled.");
            sendError("fatalError", data);
        }
    }

    @ReactMethod
    @Override
    public void startUITakeover() {

    }


    @ReactMethod
    @Override
    public void isSetup() {
        // A disabled Bluetooth adapter yields a fatalError event but does not stop the status
        // report below.
        if (!bluetoothEnabled()) {
            WritableMap data = Arguments.createMap();
            data.putString("error", "Bluetooth not enabled.");
            sendError("fatalError", data);
        }

        // The status is sent as the string "true" or "false", not a boolean, both as an isSetup
        // event and, in the same event envelope, under the name log.
        String isEndpointSetUp = String.valueOf(isEndpointSetUpComplete());
        WritableMap data = Arguments.createMap();
        data.putString("status", isEndpointSetUp);
        sendEvent("isSetup", data);

        WritableMap log = Arguments.createMap();
        log.putString("status", isEndpointSetUp);
        sendEvent("log", log);
    }

    @ReactMethod
    @Override
    public void getLog(Callback callback) {

    }

    @ReactMethod
    // Attempt to open the door with the closest reader
    @Override
    public void openDoor(String readerId) {
        // Returns after the Bluetooth error so no opening is attempted; closestLockTrigger is only
        // assigned in startup, so startup must have run.
        if (!bluetoothEnabled()) {
            WritableMap data = Arguments.createMap();
            data.putString("error", "Bluetooth not enabled.");
            sendError("error", data);
            return;
        }

        // A false result from openClosestReader is turned into the out-of-range error event.
        if (!closestLockTrigger.openClosestReader()) {
            WritableMap data = Arguments.createMap();
            data.putString("error", "No readers in range. Try moving closer.");
            sendError("error", data);
        }
    }

    public void setStarted(boolean _bridgeStarted) {
        this.bridgeStarted = _bridgeStarted;
    }


    /**
     * CALLBACKS
     **/
    @Override
    public void onHceSessionOpened() {
        // NFC state decides between an error and a readerConnected event; the vibration follows in
        // both cases.
        if (!nfcEnabled()) {
            WritableMap data = Arguments.createMap();
            data.putString("error", "NFC not enabled.");
            sendError("error", data);
        } else {
            WritableMap data = Arguments.createMap();
            data.putString("connected", "true");
            sendEvent("readerConnected", data);
        }

        vibrateOnTry();
    }

    @Override
    public void onHceSessionClosed(int cause) {

    }

    @Override
    public void onHceSessionInfo(OrigoReaderConnectionInfoType infoType) {

    }

    @Override
    public void onReaderConnectionOpened(OrigoReader reader, OrigoOpeningType type) {
        // The reader's toString text is used only in the log entry below.
        String readerID = reader.toString();
        if (!bluetoothEnabled()) {
            WritableMap data = Arguments.createMap();
            data.putString("error", "Bluetooth not enabled.");
            sendError("error", data);
        } else {
            WritableMap data = Arguments.createMap();
            data.putString("connected", "true");
            sendEvent("readerConnected", data);

            WritableMap log = Arguments.createMap();
            log.putString("params", "reader connected: " + readerID);
            sendEvent("log", log);
        }
        vibrateOnTry();
    }

    @Override
    public void onReaderConnectionFailed(OrigoReader reader, OrigoOpeningType type, OrigoOpeningStatus cause) {
        // With Bluetooth off the error carries an empty data map; otherwise readerFail is sent,
        // also with empty data and without the opening status.
        if (!bluetoothEnabled()) {
            sendError("error");
        } else sendEvent("readerFail", Arguments.createMap());
        vibrateOnTry();
    }

    @Override
    public void onReaderConnectionClosed(OrigoReader reader, OrigoOpeningResult cause) {

    }

    /**
     * Valid only after startup has set mobileKeysFactory.
     */
    public OrigoMobileKeys getMobileKeys() {
        return mobileKeysFactory.getMobileKeys();
    }

    public OrigoReaderConnectionController getReaderConnectionController() {
        return mobileKeysFactory.getOrigiReaderConnectionController();
    }

    /**
     * Static variant for callers that hold a factory without a bridge instance.
     */
    public static OrigoReaderConnectionController getReaderConnectionController(OrigoMobileKeysApi factory) {
        return factory.getOrigiReaderConnectionController();
    }

    /**
     * Returns false both when startup has not set mobileKeys and when the SDK throws, so callers
     * cannot tell an error from an incomplete setup.
     */
    public boolean isEndpointSetUpComplete() {
        boolean isEndpointSetUpComplete = false;
        try {
            if (mobileKeys != null) {
                isEndpointSetUpComplete = mobileKeys.isEndpointSetupComplete();
            }
        } catch (OrigoMobileKeysException ignored) {
        }
        return isEndpointSetUpComplete;
    }



    /** CALLBACKS **/
    public OrigoMobileKeysCallback registerCallback = new OrigoMobileKeysCallback() {
        // Receives the result of the endpointSetup started in submitSetupCode; success sends
        // setupStatus with complete "true" and records an onboarding analytics event through
        // MainApplication.mixpanel.
        @Override
        public void handleMobileKeysTransactionCompleted() {
            WritableMap data = Arguments.createMap();
            data.putString("complete", "true");
            sendEvent("setupStatus", data);
            MainApplication.mixpanel.track("Mobile Access User Onboarded");
        }

        @Override
        public void handleMobileKeysTransactionFailed(OrigoMobileKeysException e) {
            // Failure reports complete "false"; the exception itself is not forwarded to
            // JavaScript.
            WritableMap data = Arguments.createMap();
            data.putString("complete", "false");
            sendEvent("setupStatus", data);
        }
    };

    /**
     * Receives endpointUpdate results from syncDevice; progress and success are ignored and
     * failure is only logged, so JavaScript gets no event from it.
     */
    public OrigoMobileKeysProgressCallback statusCallback = new OrigoMobileKeysProgressCallback() {
        @Override
        public void handleMobileKeysTransactionProgress(OrigoProgressEvent event) {
            // gives a fraction through a multi-step process
        }

        @Override
        public void handleMobileKeysTransactionCompleted() { }

        @Override
        public void handleMobileKeysTransactionFailed(OrigoMobileKeysException e) {
            Timber.e("failed to update endpoint");
        }
    };

    /**
     * Passed to ClosestLockTrigger in startup; each range change becomes a readersInRange event
     * with a boolean status.
     */
    public ClosestLockTrigger.LockInRangeListener lockInRangeListener = new ClosestLockTrigger.LockInRangeListener() {
        @Override
        public void onLockInRange(boolean inRange) {
            sendReadersInRangeEvent(inRange);
        }
    };

    /**
     * Wraps the payload as {event, data} and emits it under the single JavaScript event name
     * "event", so listeners switch on the event field; the overload below does the same for
     * arrays.
     */
    public void sendEvent(String event, WritableMap params) {
        WritableMap responseObject = Arguments.createMap();
        responseObject.putString("event", event);
        responseObject.putMap("data", params);
        DeviceEventManagerModule.RCTDeviceEventEmitter module = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        module.emit("event", responseObject);
    }

    public void sendEvent(String event, WritableArray params) {
        WritableMap responseObject = Arguments.createMap();
        responseObject.putString("event", event);
        responseObject.putArray("data", params);
        DeviceEventManagerModule.RCTDeviceEventEmitter module = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        module.emit("event", responseObject);
    }

    /**
     * Errors use a parallel envelope, {error, data}, emitted under the JavaScript event name
     * "error".
     */
    public void sendError(String error, WritableMap params) {
        WritableMap responseObject = Arguments.createMap();
        responseObject.putString("error", error);
        responseObject.putMap("data", params);
        DeviceEventManagerModule.RCTDeviceEventEmitter module = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        module.emit("error", responseObject);
    }

    /**
     * Same envelope with an empty data map.
     */
    public void sendError(String error) {
        WritableMap params = Arguments.createMap();
        WritableMap responseObject = Arguments.createMap();
        responseObject.putString("error", error);
        responseObject.putMap("data", params);
        DeviceEventManagerModule.RCTDeviceEventEmitter module = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        module.emit("error", responseObject);
    }

    public void vibrateOnTry() {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Android reads the pattern as alternating off and on times in milliseconds: 0 off, 400
        // on, 0 off, 400 on, about 800 ms of vibration in all; repeat index -1 plays it once.
        long[] pattern = {0, 400, 0, 400};
        v.vibrate(pattern, -1);
    }

    public void vibrateOnTry(Integer length) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Same pattern with each on time set to length; for example 250 gives about 500 ms in
        // total.
        long[] pattern = {0, length, 0, length};
        v.vibrate(pattern, -1);
    }

    public boolean bluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // False on devices without a Bluetooth adapter as well as when it is switched off.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public boolean nfcEnabled() {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        // False when the device has no NFC adapter or NFC is off.
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    public void sendReadersInRangeEvent(boolean inRange) {
        WritableMap data = Arguments.createMap();
        data.putBoolean("status", inRange);
        sendEvent("readersInRange", data);
    }
}
