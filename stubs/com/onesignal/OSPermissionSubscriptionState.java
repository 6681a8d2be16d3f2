// Stand-in for OneSignal's permission/subscription state.
package com.onesignal;

public class OSPermissionSubscriptionState {
    public OSSubscriptionState getSubscriptionStatus() { return new OSSubscriptionState(); }
}
