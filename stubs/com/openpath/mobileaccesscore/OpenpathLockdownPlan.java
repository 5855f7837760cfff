// Stand-in for the Openpath mobile access core (a device and Openpath's cloud, not to be had here):
// a lockdown plan of a site.
package com.openpath.mobileaccesscore;

public class OpenpathLockdownPlan {
}
