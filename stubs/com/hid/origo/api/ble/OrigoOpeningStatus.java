// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// why an opening failed.
package com.hid.origo.api.ble;

public enum OrigoOpeningStatus {
    TIMED_OUT,
    OUT_OF_RANGE
}
