/*
 * Assigns a map point to one of sixteen screen cells so that each cell is claimed at most once.
 * occupaQuadrante projects the point and two corners of the visible region to screen pixels, cuts
 * the screen into a 4 by 4 grid and tests the cells row by row, left to right, skipping any whose
 * flag in vari is already 1. The flags are static fields outside this class, so they persist
 * across calls, and this method only ever sets them.
 */
package com.travel.agency;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public class quadranti {
	private static Context mContext;

	// Splits the visible map into a 4x4 grid and marks the first free cell
	// holding the point; returns the result of the last cell test
	// (true when no cell was tested at all).
	public static boolean occupaQuadrante(LatLng latlng, GoogleMap googlemap, int posizione) {
	      boolean success =false;
	      boolean dentro;
	 // Screen pixel position of the point; a point outside the visible map projects outside every
	 // cell.
	 Point p=  googlemap.getProjection().toScreenLocation(latlng);
	        
	         VisibleRegion vr = googlemap.getProjection().getVisibleRegion();
	    	// farRight and nearLeft are the top-right and bottom-left corners, so o1.x serves as
	    	// the width and o2.y as the height.
	    	Point o1=googlemap.getProjection().toScreenLocation(vr.farRight);
	    	Point o2=googlemap.getProjection().toScreenLocation(vr.nearLeft);
	    	int q1= o1.x/4;
				int q2= o2.y/4;
				// For a 1080 by 1920 screen the columns start at 0, 270, 540 and 810 (1080/1.333
				// truncated from 810.2) and the rows at 0, 480, 960 and 1440; Rect.contains counts
				// left and top edges but not right and bottom ones, so x = 1080 falls in no cell.
				Rect rect00 = new Rect(0,0,q1,q2);
				Rect rect01 = new Rect(q1,0,o1.x/2, q2);
				Rect rect02 = new Rect(o1.x/2,0, (int)(o1.x/1.333), q2);
				Rect rect03 = new Rect((int) (o1.x/1.333),0, o1.x,  q2);
				
				Rect rect10 = new Rect(0, o2.y/4, o1.x/4,o2.y/2);
				Rect rect11 = new Rect(q1, o2.y/4, o1.x/2, o2.y/2);
				Rect rect12 = new Rect(o1.x/2, o2.y/4, (int)(o1.x/1.333),o2.y/2);
				Rect rect13 = new Rect((int)(o1.x/1.333), o2.y/4, o1.x, o2.y/2);
				
				Rect rect20 = new Rect( 0, o2.y/2,  (o1.x/4), (int)(o2.y/1.333));
				Rect rect21 = new Rect(q1, o2.y/2, o1.x/2, (int)(o2.y/1.333));
				Rect rect22 = new Rect(o1.x/2, o2.y/2,  (int)(o1.x/1.333),(int)(o2.y/1.333));
				Rect rect23 = new Rect( (int)(o1.x/1.333), o2.y/2, o1.x,(int)(o2.y/1.333));
				
				Rect rect30 = new Rect(0, (int)(o2.y/1.333), o1.x/4, o2.y);
				Rect rect31 = new Rect(q1, (int)(o2.y/1.333), o1.x/2, o2.y);
				Rect rect32 = new Rect(o1.x/2, (int)(o2.y/1.333), (int)(o1.x/1.333), o2.y);
				Rect rect33 = new Rect((int)(o1.x/1.333), (int)(o2.y/1.333), o1.x, o2.y);
				
			
				// The else branch assigns dentro so it is definitely set before the return even
				// when the first cell is already taken.
				if (vari.riempitor1 == 0) {
				dentro = rect00.contains(p.x, p.y);
				if (dentro) {   
					vari.riempitor1 = 1;
					success = true;
					}	
					
				} else {
					dentro = true;
				}
				// Each later test runs only while no cell has been claimed in this call, so one
				// call claims at most one cell.
				if (success== false && vari.riempitor2 == 0) {
				dentro = rect01.contains(p.x,p.y);
				if (dentro) {
					vari.riempitor2 = 1;
					success = true;
				}
				}
				if (success== false && vari.riempitor3 == 0) {
				dentro = rect02.contains(p.x, p.y);
				if (dentro) {
					vari.riempitor3 = 1;
					success = true;}
				}
				
				if (success== false && vari.riempitor4 == 0) {
					dentro = rect03.contains(p.x,p.y);
					if (dentro) {
						vari.riempitor4= 1;
						success = true;
					}
                 }
				if (success== false && vari.riempitor5 == 0) {
				dentro = rect10.contains(p.x, p.y);
				if (dentro) {   
					vari.riempitor5 = 1;
					success = true;
					}			
						}
				if (success== false && vari.riempitor6 == 0) {
				dentro = rect11.contains(p.x, p.y);
				if (dentro) {
					vari.riempitor6= 1;
					success = true;	
				}
			}
				if (success== false && vari.riempitor7 == 0) {
				dentro = rect12.contains(p.x, p.y);
				if (dentro) {
					vari.riempitor7 = 1;
					success = true;
				}
				}	
				if (success== false && vari.riempitor8 == 0) {
				dentro = rect13.contains(p.x, p.y);
				if (dentro) {
					vari.riempitor8= 1;
					success = true;
				}
				}
				if (success== false && vari.riempitor9 == 0) {
					dentro = rect20.contains(p.x, p.y);
					if (dentro) { 
						vari.riempitor9 = 1;
						success = true;
					}
					}
				if (success== false && vari.riempitor10 == 0) {
				dentro = rect21.contains(p.x, p.y);
				if (dentro) {
					vari.riempitor10 = 1;
					success = true;	
				}
					}
				if (success== false && vari.riempitor11 == 0) {
				dentro = rect22.contains(p.x, p.y);
				if (dentro) {	
					vari.riempitor11 = 1;
					success = true;
				}
				}
				if (success== false && vari.riempitor12 == 0) {
					dentro = rect23.contains(p.x, p.y);
					if (dentro) {	
						vari.riempitor12 = 1;
						success = true;
					} 
				}
				
				if (success== false && vari.riempitor13 == 0) {
				dentro = rect30.contains(p.x, p.y);
				if (dentro) {   
					vari.riempitor13 = 1;
					success = true;	
				}
				}
				if (success== false && vari.riempitor14 == 0) {
				dentro = rect31.contains(p.x, p.y);
				if (dentro) { 
					vari.riempitor14 = 1;
					success = true;	
				}
				}
				if (success== false && vari.riempitor15 == 0) {
				dentro = rect32.contains(p.x, p.y);
				if (dentro) {  
					vari.riempitor15 = 1;
					success = true;	
				}
				}
				// The last cell does not set success, as no test follows it.
				if (success== false && vari.riempitor16 == 0) {
				dentro = rect33.contains(p.x, p.y);
				if (dentro) {  
					vari.riempitor16 = 1;
				}
				}
             return dentro;
            
	}
	

}
