// Stand-in for Google's map client (Play services): keeps state, draws nothing.
package com.google.android.gms.maps;

import android.view.View;
import com.google.android.gms.maps.model.*;
import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final SupportMapFragment fragment;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings ui = new UiSettings();
    private int nextId;
    private InfoWindowAdapter adapter;
    private OnCameraChangeListener cameraListener;

    GoogleMap(SupportMapFragment fragment) { this.fragment = fragment; }

    public Projection getProjection() {
        View v = fragment.getView();
        return v == null ? new Projection(camera, 0, 0) : new Projection(camera, v.getWidth(), v.getHeight());
    }

    public void moveCamera(CameraUpdate u) {
        camera = new CameraPosition(u.target != null ? u.target : camera.target, u.zoom != null ? u.zoom : camera.zoom);
        if (cameraListener != null) cameraListener.onCameraChange(camera);
    }

    /**
     * Jumps at once, unlike Play services, which animates the move.
     */
    public void animateCamera(CameraUpdate u) { moveCamera(u); }

    public CameraPosition getCameraPosition() { return camera; }

    public void clear() { markers.clear(); polylines.clear(); }

    /**
     * Ignored here. Play services throws SecurityException when location permission is missing.
     */
    public void setMyLocationEnabled(boolean enabled) {}

    public void setTrafficEnabled(boolean enabled) {}

    public UiSettings getUiSettings() { return ui; }

    public void setInfoWindowAdapter(InfoWindowAdapter a) { adapter = a; }

    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraListener = l; }

    public Marker addMarker(MarkerOptions o) {
        Marker m = new Marker(this, "m" + nextId++, o);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions o) {
        Polyline p = new Polyline(o.getPoints());
        polylines.add(p);
        return p;
    }

    public List<Marker> getMarkers() { return markers; }

    public List<Polyline> getPolylines() { return polylines; }

    public InfoWindowAdapter getInfoWindowAdapter() { return adapter; }
}
