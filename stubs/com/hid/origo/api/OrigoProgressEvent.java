// Stand-in for the HID Origo mobile keys SDK (a device and HID's server, not to be had here):
// a step of an endpoint transaction.
package com.hid.origo.api;

public class OrigoProgressEvent {
}
