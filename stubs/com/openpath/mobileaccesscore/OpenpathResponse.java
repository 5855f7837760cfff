// Stand-in for the Openpath mobile access core (a device and Openpath's cloud, not to be had here):
// a response of the cloud.
package com.openpath.mobileaccesscore;

public class OpenpathResponse {
}
