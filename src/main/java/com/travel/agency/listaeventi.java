/*
 * Shows the products of one store, downloaded as XML, and lets the user filter them, add them to a
 * cart held in static fields of variabili, or open a detail screen. onCreate works out the store
 * id and starts Getlista, which loads the XML off the UI thread. Its onPostExecute fills the
 * parallel arrays and row maps, builds the category spinner and calls vediamo. vediamo binds the
 * list and starts trovaord, which fetches the store's phone and ordering flags. The spinner and
 * the search dialog re-filter the stored XML through xmlrefresh or xmlrefresh1, and each of these
 * ends in vediamo again.
 */
package com.travel.agency;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity whose fields are shared by its inner AsyncTasks, dialogs and click handlers, so all of
 * them read and replace the same arrays and list.
 */
public class listaeventi extends Activity {
	  // XML node keys
	 static final String KEY_ELEMENTO = "elemento"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_CITTA = "citta";
    static final String KEY_INIZIO = "inizio";
    static final String KEY_FINE = "fine";
    static final String KEY_THUMB_URL = "thumb_url";
    static final String KEY_DESC = "desc";
    static final String KEY_ORG = "org";
    static final String KEY_LINK = "link";
    static final String KEY_CATEGO = "catego";
    /**
     * Not final: onCreate sets it to "cons" before the download starts, and it is used both as an
     * XML tag and as a row map key.
     */
    static String KEY_CONS;
    static final String KEY_TIPO = "tipo";
    static int KEY_THUMB_STAR = 0;
	 /**
	  * One map per shown row, with keys id, title, citta, inizio, thumb_url and cons, handed to
	  * LazyAdapter by vediamo.
	  */
	 ArrayList<HashMap<String, String>> listaofferte;
	 
	 /**
	  * Set to 1 by vediamo after the first list is shown; xmlrefresh and xmlrefresh1 do nothing
	  * while it is 0, because they need parser and xml from Getlista.
	  */
	 int iniziocra=0;
	 
	 ListView list;
	 LazyAdapter adapter;
	 ConnectionDetector cd;
	 
	 /**
	  * Set to 0 in onPreExecute, 1 at the start of doInBackground and back to 0 if fetching or
	  * parsing throws; onPostExecute reads it to choose between building the list and showing the
	  * connection toast.
	  */
	 int xmlcompletato;
	 
	 AlertDialogManager alertcd = new AlertDialogManager();
     ProgressDialog pDialog;
     ArrayAdapter<String> adapter1;
     XMLParser parser;
     String xml;
     NodeList nl;
     /**
      * Address of the product XML, built in onCreate from the store id.
      */
     String URL = "";
     String URL2 = "";
     /**
      * Address of the store info request, set in trovaord.onPreExecute.
      */
     String URL1 = "";
     /**
      * Parallel arrays sized to the number of "elemento" nodes, with index i always matching node
      * i; after a filtered refresh, entries for nodes that were skipped stay null.
      */
     String[] orglista,titololista,desclista,iniziolista,finelista,imglista,cittalista,linklista,conslista,tipolista,bottone;
     /**
      * residuo holds the raw reply of trovaord; telefono is the first space-separated token of
      * that reply's fourth field.
      */
     String residuo,telefono;
     /**
      * Read from the launching intent; trovaord later replaces ordine and domicilio with values
      * from the server. selezionapizza treats ordine "1" as phone-only and "2" or "3" as cart
      * ordering.
      */
     String struttura,ordine,domicilio;
     
     /**
      * Set to "1" when the intent's store id is "0", and reset to "0" if the stored id is also
      * "0".
      */
     String devoagg,prezzo;
    public DatabaseHandler db; 
     
     /**
      * Dash-separated list of distinct categories, seeded with "Seleziona-"; categories A, B, A
      * give "Seleziona-A-B-", because the second A already matches "-A-".
      */
     String elencocatego;
     /**
      * Current filter text, either a category chosen in the spinner or a word typed in the search
      * dialog.
      */
     String titolocerca,prodotto;
     /**
      * Passed to the detail screen as strings through Double.toString.
      */
     double lat,lon;
     String address;
      /**
       * Checks the connection, resolves the store id, resets the cart state in variabili, builds
       * the request URL and starts the download.
       */
      @Override
    public void onCreate(Bundle savedInstanceState){
     
            super.onCreate(savedInstanceState);
              setContentView(R.layout.main);  
           cd = new ConnectionDetector(getApplicationContext());
           // Without a connection it shows a dialog and returns before any field below is set, so
           // no download starts.
           if (!cd.isConnectingToInternet()) {
              alertcd.showAlertDialog(this, "Errore connessione internet ",
                  "Connettersi ad internet per utilizzare il software", false);
              return;
          }
           iniziocra=0;
           devoagg="0";
           Intent in = getIntent();
           struttura=in.getStringExtra("struttura");
           ordine=in.getStringExtra("ordine");
           domicilio=in.getStringExtra("domicilio");
           // An intent id of "0" means the id comes from the first database record. If that record
           // also holds "0", it flags variabili.errore and opens MainActivity, but this method
           // still goes on and fetches with id "0".
           if (struttura.equals("0")==true) {
        	   devoagg="1";
        	   db = new DatabaseHandler(this);
        	  if (db.getContactsCount() >0 ) {
		          struttura=db.getreg(1).getStruttura();
		          if (struttura.equals("0")==true) {
		        	   devoagg="0";
		        	   variabili.errore=1;
		        	   Intent intent = new Intent(getApplicationContext(),
	     		                MainActivity.class);
	     		            startActivity(intent);
		            	   }
		          }
		          }
            // Clears the cart counter and the item string that selezionapizza appends to.
            variabili.totpro=0;
            variabili.lista=""; 
           KEY_CONS="cons";
           prodotto="";
           variabili.lista=""; 
           // "Seleziona" becomes the spinner's first entry, and allafine uses it to clear the
           // filter.
           elencocatego="Seleziona-";
           URL="http://www.agency-host.example/applicazionetravel/apppizza1-new.php?idstr="+struttura;
           variabili.struttura=struttura;
           // Execution returns at once; the list appears later, when Getlista.onPostExecute runs.
           new Getlista().execute();
      }
      /**
       * Loads the product XML in the background, then turns its elements into the arrays, row maps
       * and categories on the UI thread.
       */
      class Getlista extends AsyncTask<String, String, String> {
      
          /**
           * Before starting background thread Show Progress Dialog
           * */
          @Override
          protected void onPreExecute() {
              super.onPreExecute();
              pDialog = new ProgressDialog(listaeventi.this);
              pDialog.setMessage("Carico la Lista. Attendere...");
              pDialog.setIndeterminate(false);
              // Not cancelable, so it blocks the screen until vediamo or one of the error branches
              // dismisses it.
              pDialog.setCancelable(false);
              xmlcompletato=0;
              pDialog.show();
          }
        
          protected String doInBackground(String... args) {
              parser = new XMLParser();
              try {
            	  xmlcompletato=1;
            	  // Cache: a non-empty variabili.xml skips the network, and ricarica clears it to
            	  // force a new download. If getXmlFromUrl throws, the cache keeps its old value.
            	  if (variabili.xml.equals("")) {
            		 xml= parser.getXmlFromUrl(URL);
            	     variabili.xml=xml;
            	  }
            	  xml=variabili.xml;
                  Document doc = parser.getDomElement(xml);
                  // Kept in a field because onPostExecute runs later on the UI thread and reads
                  // it.
                  nl = doc.getElementsByTagName(KEY_ELEMENTO); 
                  
              } catch (Exception msg) {
            	  xmlcompletato=0;
              }
              return null;
          }
          
          /**
           * After completing background task Dismiss the progress dialog
           * **/
          @Override
          protected void onPostExecute(String xml) {
              // A failed fetch or parse skips the whole build, and only the toast is shown.
              if(xmlcompletato==1) {
              try {
              listaofferte = new ArrayList<HashMap<String, String>>();
              // With zero elements this index throws, and the catch below turns that into the
              // connection toast.
              titololista = new String[nl.getLength()];titololista[0]="";
              desclista = new String[nl.getLength()];
              iniziolista = new String[nl.getLength()];
              finelista = new String[nl.getLength()];
              imglista = new String[nl.getLength()];
              orglista = new String[nl.getLength()];
              cittalista = new String[nl.getLength()];
              linklista = new String[nl.getLength()];
              conslista= new String[nl.getLength()];
              tipolista= new String[nl.getLength()];
              bottone= new String[nl.getLength()];
              for (int i = 0; i < nl.getLength(); i++) {
                  // creating new HashMap
                  HashMap<String, String> map = new HashMap<String, String>();
                  Element e = (Element) nl.item(i);
                  bottone[i]="0";
                  // adding each child node to HashMap key => value
                  map.put(KEY_ID, parser.getValue(e, KEY_ID));
                  map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                  map.put(KEY_CITTA, parser.getValue(e, KEY_CITTA));
                  // A price of "999" marks an offer: the row shows "OFFERTA" instead of, for
                  // example, "Euro 6.50" for a price of "6.50".
                  if (parser.getValue(e, KEY_INIZIO).equals("999")==true) {
                	  map.put(KEY_INIZIO, "OFFERTA");
                  } else {
                     map.put(KEY_INIZIO, "Euro " +parser.getValue(e, KEY_INIZIO));
                  }
                  map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
                  map.put(KEY_CONS, parser.getValue(e, KEY_CONS));
                  titololista[i]= parser.getValue(e, KEY_TITLE);
                  desclista[i]= parser.getValue(e, KEY_DESC);
                  iniziolista[i]=parser.getValue(e, KEY_INIZIO);
                  // The array keeps the raw price, except that "999" becomes "OFFERTA";
                  // selezionapizza checks this marker to open the detail screen instead of adding
                  // to the cart.
                  if (iniziolista[i].equals("999")) {
                	  iniziolista[i]="OFFERTA";
                  }
                  finelista[i]=parser.getValue(e, KEY_FINE);
                  imglista[i]=parser.getValue(e, KEY_THUMB_URL);
                  orglista[i]=parser.getValue(e, KEY_ORG);
                  cittalista[i]=parser.getValue(e, KEY_CITTA);
                  linklista[i]=parser.getValue(e, KEY_LINK);
                  // "----" stands for "&" in links, so "a.php?x=1----y=2" becomes "a.php?x=1&y=2".
                  linklista[i]=linklista[i].replace("----","&");
                  conslista[i]=parser.getValue(e, KEY_CONS);
                  tipolista[i]=parser.getValue(e, KEY_TIPO);
                  String categoria=parser.getValue(e, KEY_CATEGO);
                  // The check includes both dashes so that a category can't match part of a longer
                  // name.
                  if (elencocatego.contains("-"+categoria+"-") == false) {
                  elencocatego=elencocatego+categoria+"-";
                  }
                // adding HashList to ArrayList
                 listaofferte.add(map);
              }   
              // The spinner is built from the categories collected above before vediamo shows the
              // list and dismisses the dialog.
              allafine();
              vediamo();
              } catch (Exception ee) {
            	   pDialog.dismiss();
                   Toast toast = Toast.makeText(getApplicationContext(), "Connessione persa o assente", Toast.LENGTH_LONG);
                   toast.show();  
              }
              } else {
            	 pDialog.dismiss();
                 Toast toast = Toast.makeText(getApplicationContext(), "Connessione persa o assente", Toast.LENGTH_LONG);
                 toast.show();  
              }
          }
      }
     /**
      * Creates a new adapter on every call, so each refresh fully replaces the rows. It also
      * dismisses the progress dialog, which may already be closed after a filter. It then starts
      * trovaord again, which re-reads the store info on every refresh.
      */
     public void vediamo() {
    	   list=(ListView)findViewById(R.id.list);
           adapter = new LazyAdapter(this, listaofferte);
           list.setAdapter(adapter);
           pDialog.dismiss();
           new trovaord().execute();
           iniziocra=1;
     }
     /**
      * Returns true only when the secure setting that lists allowed location providers is present
      * and non-empty.
      */
     public boolean isLocationServiceAvaiable(Context ctx) {
    	    String provider = Settings.Secure.getString(ctx.getContentResolver(),
    	        Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
    	    if (provider != null) {
    	        return !provider.equals("");
    	    }

    	    return false;
    	}
      /**
       * Offers to call telefono when the store takes no cart orders. Yes builds an ACTION_CALL
       * intent, but it returns without calling if CALL_PHONE is not granted. A missing dialer is
       * caught and ignored.
       */
      public void showSettingsAlert() {
           AlertDialog.Builder dialog = new AlertDialog.Builder(listaeventi.this);
           dialog.setTitle("Informazione");
           dialog.setMessage("Funzione ecommerce non attiva per questa pizzeria, Se vuoi ordinare telefonicamente compongo il numero di telefono?");
           dialog.setPositiveButton("SI", new DialogInterface.OnClickListener() {
              @Override
				public void onClick(DialogInterface dialog, int which) {
            	  try {
            		  Intent i = new Intent(Intent.ACTION_CALL);
            		  i.setData(Uri.parse("tel:"+telefono));
            		  if (ActivityCompat.checkSelfPermission(listaeventi.this.getApplicationContext(),android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                          return;
                      }
            		  startActivity(i);
            		  } catch (ActivityNotFoundException ee) {}
              }
           });
           dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                   dialog.cancel();
              }
           });
           dialog.show();
       }
     /**
      * Posts the store id as a form field and keeps the whole reply in residuo for onPostExecute
      * to split.
      */
     class trovaord extends AsyncTask<String, String, String> {
        
         @Override
         protected void onPreExecute() {
             super.onPreExecute();
             URL1="http://www.agency-host.example/applicazionetravel/preferita.php";
         }

         @Override
         protected String doInBackground(String... args) {
             try {
                 String link = URL1;    

                 String data  = "idpizza="+struttura;
                 StringBuffer sb = new StringBuffer("");
                 
                 URL url = new URL(link);
                 HttpURLConnection con = (HttpURLConnection) url.openConnection();
                 if (data != null) {
                 con.setDoOutput(true);
                 con.setRequestMethod("POST");
                 // Uses the byte length of data in the default charset, which is the same charset
                 // the OutputStreamWriter below encodes with.
                 con.setFixedLengthStreamingMode(data.getBytes().length);
                 con.setRequestProperty("Content-Type",
                         "application/x-www-form-urlencoded");
                 // send the post request
                 OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
                 wr.write(data);
                 wr.flush();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(
                         con.getInputStream()));
                 String chunk = null;
                 
                 // readLine drops line breaks, so a reply of several lines is joined into one
                 // string before it is split on "--".
                 while ((chunk = reader.readLine()) != null) {
                     sb.append(chunk);
                 }
                 residuo=sb.toString();
                 wr.close();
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

         /**
          * Splits the reply on "--" and uses field 3 for the phone, field 7 for ordine and field
          * 10 for domicilio. Any exception is swallowed, so a reply with five fields still updates
          * the phone, while ordine and domicilio keep their intent values.
          */
         @Override
         protected void onPostExecute(String xml) {
        	   try {
         String[] campi=residuo.split("--");
         String telefoni=campi[3];
		// Only the first space-separated token is kept, so "0123 456" gives "0123".
		variabili.tele=telefoni.split(" ")[0];
		telefono=variabili.tele;
         ordine=campi[7];
         domicilio=campi[10];
        	   } catch  (Exception ee) {}
         }         
     }
     /**
      * split drops the trailing empty piece, so "Seleziona-A-B-" gives the entries Seleziona, A
      * and B.
      */
     public void  allafine() {
    	  String[] elenco = elencocatego.split("-");
          Spinner spinner = (Spinner) findViewById(R.id.spinner1);
          spinner.setSelection(0);
          spinner.setAdapter(new ArrayAdapter<String>(this,
                  android.R.layout.simple_spinner_item, elenco));
          spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
              @Override
              public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
            	  // Choices one character long or shorter are ignored. "Seleziona" clears the
            	  // filter: an empty titolocerca makes xmlrefresh1 match every title, because
            	  // indexOf("") is 0. Any other choice filters by exact category.
            	  titolocerca=" ";
            	  String scelta = (String) parent.getItemAtPosition(position);
	        	   if (scelta.length() > 1) {
	        		    titolocerca=scelta;
	        			if (titolocerca.equals("Seleziona") ==false) {
	        			   xmlrefresh();
	        			} else {
	        				titolocerca="";
	        				xmlrefresh1();
	        			}
	        		   
	        	   }
              }

              @Override
              public void onNothingSelected(AdapterView<?> arg0) {

              }
          });
    }
         
     /**
      * The view tag holds the 1-based row number, and numero-1 indexes the parallel arrays. Ordine
      * "1" offers a phone call, while "2" or "3" lets items be added to the cart.
      */
     public void  selezionapizza(View ww) {
    	 if (ordine.equals("1")==true) {
    		 showSettingsAlert();
    	 }
    	 if  ((ordine.equals("3")==true)||(ordine.equals("2")==true)) {
    		int  numero=Integer.parseInt(ww.getTag().toString());
    		  // A first title of "Nessun prodotto" marks an empty listing, so nothing is added.
    		  if (titololista[0].equals("Nessun prodotto")==true) {
    				 Toast toast = Toast.makeText(getApplicationContext(), "Nessun prodotto da inserire nel carrello", Toast.LENGTH_LONG);
    			     toast.show();
    		  }   else {
    		     // Offers open the detail screen instead of going into the cart.
    		     if (iniziolista[numero-1].equals("OFFERTA")==true) {
    	        	Intent i = new Intent(getApplicationContext(), SingleMenuItemActivity1.class);
    	        	i.putExtra("titolo", titololista[numero-1]);
    	        	// "nnn" marks a line break, and the array itself is updated, so later taps see
    	        	// the text already converted.
    	        	desclista[numero-1]=desclista[numero-1].replace("nnn","\n");
    	        	// The text is encoded with the default charset and decoded as UTF-8; on
    	        	// Android, where the default is UTF-8, the text comes back unchanged.
    	        	i.putExtra("descrizione", new String(desclista[numero-1].getBytes(),Charset.forName("UTF-8")));
    	        	i.putExtra("inizio", iniziolista[numero-1]);
    	        	i.putExtra("fine", finelista[numero-1]);
    	        	i.putExtra("img", imglista[numero-1]);
    	        	i.putExtra("org", orglista[numero-1]);
    	    		i.putExtra("citta", cittalista[numero-1]);
    	        	i.putExtra("link", linklista[numero-1]);
    	        	i.putExtra("tipo",tipolista[numero-1]);
    	        	i.putExtra("lat",Double.toString(lat));
    	        	i.putExtra("lng",Double.toString(lon));
    	        	startActivity(i);
    	    } else {
    		  // Each tap adds one item: the counter in textView1 goes up, and "+title--price+" is
    		  // appended, so Margherita at 5 adds "+Margherita--5+".
    		  variabili.totpro+=1;
    			TextView tot=(TextView)findViewById(R.id.textView1);
    			tot.setText(" "+Integer.toString(variabili.totpro));
    			variabili.lista+="+"+titololista[numero-1]+"--"+iniziolista[numero-1]+"+";
    			 Toast toast = Toast.makeText(getApplicationContext(), titololista[numero-1]+"\nInserita nel carrello", Toast.LENGTH_SHORT);
    		     toast.show();
    	    }
           }
    	 }
	}
/**
 * Opens the detail screen for the tapped row whatever ordine holds, using the same 1-based tag as
 * selezionapizza.
 */
public void  ingredienti(View ww) {
	int numero=Integer.parseInt(ww.getTag().toString());
	numero=numero-1;
	// Uses contains rather than equals, so any first title that includes "Nessun prodotto" counts
	// as an empty listing.
	if (titololista[0].indexOf("Nessun prodotto")>-1) {
		 Toast toast = Toast.makeText(getApplicationContext(), "Nessun Dato da mostrare", Toast.LENGTH_LONG);
	     toast.show();
	} else {
	Intent i = new Intent(getApplicationContext(), SingleMenuItemActivity1.class);
	i.putExtra("titolo", titololista[numero]);
	desclista[numero]=desclista[numero].replace("nnn","\n");
	i.putExtra("descrizione", desclista[numero]);
	i.putExtra("inizio", iniziolista[numero]);
	i.putExtra("fine", finelista[numero]);
	i.putExtra("img", imglista[numero]);
	i.putExtra("org", orglista[numero]);
	i.putExtra("citta", cittalista[numero]);
	i.putExtra("link", linklista[numero]);
	i.putExtra("tipo",tipolista[numero]);
	i.putExtra("lat",Double.toString(lat));
	i.putExtra("lng",Double.toString(lon));
	startActivity(i);
}
}
public void home(View view) {
	Intent intent = new Intent(getApplicationContext(),
            MainActivity.class);
        startActivity(intent);
}
/**
 * Clearing the cache makes Getlista download again, and its onPostExecute rebuilds the spinner and
 * the list.
 */
public void ricarica(View view) {
	variabili.xml="";
	new Getlista().execute();
}
 
    @Override
    public void onResume() {
          super.onResume();
          
    }        
     /**
      * Reads the stream to its end and joins the lines with no separators between them.
      */
     private StringBuilder inputStreamToString(InputStream is) throws IOException {
    	    String line = "";
    	    StringBuilder total = new StringBuilder();
    	    
    	    // Wrap a BufferedReader around the InputStream
    	    BufferedReader rd = new BufferedReader(new InputStreamReader(is));

    	    // Read response until the end
    	    while ((line = rd.readLine()) != null) { 
    	        total.append(line); 
    	    }
    	    
    	    // Return full string
    	    return total;
    	}
     /**
      * Re-parses the XML text kept by Getlista and keeps elements whose category equals
      * titolocerca exactly. The arrays stay full length with each index matching its node, so
      * skipped rows leave null entries. Unlike Getlista, the row price here always gets the "Euro
      * " prefix, even for "999".
      */
     public void xmlrefresh() {
    	 if (iniziocra==1) {
    	     System.out.println(titolocerca);
             // parser and xml were set by Getlista, which must have finished, as iniziocra being 1
             // shows.
             nl = parser.getDomElement(xml).getElementsByTagName(KEY_ELEMENTO); 
             listaofferte = new ArrayList<HashMap<String, String>>();
             titololista = new String[nl.getLength()];titololista[0]="";
             desclista = new String[nl.getLength()];
             iniziolista = new String[nl.getLength()];
             finelista = new String[nl.getLength()];
             imglista = new String[nl.getLength()];
             orglista = new String[nl.getLength()];
             cittalista = new String[nl.getLength()];
             linklista = new String[nl.getLength()];
             conslista= new String[nl.getLength()];
             tipolista= new String[nl.getLength()];
             bottone= new String[nl.getLength()];
             for (int i = 0; i < nl.getLength(); i++) {
                    // creating new HashMap
                    HashMap<String, String> map = new HashMap<String, String>();
                    Element e = (Element) nl.item(i);
                    bottone[i]="0";
                    if (parser.getValue(e, KEY_CATEGO).equals(titolocerca)==true) {
                    // adding each child node to HashMap key => value
                    map.put(KEY_ID, parser.getValue(e, KEY_ID));
                    map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                    map.put(KEY_CITTA, parser.getValue(e, KEY_CITTA));
                    map.put(KEY_INIZIO, "Euro " +parser.getValue(e, KEY_INIZIO));
                    map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
                    map.put(KEY_CONS, parser.getValue(e, KEY_CONS));
                    titololista[i]= parser.getValue(e, KEY_TITLE);
                    desclista[i]= parser.getValue(e, KEY_DESC);
                    iniziolista[i]=parser.getValue(e, KEY_INIZIO);
                    if (iniziolista[i].equals("999")) {
                  	  iniziolista[i]="OFFERTA";
                    }
                    finelista[i]=parser.getValue(e, KEY_FINE);
                    imglista[i]=parser.getValue(e, KEY_THUMB_URL);
                    orglista[i]=parser.getValue(e, KEY_ORG);
                    cittalista[i]=parser.getValue(e, KEY_CITTA);
                    linklista[i]=parser.getValue(e, KEY_LINK);
                    linklista[i]=linklista[i].replace("----","&");
                    conslista[i]=parser.getValue(e, KEY_CONS);
                    tipolista[i]=parser.getValue(e, KEY_TIPO);
                    // adding HashList to ArrayList
                    listaofferte.add(map);
                    }
             }
             vediamo();
    	 }
    }
        /**
         * Same rebuild as xmlrefresh, but it keeps elements whose title contains titolocerca,
         * ignoring case; an empty titolocerca keeps every element.
         */
        public void xmlrefresh1() {
        	if (iniziocra==1) {
                 nl = parser.getDomElement(xml).getElementsByTagName(KEY_ELEMENTO); 
                 listaofferte = new ArrayList<HashMap<String, String>>();
                 titololista = new String[nl.getLength()];titololista[0]="";
                 desclista = new String[nl.getLength()];
                 iniziolista = new String[nl.getLength()];
                 finelista = new String[nl.getLength()];
                 imglista = new String[nl.getLength()];
                 orglista = new String[nl.getLength()];
                 cittalista = new String[nl.getLength()];
                 linklista = new String[nl.getLength()];
                 conslista= new String[nl.getLength()];
                 tipolista= new String[nl.getLength()];
                 bottone= new String[nl.getLength()];
                 for (int i = 0; i < nl.getLength(); i++) {
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        Element e = (Element) nl.item(i);
                        bottone[i]="0";
                        // For example, "marg" matches "Margherita", because both sides are
                        // lowercased before indexOf.
                        if (parser.getValue(e, KEY_TITLE).toLowerCase().indexOf(titolocerca.toLowerCase())>-1) {
                        // adding each child node to HashMap key => value
                        map.put(KEY_ID, parser.getValue(e, KEY_ID));
                        map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                        map.put(KEY_CITTA, parser.getValue(e, KEY_CITTA));
                        map.put(KEY_INIZIO, "Euro " +parser.getValue(e, KEY_INIZIO));
                        map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
                        map.put(KEY_CONS, parser.getValue(e, KEY_CONS));
                        titololista[i]= parser.getValue(e, KEY_TITLE);
                        desclista[i]= parser.getValue(e, KEY_DESC);
                        iniziolista[i]=parser.getValue(e, KEY_INIZIO);
                        if (iniziolista[i].equals("999")) {
                      	  iniziolista[i]="OFFERTA";
                        }
                        finelista[i]=parser.getValue(e, KEY_FINE);
                        imglista[i]=parser.getValue(e, KEY_THUMB_URL);
                        orglista[i]=parser.getValue(e, KEY_ORG);
                        cittalista[i]=parser.getValue(e, KEY_CITTA);
                        linklista[i]=parser.getValue(e, KEY_LINK);
                        linklista[i]=linklista[i].replace("----","&");
                        conslista[i]=parser.getValue(e, KEY_CONS);
                        tipolista[i]=parser.getValue(e, KEY_TIPO);
                        // adding HashList to ArrayList
                        listaofferte.add(map);
                        }
                 }
                 vediamo();
        	}
        }
 
        /**
         * Asks for a word and filters the titles with it through xmlrefresh1. Cancel leaves the
         * list as it is, and Ok does nothing before the first list has been shown.
         */
        public void cercaparola(View view) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);

				alert.setTitle("Cerca");
				alert.setMessage("Inserisci una parola");

				// Set an EditText view to get user input
				final EditText input = new EditText(this);
				alert.setView(input);

				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				    titolocerca = input.getText().toString();
				     xmlrefresh1();
				    }
				});

				alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) {
				    // Canceled.
				  }
				});

				alert.show();
        }
}
