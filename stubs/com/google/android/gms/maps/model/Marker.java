// Stand-in for Google's map marker (Play services): keeps its data and the info window view it got.
package com.google.android.gms.maps.model;

import android.view.View;
import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final String id, title, snippet;
    private final LatLng position;
    private View infoWindow;

    public Marker(GoogleMap map, String id, MarkerOptions o) {
        this.map = map;
        this.id = id;
        title = o.getTitle();
        snippet = o.getSnippet();
        position = o.getPosition();
    }

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getSnippet() { return snippet; }

    public LatLng getPosition() { return position; }

    public void showInfoWindow() {
        GoogleMap.InfoWindowAdapter a = map.getInfoWindowAdapter();
        if (a == null) return;
        infoWindow = a.getInfoWindow(this);
        if (infoWindow == null) infoWindow = a.getInfoContents(this);
    }

    /**
     * Play services has no such getter. This one returns the view that showInfoWindow got from the
     * adapter.
     */
    public View getInfoWindowView() { return infoWindow; }
}
