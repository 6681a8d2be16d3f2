// Stand-in for Google's map polyline (Play services): keeps its points.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;

    public Polyline(List<LatLng> points) { this.points = new ArrayList<LatLng>(points); }

    public List<LatLng> getPoints() { return points; }
}
