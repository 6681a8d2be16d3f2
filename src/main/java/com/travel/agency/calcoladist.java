/*
 * Measures how far apart two map coordinates are on screen under the map's current projection,
 * giving pixels rather than ground distance.
 */
package com.travel.agency;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

public class calcoladist {
	private static Context mContext;
	
	public static double distanza(LatLng poly, LatLng posd, GoogleMap map) {		
        Projection proj = map.getProjection();
        Point coord1 = proj.toScreenLocation(poly);
        Point coord2 = proj.toScreenLocation(posd);

        double distx = (double) coord1.x - coord2.x;
        double disty = (double) coord1.y - coord2.y;
        // Euclidean distance of the screen points; (10,20) and (13,24) give sqrt(9+16) = 5.
        double dist= Math.sqrt((distx*distx)+(disty*disty));
        return dist;
    }	
	
}
