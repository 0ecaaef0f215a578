// Stand-in for Firebase's com.google.firebase.iid.InstanceIdResult (Firebase can't be had here): the device's token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
