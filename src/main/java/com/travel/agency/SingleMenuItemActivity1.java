/*
 * Shows one offer, taken either from Intent extras or from an id stored in preferences, and
 * completes it from a server. onCreate reads articolo from preferenze; at -1 the extras fill the
 * fields and labels and articolo becomes the value of fine, otherwise the stored id is reset to -1
 * and its old value stays in articolo. In both cases trovaord posts variabili.struttura to fetch
 * the phone number and ordine, and trovaord1 fetches the offer by articolo, overwrites labels and
 * fields from the reply and then starts connessionesingolo to load the image. The button handlers
 * read the fields these tasks leave behind.
 */
package com.travel.agency;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;

/**
 * This class shows indiviual list item
 * It will contain information about list item
 */
public class SingleMenuItemActivity1 extends Activity {
	private static final int MENUITEM_COMANDO_1 = 1;
    private static final int MENUITEM_COMANDO_3 = 3;
    private static final int MENUITEM_COMANDO_4 = 4;
    private static final int MENUITEM_COMANDO_2 = 2;
	String tipo,ordine,org,articolo;
	ImageView foto1;
	ProgressDialog pDialog;
	Bitmap bm;
	String titolo;
	String descrizione;
	String inizio;
	String fine;
	String img;
	String citta;
	String link ="";
	String id;
	String telefono;
	double latitude, longitute;
	/**
	 * Accumulates the trovaord reply; created once per activity and not reset between runs.
	 */
	StringBuilder residuo=new StringBuilder();
	/**
	 * Recreated at the start of each trovaord1 run and read in its onPostExecute.
	 */
	StringBuilder stringBuilder;
	TextView lbltitolo;
	TextView lbldescrizione;
	TextView lblorg;
	TextView lblcitta;
	TextView lblinizio;
	TextView lblfine;
	TextView lblda;
	TextView lblal;
	String urlprodotto;
	/**
	 * Joins lines without separators, so line breaks in the stream are dropped; the reader is not
	 * closed here.
	 */
	private StringBuilder inputStreamToString(InputStream is) throws IOException {
		String rLine = "";
		StringBuilder answer = new StringBuilder();
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		while ((rLine = rd.readLine()) != null) {
			answer.append(rLine);}
		return answer;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_list_item1);
		articolo = preferenze.load_articolo(getApplicationContext());
		// Runs before either branch and independently of them; its reply only sets telefono,
		// variabili.tele and ordine.
		new trovaord().execute();
		if(articolo.equals("-1")){
			Intent i = getIntent();
			titolo = i.getStringExtra("titolo");	
			descrizione = i.getStringExtra("descrizione");
			inizio = i.getStringExtra("inizio");
			fine = i.getStringExtra("fine");
			img = i.getStringExtra("img");
			citta = i.getStringExtra("citta");
			link = i.getStringExtra("link");
			id = i.getStringExtra("id");
			try{
				latitude = Double.parseDouble(i.getStringExtra("lat"));
				longitute = Double.parseDouble(i.getStringExtra("lng"));	
			}
			catch(Exception ee){}
			lbltitolo = (TextView) findViewById(R.id.titolo);
			lbldescrizione = (TextView) findViewById(R.id.descrizione);
			lblorg = (TextView) findViewById(R.id.org);
			lblcitta = (TextView) findViewById(R.id.citta);
			lblinizio = (TextView) findViewById(R.id.inizio);
			lblfine = (TextView) findViewById(R.id.fine);
			lblda = (TextView) findViewById(R.id.da);
			lblal = (TextView) findViewById(R.id.al);
			lbltitolo.setText(titolo);
			lbldescrizione.setText(descrizione);
			lblinizio.setText(inizio);
			lblfine.setText(fine);
			// From here articolo is the id passed in the fine extra, which trovaord1 then queries.
			articolo = fine;
			lblcitta.setText(citta);	
			// Loads the image from the img extra; trovaord1 starts a second load if its reply
			// parses.
			new connessionesingolo().execute();
			new trovaord1().execute();
		}
		else{
			lbltitolo = (TextView) findViewById(R.id.titolo);
			lbldescrizione = (TextView) findViewById(R.id.descrizione);
			lblorg = (TextView) findViewById(R.id.org);
			lblcitta = (TextView) findViewById(R.id.citta);
			lblinizio = (TextView) findViewById(R.id.inizio);
			lblfine = (TextView) findViewById(R.id.fine);
			lblda = (TextView) findViewById(R.id.da);
			lblal = (TextView) findViewById(R.id.al);
			// Resets the stored id so the next opening reads the Intent again, while articolo
			// keeps the stored id for trovaord1.
			preferenze.save_articolo("-1", getApplicationContext());
			new trovaord1().execute();
		}	
	}
	public void web(View view) {
		// Only links longer than 7 characters open; shorter ones, including the empty default, do
		// nothing.
		if(link.length() > 7){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
	    	SingleMenuItemActivity1.this.startActivity(intent);
		}
    }
	
	public void lista(View view) {
		Intent panel = new Intent(getApplicationContext(), listaeventi.class);
		panel.putExtra("struttura", "0");
		startActivity(panel);
	} 
	 	
	public void telefona(View view) {
		 try {
			 Intent dialer=new Intent(Intent.ACTION_CALL);
			 // The number is read from preferences on each call, replacing any value trovaord
			 // stored in telefono; without CALL_PHONE the method returns silently.
			 telefono = preferenze.load_telefono(getApplicationContext());
		 	 dialer.setData(Uri.parse("tel:"+telefono));
		 	 if (ActivityCompat.checkSelfPermission(SingleMenuItemActivity1.this,Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
		 		return;
	         }
		 	 SingleMenuItemActivity1.this.startActivity(dialer);	
		 }
		 catch(ActivityNotFoundException ae)
		 {ae.getMessage();}
	}
	public void home(View view) {
		Intent panel = new Intent(getApplicationContext(), mappa1.class);
		startActivity(panel);
    }
	public void share(View view) {
    	// The share link combines articolo with variabili.struttura; face also gets the text with
    	// Euro followed by inizio, and fine as idoff.
    	link = "http://agency-site.example/showoff.php?idoff="+articolo+"&str="+variabili.struttura;
    	Intent panel = new Intent(getApplicationContext(), face.class);
    	panel.putExtra("titolo", titolo);
    	panel.putExtra("testo", descrizione+"\nEuro "+inizio);
    	panel.putExtra("img", img);
    	panel.putExtra("link", link);
    	panel.putExtra("idoff", fine);
    	startActivity(panel);
    }
	public void ordina(View view) {
		Intent panel = new Intent(getApplicationContext(), ordine.class);
		// fine holds the offer id here, set from the extra or by trovaord1.
		panel.putExtra("id", fine);
		panel.putExtra("titolo", titolo);
		panel.putExtra("struttura", variabili.struttura);
		startActivity(panel);
    }
	public void dietro(View view) {
		Intent panel = new Intent(getApplicationContext(), listaeventi.class);
		panel.putExtra("struttura", "0");
		startActivity(panel);
    }
	
	class trovaord extends AsyncTask<String, String, String> {
		private String URL1;
		protected void onPreExecute() {
			super.onPreExecute();
			URL1 = "http://www.agency-site.example/applicazionetravel/preferita.php";
		}
		@Override
        protected String doInBackground(String... params) {
			 String urlString=URL1; 
				// Sent as the body of a form-encoded POST; the value is not URL-encoded.
				String parameters = "idpizza="+variabili.struttura;
				URL url;
				HttpURLConnection urlConnection = null;
				try {
					url = new URL(urlString);
					urlConnection = (HttpURLConnection) url.openConnection();
					if (parameters != null) {
						urlConnection.setDoOutput(true);
						urlConnection.setRequestMethod("POST");
						// The declared length counts bytes in the default charset, which is also
						// what the OutputStreamWriter below writes, so the two sizes agree.
						urlConnection.setFixedLengthStreamingMode(parameters.getBytes().length);
						urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream());
						writer.write(parameters);
						writer.flush();
						String line;
						// Reading the input stream completes the request; reply lines go into
						// residuo without separators.
						BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
						while ((line = reader.readLine()) != null) {
							residuo.append(line);
						}
						writer.close();
						reader.close();
					} 
				} catch (MalformedURLException ee) {
					ee.printStackTrace();
				} catch (ProtocolException ee) {
					ee.printStackTrace();
				} catch (IOException ee) {
					ee.printStackTrace();
				}
				return null;
	     	}	
		protected void onPostExecute(String file_url) {
			try{
				// Fields are split on --; the first space-separated token of field 3 becomes the
				// phone number and field 7 becomes ordine. Example: field 3 0123 456 gives
				// telefono 0123. With fewer than 4 fields nothing changes; with 4 to 7 only the
				// phone is set.
				String[] campi = residuo.toString().split("--");
				String[] telefoni =campi[3].split(" ");
				variabili.tele =telefoni[0];
				telefono = variabili.tele;
				ordine = campi[7];
			}
			catch(Exception eee){}
			
			}
		}
	class trovaord1 extends AsyncTask<String, String, String> {
		
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
        protected String doInBackground(String... params) {
			stringBuilder = new StringBuilder();
			try {
				 // articolo is set before this task starts, by either branch of onCreate.
				 urlprodotto = "http://www.agency-site.example/applicazionetravel/idprodotto.php?idprod="+articolo;
				URL url = new URL(urlprodotto);
				StringBuffer out = new StringBuffer("");
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				// Sends an empty User-Agent header.
				urlConnection.setRequestProperty("User-Agent", "");
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoInput(true);
				urlConnection.connect();
				InputStream inputStream = urlConnection.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				String temp;
				// Lines are appended without separators; on an IOException the builder keeps
				// whatever was read, possibly nothing.
				while ((temp = bufferedReader.readLine()) != null) {
					stringBuilder.append(temp);
				}
            }
            catch (IOException e) {}
            return null;
        }
		protected void onPostExecute(String file_url) {
			try{
				//prendo il vettore
				String[] campi = stringBuilder.toString().split("----");
				System.out.println(stringBuilder.toString());
				// Reply fields split on ----: 0 title, 1 description, 2 image URL, 3 the value
				// shown as inizio, 4 and 5 the validity dates, 6 the departure, 7 the link.
				img="";
				img =campi[2];
				
				// nnn marks line breaks, e.g. Giorno 1nnnGiorno 2 becomes two lines.
				final String  m = campi[1].replace("nnn","\n");
				lbltitolo.setText(campi[0]);
				lbldescrizione.setText(m);
				lblinizio.setText(campi[3]);
				lblfine.setText(articolo+"\n");
				lblcitta.setText("Validità dal "+campi[4]+" al "+campi[5]+"\n"+"Data partenza o Periodo:"+"\n"+campi[6]);
				titolo = campi[0];
				descrizione = m;
				inizio = campi[3];
				// With fewer than 8 fields the first missing index throws and the catch ends the
				// method, so the later fields, fine and the image load are skipped.
				link = campi[7];
				fine = articolo;
				// Loads the image named by the img of this reply.
				new connessionesingolo().execute();
			}
		catch(Exception eeee){}
		}
	}
	class connessionesingolo extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SingleMenuItemActivity1.this);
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
					BufferedInputStream bis = new  BufferedInputStream(is);			   
					bm  =  BitmapFactory.decodeStream(bis);
					bis.close();
					is.close();
				}
				catch (MalformedURLException e) {e.printStackTrace();}
				catch (IOException e) {e.printStackTrace();}
			
			return null;			
		}
		protected void onPostExecute(String file_url) {	
			foto1 = (ImageView) findViewById(R.id.img1);
			foto1.setImageBitmap(bm);
			// The bitmap stays only when img is longer than 27 characters; otherwise the
			// placeholder replaces it, even if a bitmap was decoded.
			if (img.length()> 27){foto1.setImageBitmap(bm);}
			else {
				foto1 = (ImageView) findViewById(R.id.img1);
				foto1
						.setImageDrawable(getResources().getDrawable(
								R.drawable.noimage_g));
			}
			
			pDialog.dismiss();			
		}
	}
}
