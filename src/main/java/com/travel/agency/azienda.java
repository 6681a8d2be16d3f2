/*
 * Activity that shows the details for the stored struttura value, along with its image. onCreate
 * checks connectivity, reads struttura from the first database row, then starts Getlista, which
 * POSTs that value and gathers the reply in residuo. Getlista's onPostExecute splits the reply
 * into fields, fills the text views and the indirizzo, lat and lng used by gmap, then starts
 * connessionesingolo, which downloads the image named in img and writes it to external storage.
 * Both tasks use the single pDialog field, each replacing it with its own dialog, so the first has
 * to be dismissed before the second starts.
 */
package com.travel.agency;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

@SuppressLint("NewApi")
public class azienda extends Activity {
	String struttura;
	ConnectionDetector cd;
	ProgressDialog pDialog;
	String URL = "";
	/**
	 * Collects the reply across readLine calls; each line is appended without its line break.
	 */
	StringBuilder residuo = new StringBuilder();
	AlertDialogManager alert = new AlertDialogManager();
	public DatabaseHandler db;
	Bitmap bm;
	/**
	 * img, indirizzo, lat and lng stay null until Getlista.onPostExecute fills them from the
	 * reply, so gmap before then passes null extras.
	 */
	String img; 
	String indirizzo;
	BufferedInputStream bis;
	String lat;
	String lng;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.azienda);
		cd = new ConnectionDetector(getApplicationContext());

		Boolean isInternetPresent = cd.isConnectingToInternet();
		if (!isInternetPresent)
		{
			alert.showAlertDialog(azienda.this, "Errore connessione internet ","Connettersi ad internet per utilizzare il software", false);
			// Without a connection nothing else is set up: db stays null and no request is made.
			return;
		}
		db = new DatabaseHandler(this);

		int registrato = db.getContactsCount();
		if (registrato>0){
			struttura = db.getreg(1).getStruttura();	
			// A stored struttura of 0 sets variabili.errore and starts MainActivity, yet this
			// method still goes on to send the request.
			if (struttura.equals("0")){
				variabili.errore=1;
				Intent i = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(i);
			}
		}

		URL="http://www.agency-server.example/applicazionetravel/preferita.php";
		new Getlista().execute();    //connessione al server per scaricare la lista dati


	}
	public void gmap(View view){
		Intent inas = new Intent(getApplicationContext(), mappa1.class);
		inas.putExtra("indirizzo", indirizzo);
		inas.putExtra("lat", lat);
		inas.putExtra("lng", lng);
		startActivity(inas);

	}
	public void ipage(View view){
		Intent inas = new Intent(getApplicationContext(), interrogaserver.class);
		inas.putExtra("evento", "ipage");
		startActivity(inas);
		
	}
	public void iweb(View view){
		String linksito = preferenze.loadsito(getApplicationContext());
		if (linksito.length()>7) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linksito)));
		}
	}
	public void home(View view){
		Intent inas = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(inas);
	}
	public void fpage(View view){
		String linkface = preferenze.loadface(getApplicationContext());
		// Same length rule as iweb, applied to the link from loadface.
		if (linkface.length()>7) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkface)));
		}
	}

	/**
	 * Joins the lines of the stream with no separator, so line breaks are lost.
	 */
	private StringBuilder inputStreamToString(InputStream is) throws IOException {
		String rLine = "";
		StringBuilder answer = new StringBuilder();
		BufferedReader rd = new BufferedReader
				(new InputStreamReader(is));

		while ((rLine = rd.readLine()) != null) {
			answer.append(rLine);
		}  
		return answer;



	}

	//caricamento asincrono dei dati oppure caricamento > salvataggio  > carica
	class connessionesingolo extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(azienda.this);
			pDialog.setMessage("Carico Immagine. Attendere...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();	
		}

		@Override
		protected String doInBackground(String... args) {
			URL imageUrl=null;
			try {
				// When the URL is malformed or the download fails, the exception is only printed
				// and bm keeps its earlier value, null on first use, which onPostExecute turns
				// into the placeholder.
				imageUrl = new URL(img);
				URLConnection ucon = imageUrl.openConnection();
				ucon.connect();
				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				bm = BitmapFactory.decodeStream(bis);
				bis.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}


			return null; 

		}

		/**
		 * Writes the logo to external storage as travelagency/<struttura>.jpg with JPEG quality
		 * 85. A failed download shows the placeholder and saves nothing.
		 */
		protected void onPostExecute(String file_url) {
			//salviamo il file in locale
			ImageView logo = (ImageView) findViewById(R.id.logoaz);
			logo.setImageBitmap(bm);
			if (bm == null) {
				logo.setImageDrawable(getResources().getDrawable(R.drawable.noimage_g));
				pDialog.dismiss();
				return;
			}
			String path = Environment.getExternalStorageDirectory().toString();
			OutputStream fOutputStream = null;
			File dir = new File(path+"/travelagency/");
			// If the folder can't be made, opening the file below fails and the dialog is closed
			// without saving.
			dir.mkdirs();
			File file = new File(dir, struttura+".jpg");
			try {
				fOutputStream = new FileOutputStream(file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				pDialog.dismiss();
				return;
			}
			bm.compress(Bitmap.CompressFormat.JPEG, 85, fOutputStream); 

			try {
				fOutputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// An img of 23 characters or fewer still shows the placeholder, after the bitmap has
			// already been written.
			if (img.length()<=23){
				ImageView r = (ImageView)findViewById(R.id.logoaz);
				r.setImageDrawable(getResources().getDrawable(R.drawable.noimage_g));
			}
			pDialog.dismiss();  		

		}	

	}	//fine connessione asincrona

	//caricamento asincrono dei dati
	class Getlista extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(azienda.this);
			pDialog.setMessage("Carico i dati . Attendere...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();	
		}
		@Override
		protected String doInBackground(String... args) {

			String urlString = URL;    
			// struttura is the value read in onCreate; it goes as a form-encoded POST body.
			String parameters ="idpizza="+ struttura;
			URL url;
			HttpURLConnection urlConnection = null;
			StringBuffer response = new StringBuffer("");

			try {
				url = new URL(urlString);
				urlConnection = (HttpURLConnection) url.openConnection();

				if (parameters != null) {
					urlConnection.setDoOutput(true); 
					urlConnection.setRequestMethod("POST");
					// The declared length is the default-charset byte count, the same charset the
					// OutputStreamWriter below writes with, so the two agree; idpizza=12, for
					// example, is 10 bytes.
					urlConnection.setFixedLengthStreamingMode(parameters.getBytes().length);
					urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

					OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream()); 
					out.write(parameters);
					out.flush();


					BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()) );

					String temp;
					while ((temp = in.readLine()) != null) {
						residuo.append(temp);
					}
					out.close();
					in.close();



				} 
			} 
			catch (MalformedURLException e) {
				e.printStackTrace();
			} 
			catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Errors are only printed; a request that returns nothing leaves residuo empty, which
			// onPostExecute reports with a toast.
			return null; 

		}

		@Override
		protected void onPostExecute(String unused) {
			String pizzeria ="";
			String Naz="";
			String info="";
			String email="";
			String descrizione ="";
			String tipo ="";
			String sottotipo ="";
			String shouldbe = "0--0--0--0 0--0--0--0--0--0--0--0--0" ;

			// A reply exactly equal to shouldbe sets variabili.errore and returns to MainActivity
			// instead of showing data.
			if (residuo.toString().equals(shouldbe))
			{
				variabili.errore=1;
				Intent i = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(i);
				return;
			}
			if (residuo.length() == 0) {	//nessuna risposta dal server
				pDialog.dismiss();
				Toast.makeText(getApplicationContext(), "Connessione persa o assente", Toast.LENGTH_LONG).show();
				return;
			}
			//campi della risposta separati da "--"
			String tags[] = residuo.toString().split("--");
			// The reply needs at least twelve fields and index 10 is skipped; for
			// a--b--c--d--e--f--g--h--i--j--k--l, img is b, indirizzo is e, lat is i, lng is j and
			// descrizione is l.
			pizzeria = tags[0];
			img = tags[1];
			Naz = tags[2];
			info = tags[3];
			indirizzo = tags[4];
			email = tags[5];
			tipo = tags[6];
			sottotipo = tags[7];
			lat = tags[8];
			lng = tags[9];
			descrizione = tags[11];	
			// Each nnn in the description becomes a newline before display.
			descrizione = descrizione.replace("nnn", "\n");

			String text;
			Charset UTF8_CHARSET;
			UTF8_CHARSET = Charset.forName("UTF-8");

			// Encodes the text with the platform default charset, then decodes those bytes as
			// UTF-8.
			text = new String(descrizione.getBytes(), UTF8_CHARSET);	        


			TextView tPizzeria = (TextView) findViewById(R.id.textView1);
			TextView tIndirizzo = (TextView) findViewById(R.id.indirizz);
			TextView tInfo = (TextView) findViewById(R.id.textView5);
			TextView tEmail = (TextView) findViewById(R.id.email);
			TextView tDescrizione = (TextView) findViewById(R.id.textView51);

			tPizzeria.setText(pizzeria);
			tIndirizzo.setText(indirizzo);
			tInfo.setText(info);
			tEmail.setText(email);
			tDescrizione.setText(text);

			pDialog.dismiss();

			// Started only after pDialog is dismissed, because connessionesingolo replaces pDialog
			// with a dialog of its own.
			new connessionesingolo().execute();    //scarica e salva il logo
		}


	}	
}
