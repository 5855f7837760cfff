/*
 * Declares accessors for the Origo reader connection controller, mobile keys and scan
 * configuration that an implementing class supplies.
 */
package com.selvavio.rnhidsdkbridge;

import com.hid.origo.api.OrigoMobileKeys;
import com.hid.origo.api.OrigoReaderConnectionController;
import com.hid.origo.api.ble.OrigoScanConfiguration;

public interface MobileKeysApiFactory {
    OrigoReaderConnectionController getOrigoReaderConnectionController();

    OrigoMobileKeys getOrigoMobileKeys();

    OrigoScanConfiguration getOrigoScanConfiguration();
}
