// Stand-in for the Openpath mobile access core (a device and Openpath's cloud, not to be had here):
// a user, known by its opal.
package com.openpath.mobileaccesscore.helium;

public class User {
    public String opal;

    public User(String opal) {
        this.opal = opal;
    }
}
