// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// the process's one SDK instance, which initialize() sets up with its configurations; it keeps
// the endpoint's keys, the reader connection controller and the listeners that
// OrigoReaderConnectionCallback registers. reset() forgets all of it, as a new process would.
package com.hid.origo.api;

import android.content.Context;

import com.hid.origo.api.ble.OrigoReaderConnectionListener;
import com.hid.origo.api.ble.OrigoScanConfiguration;

import java.util.ArrayList;
import java.util.List;

public class OrigoMobileKeysApi {
    private static OrigoMobileKeysApi instance = new OrigoMobileKeysApi();

    private final List<OrigoReaderConnectionListener> listeners = new ArrayList<>();
    private OrigoMobileKeys mobileKeys;
    private OrigoReaderConnectionController readerConnectionController;

    public static OrigoMobileKeysApi getInstance() {
        return instance;
    }

    public static void reset() {
        instance = new OrigoMobileKeysApi();
    }

    public void initialize(Context context, OrigoApiConfiguration apiConfiguration, OrigoScanConfiguration scanConfiguration) {
        // The context and API configuration are ignored here; the SDK sets itself up with them.
        mobileKeys = new OrigoMobileKeys();
        readerConnectionController = new OrigoReaderConnectionController(scanConfiguration, listeners);
    }

    public boolean isInitialized() {
        return mobileKeys != null;
    }

    public OrigoMobileKeys getMobileKeys() {
        return mobileKeys;
    }

    public OrigoReaderConnectionController getOrigiReaderConnectionController() {
        return readerConnectionController;
    }

    public void addListener(OrigoReaderConnectionListener listener) {
        listeners.add(listener);
    }
}
