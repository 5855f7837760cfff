package com.selvavio.standardtestbridge;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hid.origo.api.OrigoReaderConnectionInfoType;
import com.hid.origo.api.ble.OrigoOpeningResult;
import com.hid.origo.api.ble.OrigoOpeningStatus;
import com.hid.origo.api.ble.OrigoOpeningType;
import com.hid.origo.api.ble.OrigoReader;
import com.selvavio.macbridge.MACInterface;

public class StandardTestBridge implements MACInterface {
    private ReactApplicationContext context;

    private boolean started;

    /**
     * While false, map events, errors and logs are dropped with no error or queueing, so anything
     * sent before setStarted(true) is lost.
     */
    private boolean bridgeStarted=false;

    public void setStarted(boolean set){
        bridgeStarted=set;
    }

    /**
     * Set to true only by submitSetupCode, and nothing here sets it back to false.
     */
    boolean setup=false;


    public StandardTestBridge(ReactApplicationContext context) {
        this.context = context;
    }

    public void startup(Callback callback) {

    }

    public void generateDeviceSetupCode() {

    }

    /**
     * Any code is accepted, since the value is only logged and never checked.
     */
    public void submitSetupCode(String setupCode) {
        sendLog("Standard test code sent: "+setupCode);
        WritableMap setupStatus= Arguments.createMap();
        setupStatus.putString("complete","true");
        sendEvent("setupStatus",setupStatus);
        setup=true;

    }

    public void markDeviceAsSetup() {
        
    }

    public void syncDevice() {

    }

    public void getLog(Callback callback) {

    }

    public void startUITakeover() {

    }

    public void getActiveCredentials() {
        sendLog("Standard Test Adapter getting credentials");

        WritableArray creds=Arguments.createArray();
        WritableMap cred = Arguments.createMap();
        // Fake card number for testing
        int cardNum=(int)(Math.random()*4554410+43934);
        cred.putString("cardNumber", Integer.toString(cardNum));
        creds.pushMap(cred);
        // This uses the WritableArray overload, which emits even when bridgeStarted is false.
        sendEvent("activeCredentials",creds);
    }

    /**
     * The doorID is ignored, and every call reports the same connected result.
     */
    public void openDoor(String doorID) {
        WritableMap doorOpen = Arguments.createMap();
        doorOpen.putString("connected","true");
        sendEvent("readerConnected", doorOpen);
    }

    public void onReaderConnectionOpened(OrigoReader reader, OrigoOpeningType openingType) {

    }

    public void onReaderConnectionFailed(OrigoReader reader, OrigoOpeningType openingType, OrigoOpeningStatus openingStatus) {

    }

    public void onReaderConnectionClosed(OrigoReader reader, OrigoOpeningResult openingResult) {

    }

    public void onHceSessionOpened() {

    }

    public void onHceSessionInfo(OrigoReaderConnectionInfoType connectionInfoType) {

    }

    public void onHceSessionClosed(int reason) {

    }

    public void isSetup() {
        WritableMap status= Arguments.createMap();

        if(setup) {
            sendLog("Standard Test Adapter broadcasting true");
            status.putString("status","true");
        }
        else {
            sendLog("Standard Test Adapter broadcasting false");
            status.putString("status","false");
        }

        sendEvent("isSetup",status);
    }

    /**
     * The payload is wrapped as {event: name, data: array} on the shared "event" channel, and
     * unlike the map overload this is sent without checking bridgeStarted.
     */
    public void sendEvent(String name, WritableArray event) {
        WritableMap params = Arguments.createMap();
        params.putString("event",name);
        params.putArray("data", event);

        this.context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("event", params);
    }

    public void sendEvent(String name, WritableMap event) {
        WritableMap params = Arguments.createMap();
        params.putString("event",name);
        params.putMap("data", event);

        if(bridgeStarted)this.context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("event", params);
    }

    /**
     * Errors use a separate "error" channel, keyed "error" rather than "event", so listeners must
     * subscribe to both.
     */
    public void sendError(String error, WritableMap event) {
        WritableMap params = Arguments.createMap();
        params.putString("error", error);
        params.putMap("data", event);
        if(bridgeStarted)this.context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("error", params);
    }

    /**
     * The log goes out as a bare string, not wrapped in a map like events.
     */
    public void sendLog(String message) {
        if(bridgeStarted)this.context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("log", message);
    }
}
