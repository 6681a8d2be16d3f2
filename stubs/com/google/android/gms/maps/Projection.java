// Stand-in for Google's map projection (Play services): Web Mercator around the camera target.
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {
    private final double size, cx, cy;
    private final int width, height;

    Projection(CameraPosition c, int width, int height) {
        this.width = width;
        this.height = height;
        size = 256 * Math.pow(2, c.zoom);
        cx = worldX(c.target.longitude);
        cy = worldY(c.target.latitude);
    }

    private double worldX(double lng) { return (lng + 180) / 360 * size; }

    private double worldY(double lat) {
        double s = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(worldX(p.longitude) - cx + width / 2.0),
                (int) Math.round(worldY(p.latitude) - cy + height / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        double x = p.x - width / 2.0 + cx, y = p.y - height / 2.0 + cy;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size)))), x / size * 360 - 180);
    }

    /**
     * Fills only farRight and nearLeft. Play services also gives nearRight, farLeft and
     * latLngBounds.
     */
    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(fromScreenLocation(new Point(width, 0)), fromScreenLocation(new Point(0, height)));
    }
}
