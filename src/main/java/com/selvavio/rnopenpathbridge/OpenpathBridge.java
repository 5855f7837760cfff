/*
 * Connects a React Native app to the Openpath mobile access core: JS-facing calls from
 * MACInterface drive the core, and the core's event-handler callbacks are turned into device
 * events for JS. Startup needs setStarted(true) before init() can run, after which the stored user
 * is switched in. The switch-user response triggers syncUser, and the item callbacks store the
 * reader list in the shared static field. From there, credentials are published to JS, and
 * openDoor looks a reader up in that list by name. All traffic to JS is dropped while
 * bridgeStarted is false.
 */
package com.selvavio.rnopenpathbridge;

import android.app.Application;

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
import com.openpath.mobileaccesscore.OpenpathItem;
import com.openpath.mobileaccesscore.OpenpathLocationStatus;
import com.openpath.mobileaccesscore.OpenpathLockdownPlan;
import com.openpath.mobileaccesscore.OpenpathMobileAccessCore;
import com.openpath.mobileaccesscore.OpenpathOrderingItem;
import com.openpath.mobileaccesscore.OpenpathProvisionResponse;
import com.openpath.mobileaccesscore.OpenpathRequestResponse;
import com.openpath.mobileaccesscore.OpenpathResponse;
import com.openpath.mobileaccesscore.OpenpathSwitchUserResponse;
import com.openpath.mobileaccesscore.OpenpathSyncUserResponse;
import com.openpath.mobileaccesscore.OpenpathUserSettings;
import com.openpath.mobileaccesscore.helium.User;
import com.selvavio.macbridge.MACInterface;

import java.util.ArrayList;
import java.util.ListIterator;

import org.json.JSONObject;

public class OpenpathBridge implements MACInterface, OpenpathMobileAccessCore.OpenpathEventHandler {

    private Application app = null;
    /**
     * Static, so it is shared by every instance; it is replaced wholesale by onItemsSet and
     * onItemsUpdated and stays null until one of them runs.
     */
    public static ArrayList<OpenpathItem> readers;
    public static User user;
    /**
     * Set once core.init succeeds and never cleared, so init() runs the core setup at most once
     * per instance.
     */
    private boolean started;
    public OpenpathMobileAccessCore core = null;
    /**
     * Gates both init() and every emit to JS; it starts false, so nothing reaches JS until
     * setStarted(true) is called.
     */
    private boolean bridgeStarted = false;
    private ReactApplicationContext context;

    public OpenpathBridge(ReactApplicationContext context, Application application) {
        this.context = context;
        app = application;
        core = OpenpathMobileAccessCore.getInstance();
        // At construction bridgeStarted is still false, so this call returns without initialising;
        // the real start comes later through startup() or isSetup() after setStarted(true).
        init();
    }

    @Override
    public void setStarted(boolean status) {
        bridgeStarted = status;
    }

    private void init() {
        try {
            // All four conditions are required; the started flag keeps a repeated startup() or
            // isSetup() from calling core.init a second time.
            if (app != null && !started && bridgeStarted && core != null) {
                core.init(app, this);
                started = true;
                sendLog("should be starting openpath ");
                // Re-selects the user whose opal the core already holds, which starts the
                // switchUser, syncUser and onItemsSet chain that fills readers.
                core.switchUser(core.getUserOpal());

            }
        } catch (Error e) {
            sendLog("error on init: " + e.toString());
        }
    }

    @Override
    public void startup(Callback callback) {
        // The callback is never invoked; results reach JS only as emitted events.
        init();
    }

    @Override
    public void submitSetupCode(String invitationCode) {
        sendLog("\n\ninvitation code: " + invitationCode);
        // The outcome arrives asynchronously in onProvisionResponse.
        core.provision("", invitationCode);
    }

    @Override
    public void generateDeviceSetupCode() {

    }

    //pairs keys to readers
    @Override
    public void getActiveCredentials() {
        WritableArray credentialArray = resolveKeys();

        // resolveKeys drops only null entries, so this fires when the list has entries but every
        // one of them is null.
        if (credentialArray.size() == 0 && readers != null && readers.size() > 0) {
            sendEvent("noReadersInRange", Arguments.createMap());
        }
        // Sent even when empty, so JS always receives a fresh list after each reader update.
        sendEvent("activeCredentials", credentialArray);
    }

    @Override
    public void openDoor(final String doorName) {
        // Before any item callback has run there is nothing to match, so the call is a silent
        // no-op with no log.
        if(readers == null){
            return;
        }
        // Zero means not found, so a reader whose id is 0 can never be unlocked.
        Integer selectedReaderId = 0;
        ListIterator<OpenpathItem> iter = readers.listIterator();
        // The loop does not stop at the first hit, so if names repeat, the last matching reader
        // wins; doorName must be non-null or equals throws.
        while(iter.hasNext()){
            OpenpathItem reader = iter.next();
            if(reader != null && doorName.equals(reader.name)){
                selectedReaderId = reader.id;
            }
        }
        // Math.random is in [0,1), so the nonce lies in [43934, 4598344); for example 0.5 gives
        // 2277205 + 43934 = 2321139.
        Integer nonce = (int) (Math.random() * 4554410 + 43934);
        Integer type = 1;
        if(selectedReaderId != 0){
            core.unlock("entry", selectedReaderId, nonce, type);
            sendLog("Door found, attempting unlock");
            WritableMap data = Arguments.createMap();
            data.putString("connected", "true");
            // readerConnected is emitted as soon as the unlock is issued, before onUnlockResponse
            // reports back.
            sendEvent("readerConnected", data);
        }else{
            sendLog("Door not found");
        }
    }

    @Override
    public void isSetup() {
        try {
            // Before the first successful init this only tries to start, and no isSetup event is
            // sent; JS then learns of readiness from onInit.
            if (!started && bridgeStarted) {
                init();
            } else {
                WritableMap data = Arguments.createMap();
                data.putString("status", "true");
                sendEvent("isSetup", data);
            }
            // Runs on both branches, including the one that just called init().
            core.softRefresh();
        } catch (Error e) {
            // just a caught error, can be ignored
        }
    }

    @Override
    public void markDeviceAsSetup() {

    }

    @Override
    public void syncDevice() {
    }

    @Override
    public void getLog(Callback responseCallback) {
    }

    @Override
    public void startUITakeover() {
    }

    /**
     * Builds one map per non-null reader. The reader name goes into cardNumber, which is the value
     * openDoor later matches on, and logo is always empty.
     */
    public WritableArray resolveKeys() {
        WritableArray credentialArray = Arguments.createArray();
        if(readers == null){
            return credentialArray;
        }
        ListIterator<OpenpathItem> iter = readers.listIterator();

        while(iter.hasNext()){
            OpenpathItem reader = iter.next();
            if (reader != null) {
                WritableMap credential = Arguments.createMap();
                // The id is sent as a string; openDoor does not take it back and matches by name
                // instead.
                credential.putString("id", Integer.toString(reader.id));
                credential.putString("cardNumber", reader.name);
                credential.putString("logo","");
                credentialArray.pushMap(credential);
            }
        }
        return credentialArray;
    }

    /**
     * All events share the single JS event name "event" and are told apart by the inner "event"
     * field; data carries the payload.
     */
    public void sendEvent(String event, WritableArray data) {
        WritableMap body = Arguments.createMap();
        body.putString("event", event);
        body.putArray("data", data);
        if (bridgeStarted) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("event", body);
        }
    }

    /**
     * Same envelope as the array overload, for map payloads.
     */
    public void sendEvent(String event, WritableMap data) {
        WritableMap body = Arguments.createMap();
        body.putString("event", event);
        body.putMap("data", data);
        if (bridgeStarted) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("event", body);
        }
    }
    /**
     * Goes out on a separate "error" channel, with the name under the key "error" instead of
     * "event".
     */
    public void sendError(String event, WritableMap data) {
        WritableMap body = Arguments.createMap();
        body.putString("error", event);
        body.putMap("data", data);
        if (bridgeStarted) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("error", body);
        }
    }


    public void sendLog(String event) {
        if (bridgeStarted) {
            // Logs are plain strings with a trailing newline, not wrapped in the event envelope.
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("log", event + "\n");
        }
    }

    @Override
    public void onBluetoothError(int errorCode, String message) {

    }

    public void onBluetoothStatusChanged(boolean isBluetoothReady) {
    }

    @Override
    public void onBluetoothStatusChanged(boolean bleAvailable, boolean isLocationOn) {

    }

    @Override
    public void onInternetStatusChanged(boolean isInternetConnected) {

    }

    @Override
    public void onLocationStatusChanged(OpenpathLocationStatus status) {

    }

    @Override
    public void onBatteryOptimizationStatusChanged(boolean isBatteryOptimizationOff) {

    }

    @Override
    public void onInit() { //Called after openpathCore.init
        WritableMap data = Arguments.createMap();
        data.putString("status", "true");
        sendEvent("isSetup", data);
    }

    @Override
    public void onProvisionResponse(OpenpathProvisionResponse openpathProvisionResponse) { // Provision request was consumed
        sendLog("invitation consumed");

        // An error does not stop the success branch; if the response also carries a user, both the
        // error log and the success events are emitted.
        if(openpathProvisionResponse.error != null) {
            sendLog("invitation error: " + openpathProvisionResponse.error.toString());
        }
        if(openpathProvisionResponse.user != null){
            // Switching to the new user's opal starts the same syncUser chain as init(), which
            // then loads that user's readers.
            core.switchUser(openpathProvisionResponse.user.opal);
            sendLog("invitation consumed success: ");
            WritableMap isProvisioned = Arguments.createMap();
            isProvisioned.putString("complete", "true");
            // setupStatus reports provisioning completion, and isSetup then tells JS the bridge is
            // usable.
            sendEvent("setupStatus", isProvisioned);
            WritableMap isReady = Arguments.createMap();
            isReady.putString("status", "true");
            sendEvent("isSetup", isReady);
        }

    }

    @Override
    public void onUnprovisionResponse(String s) {

    }

    @Override
    public void onNotificationClicked(String notificationAction, int notificationId) {

    }

    @Override
    public void onReaderConnectionOpened(OrigoReader origoReader, OrigoOpeningType origoOpeningType) {

    }

    @Override
    public void onReaderConnectionClosed(OrigoReader reader, OrigoOpeningResult result) {

    }

    @Override
    public void onReaderConnectionFailed(OrigoReader origoReader, OrigoOpeningType origoOpeningType, OrigoOpeningStatus origoOpeningStatus) {

    }

    @Override
    public void onHceSessionOpened() {

    }

    @Override
    public void onHceSessionInfo(OrigoReaderConnectionInfoType origoReaderConnectionInfoType) {

    }

    @Override
    public void onHceSessionClosed(int reason) {

    }

    @Override
    public void onEvent(JSONObject object) {
    }

    @Override
    public void onUnlockResponse(OpenpathRequestResponse openpathRequestResponse) { // Response from unlock call
        sendLog("unlock response");
        WritableMap status = Arguments.createMap();
        // Reports connected as "true" whatever the response contains; the response object is not
        // inspected.
        status.putString("connected", "true");

        sendEvent("readerConnected", status);
    }

    @Override
    public void onFeedbackResponse(OpenpathResponse openpathResponse) {

    }

    @Override
    public void onOverrideResponse(OpenpathRequestResponse openpathRequestResponse) {

    }

    @Override
    public void onTriggerLockdownPlanResponse(OpenpathRequestResponse openpathRequestResponse) {

    }

    @Override
    public void onRevertLockdownPlanResponse(OpenpathRequestResponse openpathRequestResponse) {

    }

    @Override
    public void onRevertResponse(OpenpathRequestResponse openpathRequestResponse) {

    }

    @Override
    public void onSwitchUserResponse(OpenpathSwitchUserResponse openpathSwitchUserResponse) { // Response from switchUser call
        // Chained here so that every user switch, from init or from provisioning, refreshes the
        // user's items.
        core.syncUser();
    }

    @Override
    public void onSyncUserResponse(OpenpathSyncUserResponse openpathSyncUserResponse) { // Response from syncUser call

    }

    @Override
    public void onUserSettingsSet(OpenpathUserSettings openpathUserSettings) {

    }

    @Override
    public void onLockdownPlansSet(ArrayList<OpenpathLockdownPlan> list) {

    }

    @Override
    public void onItemsSet(ArrayList<OpenpathItem> items, ArrayList<OpenpathOrderingItem> orderingItems) { // Called after syncUser - readers have been set
        // The list is kept by reference, not copied.
        readers = items;
        // items must be non-null here, or size() throws before readers reach JS.
        sendLog("readers set: " + items.size());
        getActiveCredentials();
    }

    @Override
    public void onItemsUpdated(ArrayList<OpenpathItem> items) {
        // Handled like onItemsSet: the stored list is replaced and credentials are re-emitted to
        // JS.
        readers = items;
        sendLog("readers updated: " + items.size());
        getActiveCredentials();
    }
}
