// Stand-in for the Openpath mobile access core (a device and Openpath's cloud, not to be had here):
// an item a user may unlock, such as a door, with its id and name.
package com.openpath.mobileaccesscore;

public class OpenpathItem {
    public int id;
    public String name;

    public OpenpathItem(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
