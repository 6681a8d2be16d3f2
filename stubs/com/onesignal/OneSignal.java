// Stand-in for the OneSignal push client: this device is never subscribed.
package com.onesignal;

public final class OneSignal {
    public static OSPermissionSubscriptionState getPermissionSubscriptionState() { return new OSPermissionSubscriptionState(); }
}
