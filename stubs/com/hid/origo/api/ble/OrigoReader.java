// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// a reader the radio sees, with its name and signal strength (dBm: higher is closer).
package com.hid.origo.api.ble;

public class OrigoReader {
    private final String name;
    private final int rssi;

    public OrigoReader(String name, int rssi) {
        this.name = name;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        return name;
    }
}
