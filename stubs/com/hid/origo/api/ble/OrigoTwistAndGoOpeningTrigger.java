// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// opens on a twist of the phone, a gesture nothing makes here, so it never opens.
package com.hid.origo.api.ble;

import android.content.Context;

import java.util.List;

public class OrigoTwistAndGoOpeningTrigger extends OrigoOpeningTrigger {
    public OrigoTwistAndGoOpeningTrigger(Context context) {
    }

    @Override
    protected void onReadersInRange(List<OrigoReader> readers) {
    }
}
