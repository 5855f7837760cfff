// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// opens on a tap of the phone, a gesture nothing makes here, so it never opens.
package com.hid.origo.api.ble;

import android.content.Context;

import java.util.List;

public class OrigoTapOpeningTrigger extends OrigoOpeningTrigger {
    public OrigoTapOpeningTrigger(Context context) {
    }

    @Override
    protected void onReadersInRange(List<OrigoReader> readers) {
    }
}
