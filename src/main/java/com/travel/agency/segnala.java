/*
 * Sends a report to the server. invia, the button handler, rejects blank text with a toast.
 * Otherwise it posts the text together with variabili.struttura1 on a background task and shows
 * the server's reply in a toast.
 */
package com.travel.agency;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * A report to the agency: the text goes to segnala.php and the reply shows in a Toast.
 */
public class segnala extends Activity {
	AlertDialogManager alert = new AlertDialogManager();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.segnala);
		if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
			// The screen does not return here, so the form stays usable; a post made offline comes
			// back empty.
			alert.showAlertDialog(segnala.this, "Errore connessione internet ", "Connettersi ad internet per utilizzare il software", false);
		}
	}

	public void invia(View view) {
		String testo = ((EditText) findViewById(R.id.testo)).getText().toString();
		// trim makes text of only spaces count as missing.
		if (testo.trim().equals("")) {
			Toast.makeText(getApplicationContext(), "Testo Mancante", Toast.LENGTH_LONG).show();
			return;
		}
		new Getlista().execute(testo);
	}

	class Getlista extends AsyncTask<String, String, String> {
		protected String doInBackground(String... args) {
			return ServerUtilities.post("http://www.agency-server.example/applicazionetravel/segnala.php",
					"struttura", variabili.struttura1, "testo", args[0]);
		}

		protected void onPostExecute(String risposta) {
			// A failed post gives an empty reply, so the toast is blank.
			Toast.makeText(getApplicationContext(), risposta, Toast.LENGTH_LONG).show();
		}
	}
}
