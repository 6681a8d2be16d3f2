/*
 * Lists the photos of the agency named by the struttura extra. After a connectivity check, a
 * background task downloads the photo XML. listapizzerie.elementi turns each elemento into a map
 * of title and thumb_url, and a SimpleAdapter shows the maps, with a view binder that passes image
 * views to LazyAdapter.caricaImmagine.
 */
package com.travel.agency;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;


/**
 * The agency's photo gallery: each photo with its title.
 */
public class listafoto extends Activity {
	ArrayList<HashMap<String, String>> foto = new ArrayList<HashMap<String, String>>();
	AlertDialogManager alert = new AlertDialogManager();
	ProgressDialog pDialog;
	/**
	 * Written by doInBackground and read by onPostExecute on the main thread; null marks a failed
	 * download.
	 */
	String xml;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listafoto);
		if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
			alert.showAlertDialog(listafoto.this, "Errore connessione internet ", "Connettersi ad internet per utilizzare il software", false);
			// Without a network nothing is requested, so the list stays empty.
			return;
		}
		new Getlista().execute("http://www.agency-host.example/applicazionetravel/listafoto.php?idstr=" + getIntent().getStringExtra("struttura"));
	}

	class Getlista extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			pDialog = new ProgressDialog(listafoto.this);
			pDialog.setMessage("Carico le foto. Attendere...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			try {
				xml = new XMLParser().getXmlFromUrl(args[0]);
			} catch (Exception e) {
				xml = null;
			}
			// The download result is passed back through the xml field, not through the task's
			// result.
			return null;
		}

		protected void onPostExecute(String unused) {
			pDialog.dismiss();
			if (xml == null) {
				Toast.makeText(getApplicationContext(), "Connessione persa o assente", Toast.LENGTH_LONG).show();
				return;
			}
			foto.addAll(listapizzerie.elementi(xml, "title", "thumb_url"));
			SimpleAdapter adapter = new SimpleAdapter(listafoto.this, foto, R.layout.riga_foto,
					new String[] { "title", "thumb_url" }, new int[] { R.id.title, R.id.foto });
			adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
				public boolean setViewValue(View view, Object data, String text) {
					// Returning false lets SimpleAdapter fill the title text itself. For the
					// ImageView, text is the thumb_url value, and returning true stops the default
					// binding, which would treat that string as a resource or URI.
					if (!(view instanceof ImageView)) return false;
					LazyAdapter.caricaImmagine((ImageView) view, text);
					return true;
				}
			});
			((ListView) findViewById(R.id.list)).setAdapter(adapter);
		}
	}
}
