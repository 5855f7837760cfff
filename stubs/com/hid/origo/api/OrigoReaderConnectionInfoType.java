// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// what an HCE session tells of itself.
package com.hid.origo.api;

public enum OrigoReaderConnectionInfoType {
    SESSION_INFO
}
