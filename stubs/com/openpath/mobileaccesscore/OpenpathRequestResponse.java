// Stand-in for the Openpath mobile access core (a device and Openpath's cloud, not to be had here):
// the cloud's answer to a request such as an unlock.
package com.openpath.mobileaccesscore;

public class OpenpathRequestResponse extends OpenpathResponse {
}
