// Stand-in for the Openpath mobile access core (a device and Openpath's cloud, not to be had here):
// the answer to switchUser.
package com.openpath.mobileaccesscore;

public class OpenpathSwitchUserResponse {
}
