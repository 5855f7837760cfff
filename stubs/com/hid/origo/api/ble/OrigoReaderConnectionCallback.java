// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// registers a listener for the reader connection and HCE events of the SDK instance.
package com.hid.origo.api.ble;

import android.content.Context;

import com.hid.origo.api.OrigoMobileKeysApi;

public class OrigoReaderConnectionCallback {
    public OrigoReaderConnectionCallback(Context context) {
    }

    public void registerReceiver(OrigoReaderConnectionListener listener) {
        OrigoMobileKeysApi.getInstance().addListener(listener);
    }
}
