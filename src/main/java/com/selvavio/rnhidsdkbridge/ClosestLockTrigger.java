/*
 * Tracks the readers that the latest scan reported and acts on them. onReadersInRange replaces the
 * list and reports only changes between none and some, and openClosestReader picks from that same
 * list, so it always acts on the last scan's readers.
 */
package com.selvavio.rnhidsdkbridge;

import com.hid.origo.api.ble.OrigoOpeningTrigger;
import com.hid.origo.api.ble.OrigoOpeningType;
import com.hid.origo.api.ble.OrigoReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening trigger that keeps the readers each scan reports in range, tells its listener when
 * "any reader in range" changes, and opens the strongest reader on request.
 */
public class ClosestLockTrigger extends OrigoOpeningTrigger {
    public interface LockInRangeListener {
        void onLockInRange(boolean inRange);
    }

    private final LockInRangeListener lockInRangeListener;
    private List<OrigoReader> readersInRange = new ArrayList<>();

    public ClosestLockTrigger(LockInRangeListener lockInRangeListener) {
        this.lockInRangeListener = lockInRangeListener;
    }

    @Override
    protected void onReadersInRange(List<OrigoReader> readers) {
        boolean wasInRange = !readersInRange.isEmpty();
        // Copied, so later changes to the caller's list do not change what openClosestReader sees.
        readersInRange = new ArrayList<>(readers);
        if (wasInRange != !readersInRange.isEmpty()) {
            // Sent only on a change: going from two readers to none sends false, while going from
            // two to three sends nothing.
            lockInRangeListener.onLockInRange(!wasInRange);
        }
    }

    /**
     * Opens the reader with the strongest signal and returns true, or returns false when no reader
     * is in range.
     */
    public boolean openClosestReader() {
        OrigoReader closest = null;
        for (OrigoReader reader : readersInRange) {
            // Strict > keeps the first of two equal readers; -45 beats -80.
            if (closest == null || reader.getRssi() > closest.getRssi()) {
                closest = reader;
            }
        }
        if (closest == null) {
            return false;
        }
        openReader(closest, OrigoOpeningType.APPLICATION_SPECIFIC);
        return true;
    }
}
