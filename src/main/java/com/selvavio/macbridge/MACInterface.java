/*
 * Declares the operations every mobile-access implementation offers to MACBridge, and makes each
 * implementation also an Origo reader and HCE connection listener.
 */
package com.selvavio.macbridge;

import com.facebook.react.bridge.Callback;
import com.hid.origo.api.ble.OrigoReaderConnectionListener;
import com.hid.origo.api.hce.OrigoHceConnectionListener;

public interface MACInterface extends OrigoReaderConnectionListener, OrigoHceConnectionListener {
    void startup(Callback callback);
    void submitSetupCode(String code);
    void getActiveCredentials();
    void isSetup();
    void syncDevice();
    void openDoor(String readerId);
    void getLog(Callback callback);
    void startUITakeover();
    void generateDeviceSetupCode();
    void markDeviceAsSetup();
    void setStarted(boolean _started);
}
