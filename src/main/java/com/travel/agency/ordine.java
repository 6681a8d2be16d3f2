/*
 * Collects a booking request for a trip and posts it as a URL-encoded form to a fixed URL.
 * onCreate reads the trip id, title and struttura from the launching Intent and prefills name,
 * email and phone from the first stored contact. spedisci checks that five fields are filled and
 * only then starts Getlista. Getlista shows a progress dialog, sends the form on a background
 * thread and stores the reply in residuo, which onPostExecute reads to choose between a failure
 * toast and opening MainActivity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

public class ordine extends Activity {



	private TextView txtnome;
	private TextView txtnum;
	private TextView txtemail;
	private TextView txtind;	
	private TextView txteta;
	private TextView txtnot;
	
	String URL;
	String nome;
	String email;
	 String telefono;
	 String cellulare;
	 /**
	  * Holds the server reply with all its lines joined; it is assigned only after the whole reply
	  * has been read, so it stays null while no reply has arrived.
	  */
	 String residuo;
	 String indirizzo;
	 String eta;
	 String struttura;
	 String riga;
	 String dec;
	 String umon;
	 String uvol;
	 String annotazioni;
	 Double tot;
	 Double prezzo;
	 private String titolo;
	 String alt;
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public DatabaseHandler db;
	 String regId;
     ProgressDialog pDialog;
     /**
      * The "id" extra; it reaches the server only inside the detail text built in doInBackground.
      */
     String valore;

	   @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	      
	        // Getlista replaces this with the OneSignal user id before sending, so the value read
	        // from preferences here is never the one posted.
	        regId = getRegistrationId(getApplicationContext());
	        tot=0.0;
	        setContentView(R.layout.ordine);
			Intent j=getIntent();
		    Bundle reg=j.getExtras();
		    // Each extra is cast to String, so a value of another type fails with
		    // ClassCastException and a missing one gives null.
		    valore = (String) reg.get("id");
		    titolo= (String) reg.get("titolo");
		    struttura= (String) reg.get("struttura");
		  
		    riga= " "+titolo;
		    URL="https://www.agenzia.example/applicazionetravel/ordine.php";
			db = new DatabaseHandler(this);
			   
	   // Getlista reads the form through these fields, not through findViewById. They are
	   // prefilled only when the local database holds at least one contact.
			 txtnome= (TextView)findViewById(R.id.txtName);
			 txtnum=(TextView)findViewById(R.id.txtnumero);
			 txtemail=(TextView)findViewById(R.id.txtEmail);
			  txtind=(TextView)findViewById(R.id.txtindirizzo);
			  txteta=(TextView)findViewById(R.id.txteta);
				txtnot=(TextView)findViewById(R.id.txtnote);
	   if (db.getContactsCount() > 0) {
	    	
			// Always reads the record with id 1; marker values are blanked so the user sees an
			// empty field instead of the marker text.
			Contact user=db.getreg(1);
			 nome=user.getNome();
			 email=user.getEmail();
			 telefono=user.getTelefono();
	// "vuoto" marks an empty value in the local database
	if(telefono.equals("vuoto")){
		telefono="";
	}if(email.equals("vuoto")){
		email="";
	}if(nome.equals("vuoto")){
		nome="";
	}
	    txtnum.setText(telefono.toString());
	    txtemail.setText(email.toString());
	    txtnome.setText(nome.toString());
	   			         }
	    }
	      
	    /**
	     * Takes a View so it can serve as an onClick handler; it reads all six fields afresh and
	     * validates five of them.
	     */
	    public void spedisci(View view) { 
	    	 // A failed check only clears ok, so in one pass every missing field gets its own
	    	 // toast instead of stopping at the first.
	    	 int ok =1;
	    	 TextView campoNome=(TextView)
	    			  findViewById(R.id.txtName);
	    	 TextView campoNumero=(TextView)
	    			  findViewById(R.id.txtnumero);
		       		    TextView campoEmail=(TextView)
		               			findViewById(R.id.txtEmail);
		               	  TextView campoIndirizzo=(TextView)
		               			findViewById(R.id.txtindirizzo);
		               	TextView campoNote=(TextView)
		               			findViewById(R.id.txtnote);
		               	  TextView campoEta=(TextView)
		               			findViewById(R.id.txteta);
	      nome=	campoNome.getText().toString();
	      email=	campoEmail.getText().toString();
	      telefono=	campoNumero.getText().toString();
	      indirizzo=	campoIndirizzo.getText().toString();
		  annotazioni=	campoNote.getText().toString();		      			
	      eta=	campoEta.getText().toString();
	  // Checks compare with "" only, so a field holding just spaces passes.
	  if(email.equals("")){
          Toast.makeText(getApplicationContext(), "Email Mancante", Toast.LENGTH_LONG).show();
              ok=0;
          }   
		  // The indirizzo field holds the number of people, as this toast and the detail text sent
		  // to the server show; annotazioni is not checked.
		  if(indirizzo.equals("")){
	          Toast.makeText(getApplicationContext(), "Numero persone Mancante", Toast.LENGTH_LONG).show();
	              ok=0;
	          } 
		  if(eta.equals("")){
	          Toast.makeText(getApplicationContext(), "Et\u00e0 partecipanti Mancante", Toast.LENGTH_LONG).show();
	              ok=0;
	          } 
      if(nome.equals("")){
          Toast.makeText(getApplicationContext(), "Nome Mancante", Toast.LENGTH_LONG).show();
            ok=0;
          } 
      if(telefono.equals("")){
          Toast.makeText(getApplicationContext(), "Telefono Mancante", Toast.LENGTH_LONG).show();
              ok=0;
          } 
          // Getlista reads the fields again itself, so it sends the form content as it is when the
          // task runs.
          if (ok == 1) {
	    	new Getlista().execute();
	    	}
	    	 }
	     
	    
	
	
	
	/**
	 * Posts the order off the main thread. The server reply is kept in residuo, not returned;
	 * residuo stays null when the request fails.
	 */
	class Getlista extends AsyncTask<String, String, String> {
	       
		
	   	@Override
		protected void onPreExecute() {
	    		super.onPreExecute();
				
			
	            // No cancel listener is set, so closing the dialog leaves the request running.
	            pDialog = new ProgressDialog(ordine.this);
	    		
	            pDialog.setMessage( "Invio ordine . Attendere...");
	            pDialog.setIndeterminate(false);
	            pDialog.setCancelable(true);
	            pDialog.show();
	    	}
	        @Override
	        protected String doInBackground(String... params) {
	        	
	        	final String urlString = URL;
	            nome=txtnome.getText().toString();
	            telefono=txtnum.getText().toString();
	            email=txtemail.getText().toString();
	            indirizzo=txtind.getText().toString();
	            eta=txteta.getText().toString();
	            annotazioni=txtnot.getText().toString();
	            // The id reported by the OneSignal SDK at send time is posted as regid.
	            OSPermissionSubscriptionState status= OneSignal.getPermissionSubscriptionState();
				regId = status.getSubscriptionStatus().getUserId();
	         // For id 12, title Roma, 3 people and ages 30,32 this gives "ID 12 Roma", "Numero
	         // persone:3" and "Età partecipanti30,32" on separate lines, ending with a newline; no
	         // separator follows "partecipanti".
	         String dettaglio="ID "+valore+" "+titolo+"\nNumero persone:"+indirizzo+"\nEtà partecipanti"+eta+"\n";
	            // The riga parameter carries dettaglio; the riga field set in onCreate is not
	            // sent.
	            final String urlParameters = "struttura="+codifica(struttura)+"&nome=" + codifica(nome)
					+ "&telefono=" + codifica(telefono)
					+ "&email=" + codifica(email)
					+ "&annotazioni=" + codifica(annotazioni)
					+ "&indirizzo=" + codifica(indirizzo)
					+ "&eta=" + codifica(eta)
					+ "&regid=" + codifica(regId) 
					+ "&riga=" + codifica(dettaglio);
	            
	            StringBuffer chaine = new StringBuffer("");

	            try {
	            	URL url = new URL(urlString);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					if (urlParameters != null) {
	
						connection.setDoOutput(true);
						connection.setRequestMethod("POST");
						// The declared length must equal the bytes written; it does because the
						// percent-encoded body is pure ASCII, one byte per character in the
						// default charset the writer also uses.
						connection.setFixedLengthStreamingMode(urlParameters
								.getBytes().length);
						connection.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded");
		                  OutputStreamWriter out = new OutputStreamWriter(
		                                  connection.getOutputStream());
		                  out.write(urlParameters);
		                  out.flush();
					
						// Reading the response completes the request; a status of 400 or above
						// makes getInputStream throw IOException, so residuo is left as it was.
						BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
						String line = null;
						// Lines are appended without separators, so a reply of "OK" then "grazie"
						// becomes "OKgrazie".
						while((line = reader.readLine()) != null){
							chaine.append(line);
						}
	                	residuo = chaine.toString();
	                	out.close();             
	                	reader.close();
					}

	            } catch (MalformedURLException e) {
	                e.printStackTrace();
	            } catch (ProtocolException e) {
	                e.printStackTrace();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
			return null;
		
			}

	        // Encodes a value for the form body; null is sent as "null"
	        private String codifica(String testo) {
	            try {
	                return URLEncoder.encode(String.valueOf(testo), "UTF-8");
	            } catch (UnsupportedEncodingException e) {
	                return String.valueOf(testo);
	            }
	        }
	        
	        /**
	         * Joins every line of the stream with the line breaks dropped; the reader is not
	         * closed here, so closing the stream stays with the caller.
	         */
	        private StringBuilder inputStreamToString(InputStream is) throws IOException {
	            String rLine = "";
	            StringBuilder answer = new StringBuilder();
	            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

	            while ((rLine = rd.readLine()) != null) {
	                answer.append(rLine);
	            }

	            return answer;
	        }
	        /**
	         * Runs on the main thread. It shows the reply, then opens MainActivity with the
	         * submitted contact data and struttura. After a failed request the form stays open.
	         */
	        @Override
			protected void onPostExecute(String result) {
				if (residuo == null) {
					pDialog.dismiss();
					Toast.makeText(getApplicationContext(), "Connessione persa o assente", Toast.LENGTH_LONG).show();
					return;
				}
              pDialog.dismiss();
              Toast.makeText(getApplicationContext(), residuo, Toast.LENGTH_LONG).show();
	        	// MainActivity receives the values last read from the form; nome travels under the
	        	// key "name", the others under their own field names.
	        	Intent i= new Intent(getApplicationContext(), MainActivity.class);
	        	i.putExtra("telefono", telefono);
				i.putExtra("name", nome);
				i.putExtra("email", email);	
	        	i.putExtra("indirizzo", indirizzo);
	        	i.putExtra("struttura", struttura);	   
	        	startActivity(i);   	
			}
		}

	/**
	 * Returns the id stored under registration_id in the file from getGCMPreferences, or "" after
	 * logging when none is stored.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i("AndroidHive GCM", "Registration not found.");
			return "";
		}
		prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		getAppVersion(context);
		return registrationId;
	}
	/**
	 * Opens a private preferences file named after the simple name of the diversi class, so it
	 * shares data with any code that opens that same name.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		return getSharedPreferences(
				diversi.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}
	/**
	 * Reads the versionCode of this app's own package; a missing package is rethrown as a
	 * RuntimeException.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
	}
