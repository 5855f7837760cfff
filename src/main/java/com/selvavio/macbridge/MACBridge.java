/*
 * Exposes a React Native module named MAC that forwards each mobile-access call from JavaScript to
 * one of several MACInterface implementations. The implementation is chosen on every call from the
 * static MainApplication.MAC_ACTIVE_IMPLEMENTATION value. The three real implementations are built
 * once in the constructor and marked started in initialize. setImplementation only changes the
 * shared selector, so a switch takes effect on the next forwarded call. Progress text goes to
 * JavaScript as "log" events through sendLog, which stays silent until initialize has set started.
 * The reader and HCE listener methods here only log or do nothing.
 */
package com.selvavio.macbridge;

import android.app.Application;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hid.origo.api.OrigoReaderConnectionInfoType;
import com.hid.origo.api.ble.OrigoOpeningResult;
import com.hid.origo.api.ble.OrigoOpeningStatus;
import com.hid.origo.api.ble.OrigoOpeningType;
import com.hid.origo.api.ble.OrigoReader;
import com.selvavio.rnhidsdkbridge.HidSdkBridge;
import com.selvavio.rnopenpathbridge.OpenpathBridge;
import com.selvavio.standardtestbridge.StandardTestBridge;
import com.street5th.MainApplication;

import java.util.Objects;

public class MACBridge extends ReactContextBaseJavaModule implements MACInterface {
    /**
     * Static, so every MACBridge instance shares the context last passed to a constructor; sendLog
     * reads it to reach the JavaScript event emitter.
     */
    private static ReactApplicationContext context;
    private static Application app;


    private MACInterface openpath;
    private MACInterface hid;
    private MACInterface standardTest = null;

    /**
     * Gates sendLog: until initialize or setStarted(true) runs, every log message is dropped.
     */
    private boolean started = false;

    public MACBridge(ReactApplicationContext context, Application app) {
        super(context);
        MACBridge.context = context;
        MACBridge.app = app;

        // All three implementations are created eagerly, so setImplementation never needs to build
        // one; HidSdkBridge also registers itself for reader connection events in its constructor.
        openpath = new OpenpathBridge(MACBridge.context, MACBridge.app);
        hid = new HidSdkBridge(MACBridge.context);
        standardTest = new StandardTestBridge(MACBridge.context);

    }

    @Override
    public void initialize() {
        super.initialize();

        // Marks this module and each implementation started; React Native calls initialize after
        // construction, so any log sent during the constructor is dropped.
        setStarted(true);

        openpath.setStarted(true);
        hid.setStarted(true);
        standardTest.setStarted(true);
    }

    /**
     * Each forwarding method below resolves the implementation anew through getImplementation, so
     * a selector change between two calls sends them to different implementations.
     */
    @ReactMethod
    @Override
    public void startup(Callback callback){
        sendLog("Attempting to start up sdk\n");
        // The callback is passed through untouched; whether and when it runs depends on the
        // selected implementation, and the no-op test bridge never invokes it.
        getImplementation().startup(callback);
    }

    @ReactMethod
    @Override
    public void submitSetupCode(String code){
        getImplementation().submitSetupCode(code);
    }

    @ReactMethod
    @Override
    public void getActiveCredentials(){
        sendLog("Attempting to pull active credentials\n");
        getImplementation().getActiveCredentials();
    }

    @ReactMethod
    @Override
    public void syncDevice() {
        getImplementation().syncDevice();
    }

    @ReactMethod
    @Override
    public void isSetup(){
        getImplementation().isSetup();
    }
    @ReactMethod
    @Override
    public void openDoor(String readerId){
        getImplementation().openDoor(readerId);
    }

    @ReactMethod
    @Override
    public void getLog(Callback callback){
        getImplementation().getLog(callback);
    }

    @ReactMethod
    @Override
    public void startUITakeover(){
        getImplementation().startUITakeover();
    }

    @ReactMethod
    @Override
    public void generateDeviceSetupCode(){
        sendLog("Generating Code\n");
        getImplementation().generateDeviceSetupCode();
    }

    @ReactMethod @Override
    public void markDeviceAsSetup(){
        sendLog("Mark device as setup\n");
        getImplementation().markDeviceAsSetup();
    }

    @ReactMethod
    public void setImplementation(String name){
        // Only the exact strings HID, Openpath and Standard_Test select a real implementation; for
        // example setImplementation("openpath") matches none of them case-sensitively, so later
        // calls go to a no-op test bridge.
        MainApplication.MAC_ACTIVE_IMPLEMENTATION = name;
        sendLog("Implementation Set To: " + name + "\n");
    }

    @Override
    public void setStarted(boolean _started){
        // This log goes out only if started was already true, because sendLog checks the field
        // before the assignment below runs.
        sendLog("Setting status as started\n");
        started = _started;
    }

    /**
     * These listener callbacks only log or do nothing and are not forwarded to any implementation.
     */
    @Override
    public void onReaderConnectionOpened(OrigoReader reader, OrigoOpeningType type) {
        sendLog("Hit onReaderConnectionOpened, reader: \n");
    }

    @Override
    public void onHceSessionOpened() {
    }

    @Override
    public void onReaderConnectionFailed(OrigoReader reader, OrigoOpeningType type, OrigoOpeningStatus status) {
        sendLog("Hit onReaderConnectionFailed\n");
    }

    @Override
    public void onReaderConnectionClosed(OrigoReader reader, OrigoOpeningResult cause) {
        sendLog("Hit onReaderConnectionClosed\n");
    }

    @Override
    public void onHceSessionClosed(int reason) {
    }

    @Override
    public void onHceSessionInfo(OrigoReaderConnectionInfoType infoType){
    }


    /**
     * Emits the text as a JavaScript "log" event; a null emitter module is skipped, and only Error
     * throwables are swallowed, so exceptions still reach the caller.
     */
    private void sendLog(String log){
        try {
            if (started) {
                DeviceEventManagerModule.RCTDeviceEventEmitter module = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
                if (module != null) {
                    module.emit("log", log);
                }
            }
        } catch (Error ignored){}
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under the name MAC.
        return "MAC";
    }

    private MACInterface getImplementation(){
        sendLog("Getting Implementation: " + MainApplication.MAC_ACTIVE_IMPLEMENTATION + "\n");
        // A null selector also maps to HID, making it the default before setImplementation is
        // called; the checks run in order and compare case-sensitively.
        if(Objects.equals(MainApplication.MAC_ACTIVE_IMPLEMENTATION,"HID") || MainApplication.MAC_ACTIVE_IMPLEMENTATION == null){
            // HID impl
            sendLog("Using Implementation: HID -- " + MainApplication.MAC_ACTIVE_IMPLEMENTATION + "\n");
            return hid;
        } else if (Objects.equals(MainApplication.MAC_ACTIVE_IMPLEMENTATION, "Openpath")){
            // Openpath impl
            sendLog("Using Implementation: Openpath\n");
            return openpath;
        } else if (Objects.equals(MainApplication.MAC_ACTIVE_IMPLEMENTATION, "Standard_Test")) {
            //Standard Primitives test
            sendLog("Using Implementation: Standard Test \n");
            return standardTest;
        } else {
            sendLog("Using Implementation: Test Bridge\n");
            // A fresh no-op bridge is built on each call with an unknown name, so its methods do
            // nothing and callbacks handed to it are never invoked.
            return new macTestBridge();
        }
    }

    /**
     * Implements every MACInterface method as a no-op and serves as the fallback target of
     * getImplementation.
     */
    public static class macTestBridge implements MACInterface {
        @Override
        public void startup(Callback callback) {
        }
        @Override
        public void submitSetupCode(String code) {
        }
        @Override
        public void getActiveCredentials() {
        }
        @Override
        public void isSetup() {}

        @Override
        public void syncDevice() {
        }

        @Override
        public void openDoor(String readerId) {
        }
        @Override
        public void getLog(Callback callback) {
        }

        @Override
        public void startUITakeover() {
        }

        @Override
        public void generateDeviceSetupCode() {
        }

        @Override
        public void markDeviceAsSetup() {
        }
        @Override
        public void setStarted(boolean _started){
        }

        @Override
        public void onReaderConnectionOpened(OrigoReader reader, OrigoOpeningType type) {
        }
        @Override
        public void onHceSessionOpened() {
        }

        @Override
        public void onReaderConnectionFailed(OrigoReader reader, OrigoOpeningType type, OrigoOpeningStatus status) {
        }

        @Override
        public void onReaderConnectionClosed(OrigoReader reader, OrigoOpeningResult cause) {
        }

        @Override
        public void onHceSessionClosed(int reason) {
        }

        @Override
        public void onHceSessionInfo(OrigoReaderConnectionInfoType infoType) {
        }
    }
}
