// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// what a scan looks for: the lock service code, and the root trigger holding the opening
// triggers that hear the readers in range.
package com.hid.origo.api.ble;

public class OrigoScanConfiguration {
    private final OrigoRootOpeningTrigger rootOpeningTrigger;
    private final Builder settings;

    private OrigoScanConfiguration(Builder settings) {
        this.settings = settings;
        rootOpeningTrigger = new OrigoRootOpeningTrigger(settings.triggers);
    }

    public OrigoRootOpeningTrigger getRootOpeningTrigger() {
        return rootOpeningTrigger;
    }

    public static class Builder {
        private final OrigoOpeningTrigger[] triggers;
        private final int lockServiceCode;
        private OrigoScanMode scanMode = OrigoScanMode.OPTIMIZE_POWER_CONSUMPTION;
        private boolean allowBackgroundScanning;

        public Builder(OrigoOpeningTrigger[] triggers, int lockServiceCode) {
            this.triggers = triggers;
            this.lockServiceCode = lockServiceCode;
        }

        public Builder setScanMode(OrigoScanMode scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        public Builder setAllowBackgroundScanning(boolean allowBackgroundScanning) {
            this.allowBackgroundScanning = allowBackgroundScanning;
            return this;
        }

        public OrigoScanConfiguration build() {
            return new OrigoScanConfiguration(this);
        }
    }
}
