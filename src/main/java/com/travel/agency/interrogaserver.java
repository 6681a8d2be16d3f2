/*
 * Posts the evento extra together with the shared variabili.struttura1 to the server on a
 * background task, then puts the reply into the risposta text view.
 */
package com.travel.agency;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Asks interrogaserver.php about the extra evento for the agency and shows the answer.
 */
public class interrogaserver extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interrogaserver);
		new Getlista().execute(getIntent().getStringExtra("evento"));
	}

	class Getlista extends AsyncTask<String, String, String> {
		protected String doInBackground(String... args) {
			return ServerUtilities.post("http://www.agency-server.example/applicazionetravel/interrogaserver.php",
					"evento", args[0], "idpizza", variabili.struttura1);
		}

		/**
		 * Each nnn in the reply becomes a newline. A failed post returns an empty string, so the
		 * view is left blank.
		 */
		protected void onPostExecute(String risposta) {
			((TextView) findViewById(R.id.risposta)).setText(risposta.replace("nnn", "\n"));
		}
	}
}
