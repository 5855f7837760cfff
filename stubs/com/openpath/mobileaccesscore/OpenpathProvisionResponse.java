// Stand-in for the Openpath mobile access core (a device and Openpath's cloud, not to be had here):
// the answer to provision: the new user, or the error that refused the invitation.
package com.openpath.mobileaccesscore;

import com.openpath.mobileaccesscore.helium.User;

public class OpenpathProvisionResponse extends OpenpathResponse {
    public String error;
    public User user;
}
