// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// an endpoint transaction's callback that also hears its progress.
package com.hid.origo.api;

public interface OrigoMobileKeysProgressCallback extends OrigoMobileKeysCallback {
    void handleMobileKeysTransactionProgress(OrigoProgressEvent event);
}
