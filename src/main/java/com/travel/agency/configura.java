/*
 * Activity where the user enters a name, email and phone and sends them to the server, with an
 * optional second request controlled by the news checkbox. onCreate restores that checkbox from
 * the MyPref preferences, fills the fields from the first database row, and wires three buttons.
 * The register button starts registerInBackground, which calls ServerUtilities.register and then
 * opens diversi when the name and email are not blank; if the box is ticked it also starts
 * Getlista, which POSTs struttura1, the email and the stored registration id to URL. Empty fields
 * are sent as vuoto, and stored vuoto values are shown as blank text.
 */
package com.travel.agency;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class configura extends Activity {
	/**
	 * Set to the reply text in Getlista.doInBackground once the response has been read.
	 */
	private String residuo;

	// GCM Registration key
	public static final String PROPERTY_REG_ID = "registration_id";  

	private static final String PROPERTY_APP_VERSION = "appVersion";
	private String URL;


	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();

	// Connection detector
	ConnectionDetector cd;
	int registrato;
	// UI elements
	EditText txtName;
	EditText txtEmail;
	EditText txtstruttura;
	EditText txtnumero;
	String number;

	// Register button
	Button btnRegister;
	Button cambia;
	Button btnsalta;
	ProgressDialog pDialog;
	public DatabaseHandler db;
	/**
	 * Set to 1 when the flow moves on to diversi; being static, it can be read without an
	 * instance.
	 */
	public static int confi;
	String nome;
	String email;
	String telefono="";
	String miomaceth;
	String miomacwlan;
	String idtelefono;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register); 
		// Runs right after setContentView so the news checkbox exists when its saved state is
		// applied.
		updatePreferencesData();

		URL="http://www.agency-server.example/applicazionetravel/salvanewsletter.php";
		idtelefono="";

		// Each is an empty string when the interface is absent or has no hardware address.
		miomacwlan = Utilsrete.getMACAddress("wlan0");
		miomaceth = Utilsrete.getMACAddress("eth0");


		txtName       = (EditText) findViewById(R.id.txtName);
		txtEmail      = (EditText) findViewById(R.id.txtEmail);
		txtnumero      = (EditText) findViewById(R.id.txtnumero);
		btnRegister    = (Button) findViewById(R.id.btnRegister);
		btnsalta = (Button) findViewById(R.id.btnsalta);
		cambia= (Button)  findViewById(R.id.cambia);
		cd = new ConnectionDetector(getApplicationContext());

		// Check if Internet present
		Boolean isInternetPresent = cd.isConnectingToInternet();
		if (!isInternetPresent)
		{
			// Internet Connection is not present
			alert.showAlertDialog(configura.this, "Errore connessione internet ","Connettersi ad internet per utilizzare il software", false);
			// Without a connection the buttons get no listeners and db stays null.
			return;
		}
		db = new DatabaseHandler(this); 
		registrato = db.getContactsCount();
		if (registrato>0 ){
			Contact contact = db.getreg(1);
			idtelefono = contact.getRegistrato();
			nome = contact.getNome();
			email = contact.getEmail();
			telefono = contact.getTelefono();
			// vuoto is what gets stored for an empty field, so it is shown here as blank text.
			if (telefono.equals("vuoto")){
				telefono="";
			}
			if (email.equals("vuoto")){
				email="";
			}
			if (nome.equals("vuoto")){
				nome="";
			}
			txtnumero.setText(telefono.toString());
			txtEmail.setText(email.toString());
			txtName.setText(nome.toString());
		}
		cambia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Apre la lista delle strutture
				Intent cambia = new Intent(getApplicationContext(), listapizzerie.class);
				startActivity(cambia);
				// finish removes this screen, so going back from the list does not return here.
				finish();   
			}
		});


		btnRegister.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Read EditText dat
				nome = txtName.getText().toString();
				// Each empty field becomes vuoto, the same value onCreate maps back to blank.
				if (nome.length()==0){
					nome = "vuoto";
				}
				email = txtEmail.getText().toString();
				if (email.length()==0){
					email = "vuoto";
				}
				number = txtnumero.getText().toString();
				if (number.length()==0){
					number = "vuoto";
				}



				System.out.println("prima");
				// The two tasks are started one after the other without waiting, so the two
				// requests run independently.
				new registerInBackground().execute();   //invio dei dati al server
				if (((CheckBox) findViewById(R.id.news)).isChecked()) {
					new Getlista().execute();   //iscrizione alla newsletter
				}


				System.out.println("dopo");


			}
		});
		btnsalta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(i);
			}
		});
	}

	public void savePreferencesData() {      
		SharedPreferences sp = getSharedPreferences("MyPref", MODE_PRIVATE);
		SharedPreferences.Editor Edit = sp.edit();
		// Stores 1 or 0 under NEWS, then reads it back so the checkbox matches what was saved.
		if(((CheckBox) findViewById(R.id.news)).isChecked()) {
			Edit.putString("NEWS", "1");
			Edit.commit();
		} else {
			Edit.putString("NEWS", "0");
			Edit.commit();
		}
		updatePreferencesData();
	}
	private void updatePreferencesData() {
		SharedPreferences sp1 = getSharedPreferences("MyPref", MODE_PRIVATE);
		String res0 = sp1.getString("NEWS", "0");
		CheckBox cb = (CheckBox) findViewById(R.id.news);
		// Any stored value other than 0 ticks the box; with nothing stored the default 0 leaves it
		// unticked.
		if (res0.equals("0")){
			cb.setChecked(false);
		}
		else{
			cb.setChecked(true);
		}

	}
	/**
	 * Get GCM_ID         required to send push notifications.
	 */
	private String getRegistrationId(Context context) {
		// The id is read from the preferences file named after the diversi class, not from MyPref;
		// an empty result means none was saved.
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i("AndroidHive GCM", "Registration not found.");
			return "";
		}
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		return registrationId;
	}

	/**
	 * @return Application's {@code SharedPreferences}.
	 */

	private SharedPreferences getGCMPreferences(Context context) {
		return getSharedPreferences(diversi.class.getSimpleName(), Context.MODE_PRIVATE);
	}
	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */




	private static int getAppVersion(Context context) {
		// A NameNotFoundException for the app's own package is rethrown as an unchecked exception.
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}


	/**
	 * Sending the Registration ID to your server over HTTP
	 */  

	private void sendRegistrationIdToBackend() {
		// Runs on the background thread of registerInBackground. The email reaches ServerUtilities
		// only when the news box is ticked; otherwise an empty string is passed in its place.
		String emailgoogle = email;
		txtnumero = (EditText) findViewById(R.id.txtnumero);
		// The phone is read again from the field, so an empty entry goes to the server as an empty
		// string, while the diversi extra carries number, which is vuoto in that case.
		telefono = txtnumero.getText().toString();

		if(((CheckBox) findViewById(R.id.news)).isChecked()) {
		}
		else {
			emailgoogle= "";
		} //deselected
		ServerUtilities.register(getApplicationContext(),     //MANDA AL SERVER I DATI
				nome,emailgoogle,telefono,"",variabili.struttura1, getRegistrationId(getApplicationContext()),"","");

		// The click handler already turned empty input into vuoto, so this test fails only when a
		// field holds nothing but spaces.
		if ((nome.trim().length() > 0) && (email.trim().length() > 0)){
			Intent i = new Intent(getApplicationContext(), diversi.class);
			i.putExtra("telefono", number);
			i.putExtra("name", nome);
			i.putExtra("email", email);
			confi =1;
			// Saving the checkbox state here keeps the stored preference in step with what was
			// just sent.
			savePreferencesData();
			startActivity(i);
			finish();

		}else{
			// user doesn't filled the form
		}


	}

	// Sends the registration data in background
	class registerInBackground extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Keeps the network call inside ServerUtilities.register off the UI thread.
			sendRegistrationIdToBackend();
			return "";   
		}

	}


	class Getlista extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(configura.this);
			pDialog.setMessage("Invio ordine . Attendere...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();	
			System.out.println("aaa");
		}
		@Override
		protected String doInBackground(String... args) {
			String regId = getRegistrationId(getApplicationContext());
			// Values are joined into the body as they are; struttura1 of 5, email vuoto and an
			// empty id give struttura=5&email=vuoto&regid=.
			String parameters ="struttura="+ variabili.struttura1 +"&email="+ email + "&regid="+ regId; 
			String urlString = URL;    

			URL url;
			HttpURLConnection urlConnection = null;
			StringBuffer response = new StringBuffer("");

			try {
				url = new URL(urlString);
				urlConnection = (HttpURLConnection) url.openConnection();

				if (parameters != null) {
					urlConnection.setDoOutput(true); 
					urlConnection.setRequestMethod("POST");
					// The declared length is the default-charset byte count, matching the
					// OutputStreamWriter that writes the body.
					urlConnection.setFixedLengthStreamingMode(parameters.getBytes().length);
					urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

					OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream()); 
					out.write(parameters);
					out.flush();


					BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()) );
					String temp;
					while ((temp = in.readLine()) != null) {
						response.append(temp);
					}
					// Reached only when the whole reply has been read; an earlier exception is
					// just printed.
					residuo = response.toString();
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
			return null; 

		}

		protected void onPostExecute(String unused) {
			residuo.toString();
			pDialog.dismiss();
		}


		/**
		 * Joins the stream's lines with no separator, dropping line breaks.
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
	}	
}
