// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// one key of the endpoint, known by its card number.
package com.hid.origo.api;

public class OrigoMobileKey {
    private final String cardNumber;

    public OrigoMobileKey(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }
}
