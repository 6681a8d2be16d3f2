// Stand-in for Google's marker options (Play services).
package com.google.android.gms.maps.model;

/**
 * Keeps only position, title and snippet, unlike Play services' MarkerOptions, which also takes
 * icon and anchor settings.
 */
public final class MarkerOptions {
    private LatLng position;
    private String title, snippet;

    public MarkerOptions position(LatLng p) { position = p; return this; }

    public MarkerOptions title(String t) { title = t; return this; }

    public MarkerOptions snippet(String s) { snippet = s; return this; }

    public LatLng getPosition() { return position; }

    public String getTitle() { return title; }

    public String getSnippet() { return snippet; }
}
