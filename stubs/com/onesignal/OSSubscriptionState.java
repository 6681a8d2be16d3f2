// Stand-in for OneSignal's subscription state: no user id, the device is not subscribed.
package com.onesignal;

public class OSSubscriptionState {
    public String getUserId() { return null; }
}
