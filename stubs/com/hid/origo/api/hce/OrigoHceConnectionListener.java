// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// hears each HCE (NFC card emulation) session.
package com.hid.origo.api.hce;

import com.hid.origo.api.OrigoReaderConnectionInfoType;

public interface OrigoHceConnectionListener {
    void onHceSessionOpened();

    void onHceSessionClosed(int reason);

    void onHceSessionInfo(OrigoReaderConnectionInfoType info);
}
