/*
 * Shows the agency list. After a connectivity check, a background task downloads the agencies'
 * XML, and elementi turns each elemento into a map of the CHIAVI tags. The maps back a two-line
 * list of title and citta. A tap passes the map at that position to dettaglio, which adds the last
 * GPS fix and starts SingleMenuItemActivity. agenzie is filled only in onPostExecute, in the same
 * order as the adapter, so a list position indexes the matching map.
 */
package com.travel.agency;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lista agenzie: the agencies the server knows, by title and city; choosing one opens its detail.
 */
public class listapizzerie extends Activity {
	/**
	 * Tags copied from each elemento. A tag missing from an element is stored as an empty string,
	 * because XMLParser.getValue returns "" when it finds no match.
	 */
	static final String[] CHIAVI = { "title", "citta", "desc", "inizio", "fine", "thumb_url", "domicilio", "link", "tipo", "ordine", "cod", "lat", "lng" };
	ArrayList<HashMap<String, String>> agenzie = new ArrayList<HashMap<String, String>>();
	AlertDialogManager alert = new AlertDialogManager();
	ProgressDialog pDialog;
	/**
	 * Set by the background task and read in onPostExecute; null means the download failed.
	 */
	String xml;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listapizzerie);
		if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
			alert.showAlertDialog(listapizzerie.this, "Errore connessione internet ", "Connettersi ad internet per utilizzare il software", false);
			return;
		}
		ListView list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dettaglio(agenzie.get(position));
			}
		});
		new Getlista().execute();
	}

	void dettaglio(HashMap<String, String> a) {
		// Both coordinates stay -1 when the lookup throws, for example when there is no last GPS
		// fix (a null Location) or location permission is missing.
		String lat = "-1", lng = "-1";
		try {
			Location pos = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
			lat = String.valueOf(pos.getLatitude());
			lng = String.valueOf(pos.getLongitude());
		} catch (Exception e) {}
		Intent i = new Intent(getApplicationContext(), SingleMenuItemActivity.class);
		i.putExtra("titolo", a.get("title"));
		i.putExtra("descrizione", a.get("desc"));
		i.putExtra("inizio", a.get("inizio"));
		i.putExtra("fine", a.get("fine"));
		i.putExtra("img", a.get("thumb_url"));
		i.putExtra("domicilio", a.get("domicilio"));
		i.putExtra("citta", a.get("citta"));
		i.putExtra("link", a.get("link"));
		i.putExtra("tipo", a.get("tipo"));
		i.putExtra("ordine", a.get("ordine"));
		// The agency's code travels as the id extra, and its coordinates as latdest and lngdest,
		// which are kept apart from the user's lat and lng.
		i.putExtra("id", a.get("cod"));
		i.putExtra("lat", lat);
		i.putExtra("lng", lng);
		i.putExtra("latdest", a.get("lat"));
		i.putExtra("lngdest", a.get("lng"));
		startActivity(i);
	}

	/** One map per <elemento> of xml, holding the values of the given tags. */
	static ArrayList<HashMap<String, String>> elementi(String xml, String... chiavi) {
		XMLParser parser = new XMLParser();
		// getElementsByTagName finds elemento nodes at any depth in document order, and that order
		// becomes the list order.
		NodeList nl = parser.getDomElement(xml).getElementsByTagName("elemento");
		ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < nl.getLength(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			for (String chiave : chiavi) {
				// Every requested key is put for each element, so no map lacks a key; absent tags
				// map to "".
				map.put(chiave, parser.getValue((Element) nl.item(i), chiave));
			}
			lista.add(map);
		}
		return lista;
	}

	class Getlista extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			pDialog = new ProgressDialog(listapizzerie.this);
			pDialog.setMessage("Carico la Lista. Attendere...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			try {
				xml = new XMLParser().getXmlFromUrl("http://www.pizza-dati.example/applicazione/pizzerie.php");
			} catch (Exception e) {
				xml = null;
			}
			return null;
		}

		protected void onPostExecute(String unused) {
			pDialog.dismiss();
			if (xml == null) {
				Toast.makeText(getApplicationContext(), "Connessione persa o assente", Toast.LENGTH_LONG).show();
				return;
			}
			agenzie.addAll(elementi(xml, CHIAVI));
			((ListView) findViewById(R.id.list)).setAdapter(new SimpleAdapter(listapizzerie.this, agenzie,
					android.R.layout.simple_list_item_2, new String[] { "title", "citta" },
					new int[] { android.R.id.text1, android.R.id.text2 }));
		}
	}
}
