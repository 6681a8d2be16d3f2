// Stand-in for Google's polyline options (Play services).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions add(LatLng... p) { points.addAll(Arrays.asList(p)); return this; }

    public PolylineOptions addAll(Iterable<LatLng> p) {
        for (LatLng l : p) points.add(l);
        return this;
    }

    /**
     * Width and color are dropped here, while Play services keeps them.
     */
    public PolylineOptions width(float w) { return this; }

    public PolylineOptions color(int c) { return this; }

    public List<LatLng> getPoints() { return points; }
}
