// Stand-in for Braze's com.appboy.configuration.AppboyConfig (a marketing service, not rebuilt
// here): the settings the app configures the SDK with.
package com.appboy.configuration;

public class AppboyConfig {
    private final Builder builder;

    private AppboyConfig(Builder builder) {
        this.builder = builder;
    }

    public String getCustomEndpoint() {
        return builder.customEndpoint;
    }

    public static class Builder {
        /**
         * Only customEndpoint can be read back from this stub; the other settings are stored but
         * never read, while Braze's SDK acts on them, such as its push settings.
         */
        private String apiKey;
        private String customEndpoint;
        private String firebaseSenderId;
        private String smallNotificationIcon;
        private boolean firebaseRegistrationEnabled;
        private boolean handlePushDeepLinksAutomatically;
        private boolean pushHtmlRenderingEnabled;

        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setCustomEndpoint(String customEndpoint) {
            this.customEndpoint = customEndpoint;
            return this;
        }

        public Builder setFirebaseCloudMessagingSenderIdKey(String firebaseSenderId) {
            this.firebaseSenderId = firebaseSenderId;
            return this;
        }

        public Builder setSmallNotificationIcon(String smallNotificationIcon) {
            this.smallNotificationIcon = smallNotificationIcon;
            return this;
        }

        public Builder setIsFirebaseCloudMessagingRegistrationEnabled(boolean enabled) {
            this.firebaseRegistrationEnabled = enabled;
            return this;
        }

        public Builder setHandlePushDeepLinksAutomatically(boolean handle) {
            this.handlePushDeepLinksAutomatically = handle;
            return this;
        }

        public Builder setPushHtmlRenderingEnabled(boolean enabled) {
            this.pushHtmlRenderingEnabled = enabled;
            return this;
        }

        public AppboyConfig build() {
            return new AppboyConfig(this);
        }
    }
}
