// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// told how an endpoint transaction ended.
package com.hid.origo.api;

public interface OrigoMobileKeysCallback {
    void handleMobileKeysTransactionCompleted();

    void handleMobileKeysTransactionFailed(OrigoMobileKeysException e);
}
