// Stand-in for the Openpath mobile access core (a device and Openpath's cloud, not to be had here):
// whether the phone's location service is usable.
package com.openpath.mobileaccesscore;

public enum OpenpathLocationStatus {
    ON,
    OFF
}
