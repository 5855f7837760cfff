// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// what started an opening.
package com.hid.origo.api.ble;

public enum OrigoOpeningType {
    APPLICATION_SPECIFIC,
    MOTION,
    PROXIMITY
}
