// Stand-in for Google's visible map region (Play services): only the two corners the app reads.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLng farRight, nearLeft;

    public VisibleRegion(LatLng farRight, LatLng nearLeft) {
        this.farRight = farRight;
        this.nearLeft = nearLeft;
    }
}
