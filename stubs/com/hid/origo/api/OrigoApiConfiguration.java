// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// the application's identity handed to the SDK when it is initialized.
package com.hid.origo.api;

public class OrigoApiConfiguration {
    private final Builder settings;

    private OrigoApiConfiguration(Builder settings) {
        this.settings = settings;
    }

    public static class Builder {
        private String applicationId;
        private String applicationDescription;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            this.applicationDescription = applicationDescription;
            return this;
        }

        public OrigoApiConfiguration build() {
            return new OrigoApiConfiguration(this);
        }
    }
}
