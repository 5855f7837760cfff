// Stand-in for the Openpath mobile access core (a device and Openpath's cloud, not to be had here):
// the order in which the app shows an item.
package com.openpath.mobileaccesscore;

public class OpenpathOrderingItem {
}
