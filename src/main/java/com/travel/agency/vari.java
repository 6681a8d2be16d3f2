package com.travel.agency;

/**
 * The 16 cells that quadranti fills on the map, and the tipo of the last reset.
 */
public class vari {
	public static int riempitor1, riempitor2, riempitor3, riempitor4, riempitor5, riempitor6, riempitor7, riempitor8,
			riempitor9, riempitor10, riempitor11, riempitor12, riempitor13, riempitor14, riempitor15, riempitor16;
	public static String tipop;
}
