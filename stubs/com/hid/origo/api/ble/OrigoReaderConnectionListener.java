// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// hears each reader connection open, fail and close.
package com.hid.origo.api.ble;

public interface OrigoReaderConnectionListener {
    void onReaderConnectionOpened(OrigoReader reader, OrigoOpeningType type);

    void onReaderConnectionFailed(OrigoReader reader, OrigoOpeningType type, OrigoOpeningStatus status);

    void onReaderConnectionClosed(OrigoReader reader, OrigoOpeningResult result);
}
