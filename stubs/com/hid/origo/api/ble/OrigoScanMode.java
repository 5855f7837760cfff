// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// how hard the radio scans.
package com.hid.origo.api.ble;

public enum OrigoScanMode {
    OPTIMIZE_PERFORMANCE,
    OPTIMIZE_POWER_CONSUMPTION
}
