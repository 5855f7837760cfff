// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// how an opened reader connection ended.
package com.hid.origo.api.ble;

public enum OrigoOpeningResult {
    SUCCESS
}
