/*
 * Static load and save helpers for single values kept in the app's default SharedPreferences file.
 * Each pair reads and writes one fixed key, and each loader returns a fixed default when its key
 * is absent. Savers write with commit, which stores the value synchronously on the calling thread.
 * The class holds no state, so every call fetches the preferences again and any other user of the
 * default file sees the same values.
 */
package com.travel.agency;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class preferenze {
	/**
	 * Returns 0 when nothing has been saved; a value stored under "totpro" as another type makes
	 * getInt throw ClassCastException.
	 */
	public static int load_totpro(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getInt("totpro", 0);
	}

	/**
	 * Overwrites any earlier total; the write completes before the method returns.
	 */
	public static void save_totpro(int totpro, Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editore = settings.edit();
		editore.putInt("totpro", totpro);
		editore.commit();
	}

	/**
	 * Returns an empty string when no list has been saved.
	 */
	public static String load_lista(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getString("lista", "");
	}

	/**
	 * Stores the given category text under the key "lista", replacing any earlier value.
	 */
	public static void save_lista(String categoria, Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editore = settings.edit();
		editore.putString("lista", categoria);
		editore.commit();
	}

	/**
	 * Returns an empty string when no phone number has been saved.
	 */
	public static String load_telefono(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getString("telefono", "");
	}

	public static void save_telefono(String telefono, Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editore = settings.edit();
		editore.putString("telefono", telefono);
		editore.commit();
	}

	/**
	 * Returns an empty string when nothing has been saved under "reg".
	 */
	public static String load_reg(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getString("reg", "");
	}

	public static void save_reg(String reg, Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editore = settings.edit();
		editore.putString("reg", reg);
		editore.commit();
	}

	/**
	 * The text is stored whole under one key; an empty string comes back when none was saved.
	 */
	public static String load_xml(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getString("xml", "");
	}

	public static void save_xml(String xml, Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editore = settings.edit();
		editore.putString("xml", xml);
		editore.commit();
	}
	
	/**
	 * save_indi and save_indirizzo write different keys, "indirizzo" and "indirizzo1", so the two
	 * values are kept apart and each must be read with its own loader.
	 */
	public static void save_indi(String indirizzo, Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editore = settings.edit();
		editore.putString("indirizzo", indirizzo);
		editore.commit();
	}
	public static String load_indi(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getString("indirizzo", "");
	}
	public static void save_indirizzo(String indirizzo, Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editore = settings.edit();
		editore.putString("indirizzo1", indirizzo);
		editore.commit();
	}
	/**
	 * Reads "indirizzo1", the value written by save_indirizzo, not the one from save_indi.
	 */
	public static String load_indirizzo(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getString("indirizzo1", "");
	}
	public static void save_ver(String versione, Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editore = settings.edit();
		editore.putString("versione", versione);
		editore.commit();
	}
	/**
	 * Returns "0", not an empty string, when no version has been saved.
	 */
	public static String load_ver(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getString("versione", "0");
	}
	public static void save_titolo(String titolo, Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editore = settings.edit();
		editore.putString("titolo", titolo);
		editore.commit();
	}
	/**
	 * Returns "no" when no title has been saved.
	 */
	public static String load_titolo(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getString("titolo", "no");
	}
	/**
	 * Coordinates are kept as text under separate keys, so saving lat leaves the stored lng as it
	 * was.
	 */
	public static void save_lat(String lat, Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editore = settings.edit();
		editore.putString("lat", lat);
		editore.commit();
	}
	public static String load_lat(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getString("lat", "");
	}
	public static void save_lng(String lng, Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editore = settings.edit();
		editore.putString("lng", lng);
		editore.commit();
	}
	/**
	 * Returns an empty string when no longitude has been saved.
	 */
	public static String load_lng(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getString("lng", "");
	}
	public static void save_articolo(String art, Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editore = settings.edit();
		editore.putString("articolo", art);
		editore.commit();
	}
	/**
	 * Returns "-1" when no article has been saved.
	 */
	public static String load_articolo(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getString("articolo", "-1");
	}
	/**
	 * Stores the link under "face"; loadface returns "-1" when it is absent.
	 */
	public static void saveface(String link, Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editore = settings.edit();
		editore.putString("face", link);
		editore.commit();
	}
	public static String loadface(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getString("face", "-1");
	}
	/**
	 * Stores the link under "sito"; loadsito returns "-1" when it is absent.
	 */
	public static void savesito(String link, Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editore = settings.edit();
		editore.putString("sito", link);
		editore.commit();
	}
	public static String loadsito(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getString("sito", "-1");
	}
	/**
	 * The key is "newsl"; loadnl reads the same key and returns "-1" when it is absent.
	 */
	public static void savenl(String link, Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editore = settings.edit();
		editore.putString("newsl", link);
		editore.commit();
	}
	public static String loadnl(Context context) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getString("newsl", "-1");
	}
}
