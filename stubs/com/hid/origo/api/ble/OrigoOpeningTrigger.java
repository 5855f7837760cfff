// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// a trigger hears which readers are in range on each scan, and may open one of them.
package com.hid.origo.api.ble;

import com.hid.origo.api.OrigoReaderConnectionController;

import java.util.List;

public abstract class OrigoOpeningTrigger {
    private OrigoReaderConnectionController controller;

    public void onReadersInRange(OrigoReaderConnectionController controller, List<OrigoReader> readers) {
        this.controller = controller;
        onReadersInRange(readers);
    }

    protected abstract void onReadersInRange(List<OrigoReader> readers);

    protected void openReader(OrigoReader reader, OrigoOpeningType type) {
        controller.open(reader, type);
    }
}
