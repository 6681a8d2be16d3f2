package com.travel.agency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: the home when a contact row is stored, else the agency list.
 */
public class avvio extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DatabaseHandler db = new DatabaseHandler(this);
		boolean registrato = db.getContactsCount() > 0;
		db.close();
		startActivity(new Intent(getApplicationContext(), registrato ? MainActivity.class : listapizzerie.class));
		finish();
	}
}
