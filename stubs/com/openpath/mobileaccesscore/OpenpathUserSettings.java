// Stand-in for the Openpath mobile access core (a device and Openpath's cloud, not to be had here):
// a user's settings.
package com.openpath.mobileaccesscore;

public class OpenpathUserSettings {
}
