/*
 * Stores contacts in one SQLite table of the database agenzia at schema version 1, and creates the
 * table on first open. valori turns a Contact into column values for inserts and full updates.
 * getreg builds a Contact from columns by position, so the column order in onCreate must match the
 * parameter order of the seven-argument Contact constructor.
 */
package com.travel.agency;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One table of contacts; SQLite gives the ids, so the first row is 1.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	private static final String TABELLA = "contatti";

	public DatabaseHandler(Context context) {
		super(context, "agenzia", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABELLA + " (id INTEGER PRIMARY KEY AUTOINCREMENT, nome TEXT, email TEXT,"
				+ " telefono TEXT, indirizzo TEXT, struttura TEXT, registrato TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Leaves out id, so inserts get an autoincremented id and updates keep the row's own id.
	 */
	private static ContentValues valori(Contact c) {
		ContentValues v = new ContentValues();
		v.put("nome", c.getNome());
		v.put("email", c.getEmail());
		v.put("telefono", c.getTelefono());
		v.put("indirizzo", c.getIndirizzo());
		v.put("struttura", c.getStruttura());
		v.put("registrato", c.getRegistrato());
		return v;
	}

	public void addreg(Contact contact) {
		getWritableDatabase().insert(TABELLA, null, valori(contact));
	}

	public Contact getreg(int id) {
		Cursor c = getReadableDatabase().query(TABELLA, null, "id = ?", new String[] { String.valueOf(id) }, null, null, null);
		try {
			// An id with no row gives null rather than an exception.
			if (!c.moveToFirst()) return null;
			// The query asks for all columns, so positions 0 to 6 are id, nome, email, telefono,
			// indirizzo, struttura and registrato, as in CREATE TABLE.
			return new Contact(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6));
		} finally {
			c.close();
		}
	}

	/**
	 * avvio reads a count above zero as meaning a contact is stored.
	 */
	public int getContactsCount() {
		Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABELLA, null);
		try {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			c.close();
		}
	}

	public int updateContactreg(int id, Contact contact) {
		// Overwrites every column but id with the contact's values, nulls included. Returns the
		// number of rows changed, which is 0 when no row has that id.
		return getWritableDatabase().update(TABELLA, valori(contact), "id = ?", new String[] { String.valueOf(id) });
	}

	/** Writes only the struttura of row id. */
	public int updateContactreg1(int id, Contact contact) {
		ContentValues v = new ContentValues();
		v.put("struttura", contact.getStruttura());
		return getWritableDatabase().update(TABELLA, v, "id = ?", new String[] { String.valueOf(id) });
	}
}
