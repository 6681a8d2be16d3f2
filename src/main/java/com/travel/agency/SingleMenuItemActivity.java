/*
 * Shows one venue passed in through Intent extras and sends the user from it to other screens.
 * onCreate copies the extras into fields, fills the labels, then starts connessionesingolo. That
 * task shows a progress dialog, downloads the image named by img on a background thread and puts
 * it in foto1. The handlers that take a View read those same fields: lista branches on ordine,
 * itinere on tipo and the location setting, telefona dials inizio, and preferito opens a dialog
 * that saves the venue id and opens diversi. The handlers depend on onCreate having filled the
 * fields first.
 */
package com.travel.agency;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * This class shows indiviual list item
 * It will contain information about list item
 */
public class SingleMenuItemActivity extends Activity {
	/**
	 * Filled from Intent extras in onCreate; struttura and org are never assigned in this class.
	 */
	String struttura,titolo,descrizione,inizio,fine,img,link,id,citta,tipo,ordine,org,domicilio;
	ImageView foto1;
	ProgressDialog pDialog;
	/**
	 * Created in preferito just before the dialog opens; the SI handler in showSettingsAlert
	 * writes through it, so that dialog depends on preferito running first.
	 */
	public DatabaseHandler db;
	/**
	 * Written by connessionesingolo.doInBackground and read in its onPostExecute; stays null when
	 * the download or the decode fails.
	 */
	Bitmap bm;
	/**
	 * Origin (lat, lng) and destination (latdest, lngdest) coordinates, passed on to visualizza
	 * and mappaitinere as strings.
	 */
	double latitude, longitute,latitudedest,longitutedest;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_list_item);
		Intent i = getIntent();
		System.out.println("---1---");
		titolo = i.getStringExtra("titolo");	
		descrizione = i.getStringExtra("descrizione");
		inizio = i.getStringExtra("inizio");
		fine = i.getStringExtra("fine");
		img = i.getStringExtra("img");
		domicilio = i.getStringExtra("domicilio");
		citta = i.getStringExtra("citta");
		link = i.getStringExtra("link");
		tipo = i.getStringExtra("tipo");
		ordine = i.getStringExtra("ordine");
		id = i.getStringExtra("id");
		// Parsed in order; a missing or non-numeric extra throws, the catch swallows it, and that
		// coordinate and every later one keep the default 0.0. Example: with lng absent, latitude
		// is set but longitute, latitudedest and longitutedest stay 0.0.
		try{
			latitude = Double.parseDouble(i.getStringExtra("lat"));
			longitute = Double.parseDouble(i.getStringExtra("lng"));	
			latitudedest = Double.parseDouble(i.getStringExtra("latdest"));
			longitutedest = Double.parseDouble(i.getStringExtra("lngdest"));	
		}
		catch(Exception ee){}
		TextView lbltitolo = (TextView) findViewById(R.id.titolo);
		TextView lbldescrizione = (TextView) findViewById(R.id.descrizione);
		TextView lblorg = (TextView) findViewById(R.id.org);
		TextView lblcitta = (TextView) findViewById(R.id.citta);
		TextView lblinizio = (TextView) findViewById(R.id.inizio);
		TextView lblfine = (TextView) findViewById(R.id.fine);
		TextView lblda = (TextView) findViewById(R.id.da);
		TextView lblal = (TextView) findViewById(R.id.al);
		// The title label shows the id, a space, then the title, e.g. id 12 and titolo Roma give
		// 12 Roma.
		lbltitolo.setText(id+" "+titolo);
		lbldescrizione.setText(descrizione);
		lblinizio.setText(inizio);
		lblfine.setText(fine);
		lblcitta.setText(citta);	
		System.out.println("---2---");
		// Started after the labels are set; pDialog is created in its onPreExecute, and onDestroy
		// dismisses it later.
		new connessionesingolo().execute();
	}
	@Override
	protected void onDestroy() {// the image's dialog closes with the window, not after it
		pDialog.dismiss();
		super.onDestroy();
	}
	public void web(View view) {
    	Intent panel = new Intent(getApplicationContext(), visualizza.class);
    	panel.putExtra("link", link);
    	panel.putExtra("lat", Double.toString(latitude));
    	panel.putExtra("lng", Double.toString(longitute));
    	startActivity(panel);
    }
	
	/**
	 * ordine 1 only shows a toast; 2 and 3 open listaeventi with struttura, ordine and domicilio;
	 * 4 opens it without domicilio; any other value does nothing.
	 */
	public void lista(View view) {
		if(ordine.equals("1")){
			Toast d = Toast.makeText(getApplicationContext(), "La pizzeria non ha fornito un Menu", Toast.LENGTH_LONG);
	        d.show();
		}
		if(ordine.equals("2")) {
			Intent panel = new Intent(getApplicationContext(), listaeventi.class);
			panel.putExtra("struttura", id);
			panel.putExtra("ordine",ordine);
			panel.putExtra("domicilio", domicilio);
			startActivity(panel);
		}
		if(ordine.equals("3")) {
			Intent panel = new Intent(getApplicationContext(), listaeventi.class);
			panel.putExtra("struttura", id);
			panel.putExtra("ordine",ordine);
			panel.putExtra("domicilio", domicilio);
			startActivity(panel);
		}
		if(ordine.equals("4")) {
			Intent panel = new Intent(getApplicationContext(), listaeventi.class);
			panel.putExtra("struttura", id);
			panel.putExtra("ordine",ordine);
			startActivity(panel);
		}
	} 	
	/**
	 * Dials the value held in inizio; when CALL_PHONE is not granted the method returns without
	 * calling and without asking for the permission.
	 */
	public void telefona(View view) {
		 try {
			 Intent dialer=new Intent(Intent.ACTION_CALL);
		 	 dialer.setData(Uri.parse("tel:"+inizio));
		 	 if (ActivityCompat.checkSelfPermission(SingleMenuItemActivity.this,Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
		 		return;
	         }
		 	 SingleMenuItemActivity.this.startActivity(dialer);	
		 }
		 catch(ActivityNotFoundException ae)
		 {ae.getMessage();}
	}
	/**
	 * The SI button of the dialog opened next writes through the db created here.
	 */
	public void preferito(View view) {
		db = new DatabaseHandler(this);
		
		showSettingsAlert(); 	
	}
	public void showSettingsAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Configurazione");
        alertDialog.setMessage("Vuoi che questa Pizzeria sia impostata come la tua preferita?");
        alertDialog.setPositiveButton("SI", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog,int which) {
        		// Stores the venue id in record 1 through DatabaseHandler, before the connectivity
        		// check and whatever its result.
        		db.updateContactreg1(1, new  Contact(1,id));	
        		ConnectionDetector cd; 
        		cd = new ConnectionDetector(getApplicationContext()); 
        		if (cd.isConnectingToInternet()) {   
        			String macwlan = ""; 
        			String deviceid = android.provider.Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID); 
        			String telefono = "vuoto";
        			String name = "vuoto";
        			String email = "vuoto";
        			String indirizzo = "vuoto";
        			macwlan = "0";
        			String maceth = "0";
        			// The values above are fixed non-empty strings, so this test passes and
        			// diversi opens whenever the device is connected.
        			if (telefono.trim().length() > 0 && name.trim().length() > 0) { 
        				Intent newDiversi = new Intent(getApplicationContext(), diversi.class); 
        				newDiversi.putExtra("telefono", telefono); 
        				newDiversi.putExtra("name", name); 
        				newDiversi.putExtra("email", email); 
        				newDiversi.putExtra("indirizzo", indirizzo); 
        				newDiversi.putExtra("struttura", id); 
        				newDiversi.putExtra("macwlan", macwlan);
        				newDiversi.putExtra("maceth", maceth);
        				startActivity(newDiversi); 
        			} 
        		} 
        	}
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.cancel();
            }
    	});
     	alertDialog.show();
    }
	public void home(View view) {
    	super.onBackPressed();
    }
	public void itinere(View view) {
		String vr = "Servizio percorso stradale non disponibile per questa Pizzeria";
		// tipo 3 has no route; any other value opens mappaitinere if a location provider is on, or
		// the settings prompt if not.
		if(tipo.equals("3")) {
			Toast d = Toast.makeText(getApplicationContext(), vr, Toast.LENGTH_LONG);
	        d.show();
		}
		else{
			if(isLocationServiceAvaiable(SingleMenuItemActivity.this)){
				Intent panel = new Intent(getApplicationContext(), mappaitinere.class);
				panel.putExtra("indirizzo", descrizione);
				panel.putExtra("latitude", String.valueOf(latitude));
				panel.putExtra("longitute", String.valueOf(longitute));
				panel.putExtra("latitudedest", String.valueOf(latitudedest));
				panel.putExtra("longitutedest", String.valueOf(longitutedest));
				startActivity(panel);
			}
			else{showSettingsAlert1();}
		}		
    }
	
	/**
	 * LOCATION_PROVIDERS_ALLOWED holds a comma-separated list of enabled providers; null or empty
	 * means none is enabled.
	 */
	public boolean isLocationServiceAvaiable(Context context) {
        String provider = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (provider != null) {
            return!provider.equals("");
        }
        return false;
    }
	public void showSettingsAlert1(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Geolocalizzazione");
        alertDialog.setMessage("Il servizio di posizione non è attivo, vuoi andare alla pagina di configurazione?");
        alertDialog.setPositiveButton("Configura", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog,int which) {
        		// Opens the system location settings; nothing retries itinere afterwards, so the
        		// user has to press the button again.
        		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                SingleMenuItemActivity.this.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.cancel();
            }
    	});
     	alertDialog.show();
    }
	
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground off it, so the bitmap
	 * is handed over through the bm field; no parameters are passed and the result is always null.
	 */
	class connessionesingolo extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			foto1 = (ImageView) findViewById(R.id.img1);
			// The placeholder is shown while the download runs.
			foto1.setImageDrawable(getResources().getDrawable(R.drawable.noimage_g));
			pDialog = new ProgressDialog(SingleMenuItemActivity.this);
			pDialog.setMessage("Carico Immagine. Attendere...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();			
		}
		protected String doInBackground(String... params) {
				try {  
					URL myFileUrl = new URL(img);
					URLConnection conn= myFileUrl.openConnection();  
					conn.connect();
					InputStream is = conn.getInputStream();			    
					BufferedInputStream bis = new BufferedInputStream(is);			   
					// decodeStream returns null for data it cannot decode, which leaves bm null.
					bm = BitmapFactory.decodeStream(bis);
					bis.close();
					is.close();
				}
				catch (MalformedURLException e) {e.printStackTrace();}
				catch (IOException e) {e.printStackTrace();}
			
			return null;			
		}
		protected void onPostExecute(String file_url) {
			foto1 = (ImageView) findViewById(R.id.img1);
			foto1.setImageDrawable(getResources().getDrawable(R.drawable.noimage_g));
			// The bitmap replaces the placeholder only when img is longer than 23 characters;
			// shorter values keep noimage_g even if a bitmap was decoded.
			if (img.length()> 23){
				foto1.setImageBitmap(bm);
			}		
			pDialog.dismiss();
		}
	}
}
