/*
 * Static fields shared by the screens for the life of the process; interrogaserver and segnala
 * send struttura1 as the agency in their posts.
 */
package com.travel.agency;

/**
 * Values that the screens share.
 */
public class variabili {
	public static String txttitolo, txttesto, txtimg, link, idoff, struttura, struttura1, telefono, tele, lista;
	public static String xml = "";
	public static String notifica = "0";
	public static int errore, indice, totpro;
	public static String[] titolobanner = new String[100], databanner = new String[100], linkbanner = new String[100];
}
