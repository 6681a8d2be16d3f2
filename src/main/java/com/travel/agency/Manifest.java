/*
 * Permission name constants, scoped to the app's package, for maps receiving and cloud-to-device
 * messaging.
 */
package com.travel.agency;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.travel.agency.permission.MAPS_RECEIVE";
        public static final String C2D_MESSAGE = "com.travel.agency.permission.C2D_MESSAGE";
    }
}
