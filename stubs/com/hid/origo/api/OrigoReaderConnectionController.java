// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// the phone's radio. While scanning it sees the readers of the system property origo.readers
// ("Front Door@-45,Garage@-80": name@signal strength) and reports them to the triggers of the
// scan configuration's root trigger; scan() looks again. Opening a reader tells the registered
// listeners it opened, then closed. The device events nothing in the app causes, an HCE session
// and a failed opening, are the plain calls hceSessionOpened and readerConnectionFailed.
package com.hid.origo.api;

import com.hid.origo.api.ble.OrigoOpeningResult;
import com.hid.origo.api.ble.OrigoOpeningStatus;
import com.hid.origo.api.ble.OrigoOpeningType;
import com.hid.origo.api.ble.OrigoReader;
import com.hid.origo.api.ble.OrigoReaderConnectionListener;
import com.hid.origo.api.ble.OrigoScanConfiguration;
import com.hid.origo.api.hce.OrigoHceConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class OrigoReaderConnectionController {
    private final OrigoScanConfiguration scanConfiguration;
    private final List<OrigoReaderConnectionListener> listeners;
    private boolean scanning;
    private boolean hceEnabled;

    OrigoReaderConnectionController(OrigoScanConfiguration scanConfiguration, List<OrigoReaderConnectionListener> listeners) {
        this.scanConfiguration = scanConfiguration;
        this.listeners = listeners;
    }

    public OrigoScanConfiguration getScanConfiguration() {
        return scanConfiguration;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void startScanning() {
        scanning = true;
        scan();
    }

    public void stopScanning() {
        scanning = false;
        scanConfiguration.getRootOpeningTrigger().onReadersInRange(this, new ArrayList<>());
    }

    public boolean isHceEnabled() {
        return hceEnabled;
    }

    public void enableHce() {
        hceEnabled = true;
    }

    public void disableHce() {
        hceEnabled = false;
    }

    public void scan() {
        if (!scanning) {
            return;
        }
        List<OrigoReader> readers = new ArrayList<>();
        for (String reader : System.getProperty("origo.readers", "").split(",")) {
            int at = reader.lastIndexOf('@');
            if (at > 0) {
                readers.add(new OrigoReader(reader.substring(0, at).trim(), Integer.parseInt(reader.substring(at + 1).trim())));
            }
        }
        scanConfiguration.getRootOpeningTrigger().onReadersInRange(this, readers);
    }

    public void open(OrigoReader reader, OrigoOpeningType type) {
        for (OrigoReaderConnectionListener listener : new ArrayList<>(listeners)) {
            listener.onReaderConnectionOpened(reader, type);
        }
        for (OrigoReaderConnectionListener listener : new ArrayList<>(listeners)) {
            listener.onReaderConnectionClosed(reader, OrigoOpeningResult.SUCCESS);
        }
    }

    public void readerConnectionFailed(OrigoReader reader, OrigoOpeningType type, OrigoOpeningStatus status) {
        for (OrigoReaderConnectionListener listener : new ArrayList<>(listeners)) {
            listener.onReaderConnectionFailed(reader, type, status);
        }
    }

    public void hceSessionOpened() {
        if (!hceEnabled) {
            return;
        }
        for (OrigoReaderConnectionListener listener : new ArrayList<>(listeners)) {
            if (listener instanceof OrigoHceConnectionListener) {
                ((OrigoHceConnectionListener) listener).onHceSessionOpened();
            }
        }
    }
}
