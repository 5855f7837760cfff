// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// a failed SDK call or transaction.
package com.hid.origo.api;

public class OrigoMobileKeysException extends Exception {
    public OrigoMobileKeysException(String message) {
        super(message);
    }
}
