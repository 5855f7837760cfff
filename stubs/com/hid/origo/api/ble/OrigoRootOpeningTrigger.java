// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// the scan configuration's root trigger, which hands each scan on to the triggers it holds.
package com.hid.origo.api.ble;

import com.hid.origo.api.OrigoReaderConnectionController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrigoRootOpeningTrigger extends OrigoOpeningTrigger {
    private final List<OrigoOpeningTrigger> triggers;

    OrigoRootOpeningTrigger(OrigoOpeningTrigger[] triggers) {
        this.triggers = new ArrayList<>(Arrays.asList(triggers));
    }

    public void add(OrigoOpeningTrigger trigger) {
        triggers.add(trigger);
    }

    @Override
    public void onReadersInRange(OrigoReaderConnectionController controller, List<OrigoReader> readers) {
        for (OrigoOpeningTrigger trigger : new ArrayList<>(triggers)) {
            trigger.onReadersInRange(controller, readers);
        }
    }

    @Override
    protected void onReadersInRange(List<OrigoReader> readers) {
    }
}
