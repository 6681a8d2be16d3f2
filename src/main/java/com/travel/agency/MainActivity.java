/*
 * Main screen of the travel agency app. On creation it checks the connection, takes the agency
 * code (struttura) from the launching intent, and overrides it with record 1 of the local database
 * when any record exists. It then shows the cached agency picture and either fetches the agency
 * details from the server (Getlista) or reuses values saved in preferences and loads the banner
 * list (banner). Getlista saves the reply fields to preferences and chooses between the picture
 * and the title/address views. banner fills the shared arrays in variabili, which a Timer cycles
 * through every 10 seconds via the main-thread Handler; onResume starts that timer and onPause
 * cancels it.
 */
package com.travel.agency;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {

	
	/**
	 * Set from the launching intent's extras in onCreate; being static, other classes can read
	 * them without a reference to this activity.
	 */
	public static String telefono;
	public static String name;
	public static String email;

	/**
	 * Agency code sent as idpizza to both server scripts. "0" skips loading the agency picture,
	 * and "1" shows the picture instead of the title and address.
	 */
	public static String struttura;
	/**
	 * Raw reply text of the last Getlista request; onPostExecute treats null as no reply.
	 */
	String residuo;
	private ProgressDialog pDialog;
	private TextView titoage;
	private TextView indage;
	
	/**
	 * Filled by _getLocation, each set to -1 when no last known location is available.
	 */
	double longitute;
	double latitude;
	
	private String lat;
	private String lng;
    private String indirizzo;
    private String citta;
    private String img;
    private ImageView foto1;
    /**
     * Loaded from preferences in onCreate; sito, face and newsl open each one only when it is
     * longer than 7 characters.
     */
    private String linksito="";
    private String linkface="";
    private String linknl="";
  
    public DatabaseHandler db;
    
    
    
    String idtelefono;
	TextView editText;
	TextView lblMessage;
	
	Timer timer;
	TimerTask timerTask;
	final Handler handler = new Handler();
	
	/**
	 * URL of the banner currently shown, opened by clili; it stays "1" until the timer or banner
	 * task picks a banner.
	 */
	String clicklinkbanner="1";
	/**
	 * Row count of the local database; any value above 0 makes record 1's struttura replace the
	 * intent extra.
	 */
	int registrato;
	/**
	 * Count of banners parsed by banner.doInBackground; indice is the one on screen, mirrored into
	 * variabili.indice so banner.onPostExecute can restore it.
	 */
	int numerobanner;
	int indice;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	Editable value;
	
	AsyncTask<Void, Void, Void> mRegisterTask;
	
	/**
	 * Endpoint that Getlista posts the agency code to.
	 */
	String URL = "http://www.agency-portal.example/applicazionetravel/preferita.php";
   

	/**
	 * Handles the push broadcast registered at the end of onCreate: it reads the message extra,
	 * then acquires and releases the wake lock through WakeLocker.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
	    public void onReceive(Context context, Intent intent) {
			intent.getExtras().getString("message");
            // Waking up mobile if it is sleeping
            WakeLocker.acquire(getApplicationContext());
             
            
            // Releasing wake lock
            WakeLocker.release();
            
		}
	};
	 
	
	
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.activity_main);
		
		editText = (TextView) findViewById(R.id.textView1);
		
		
		// Getlista sets variabili.errore to 1 and relaunches this activity when the server returns
		// its empty agency reply. Ok stores the typed text as struttura of record 1, and resetting
		// errore makes the prompt appear once per error.
		if (variabili.errore==1)
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);

			alert.setTitle("Codice Agenzia");
			alert.setMessage("Inserisci il codice della tua agenzia preferita o cercala nella Lista agenzie");

			// Set an EditText view to get user input 
			final EditText input = new EditText(MainActivity.this);
			alert.setView(input);

			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			value = input.getText();
			
			
			db = new DatabaseHandler(getApplicationContext());
			db.updateContactreg1(1, new Contact(1,value.toString()));
			
			  }
			});

			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			  // Canceled.
			  }
			});

			alert.show();
			variabili.errore=0;
		}
		
		// With no connection the method returns before reading the extras and registering the
		// receiver, so onDestroy must tolerate an unregistered receiver.
		cd = new ConnectionDetector(getApplicationContext());
		// Check for internet connection
		if (!cd.isConnectingToInternet()) 
		{
			String title="Errore connessione Internet";
			String message="Abilitare la connessione internet per utilizzare l'APP";

			alert.showAlertDialog(MainActivity.this, title, message, false);

		       	return;
        }
        
        
        
        Intent i = getIntent();
        telefono = i.getStringExtra("telefono");
        name = i.getStringExtra("name");
        email = i.getStringExtra("email");
        struttura = i.getStringExtra("struttura");
        
        variabili.struttura1=struttura;
		
		
      db = new DatabaseHandler(MainActivity.this);
		
		registrato = db.getContactsCount();

		// Record 1 of the database takes priority over the struttura extra, so a saved code wins
		// on every launch.
		if (registrato>0)
		{
		Contact contact = db.getreg(1);
		struttura = contact.getStruttura();
		variabili.struttura1 = struttura;
		}
		
		
		// Looks for <external storage>/travelagency/<struttura>.jpg and shows it at 120x90. Any
		// exception is swallowed so that missing storage or a bad file leaves the screen usable.
		if (!struttura.equals("0"))
		{
		try
		{
			
			File imgFile = new  File(Environment.getExternalStorageDirectory().toString() + File.separator + "travelagency" + File.separator + struttura +".jpg");

		    if(imgFile.exists()){
		    	Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + File.separator + "travelagency" + File.separator + struttura +".jpg");
			
			ImageView myImage = (ImageView) findViewById(R.id.imageView2);

			myImage.setImageBitmap(myBitmap);
			    
			myImage.getLayoutParams().height = 90;
	     	myImage.getLayoutParams().width = 120;
		    }
			
			}
		catch (Exception ex)
		{}
		}
		
		// ver "0" means details were never fetched, since Getlista saves "1" after a fetch. A
		// saved title of "no" also forces a fetch. Otherwise the saved title and address are used
		// and the banner task starts here. On the fetch path this method does not start banner.
		String ver=preferenze.load_ver(getApplicationContext());
		linksito=preferenze.loadsito(getApplicationContext());
		linkface=preferenze.loadface(getApplicationContext());
		linknl=preferenze.loadnl(getApplicationContext());
		
		if  (ver.equals("0"))
		
		{
		new Getlista().execute();
		}
        else
        {
      String titol=preferenze.load_titolo(getApplicationContext());
      if (titol.equals("no"))
      {
    	 new Getlista().execute();
      }
      else
      {
      
    	  titoage = (TextView) findViewById(R.id.txtage);
    		 indage = (TextView) findViewById(R.id.txtind);
      // Same visibility rule as in Getlista.onPostExecute: code "1" shows the picture, and any
      // other code shows the saved title and address.
      if (struttura.equals("1"))
    
      {
    	  
    	  foto1 = (ImageView)findViewById(R.id.imageView2); 
    	  foto1.setVisibility(View.VISIBLE);  
       	 
    	    
       	titoage.setVisibility(View.INVISIBLE);
    	indage.setVisibility(View.INVISIBLE);
      }
        else
        {	
    	    
    	    foto1 = (ImageView)findViewById(R.id.imageView2); 
       	 foto1.setVisibility(View.INVISIBLE);  
    	
    	    titoage.setVisibility(View.VISIBLE);
        	indage.setVisibility(View.VISIBLE);
        	
        	
        	
        	String ind=preferenze.load_indirizzo(getApplicationContext());
        	titoage.setText(titol);
			indage.setText(ind);
        }
        
       new banner().execute();
      
      }
		}
		
		
       // Reached only when connected.
       registerReceiver(mHandleMessageReceiver, new IntentFilter(
                "com.androidhive.pushnotifications.DISPLAY_MESSAGE"));

        
    }
    
    
    
    
    
  /**
   * Opens the event list with struttura "0" instead of the current agency code.
   */
  public void lista (View v)
    {
    	
    	
    	Intent intent = new Intent(getApplicationContext(), listaeventi.class);
		intent.putExtra("struttura", "0");
		
		
		startActivity(intent);
    	
    	
    }
  /**
   * Address and coordinates come from the preferences Getlista saved, so they are only meaningful
   * after one successful fetch.
   */
  public void mappa (View v)
	{
  	
  	Intent intent = new Intent(getApplicationContext(), mappa1.class);		
  	
  	
  	intent.putExtra("indirizzo", preferenze.load_indi(getApplicationContext()));
	intent.putExtra("lat", preferenze.load_lat(getApplicationContext()));
	intent.putExtra("lng", preferenze.load_lng(getApplicationContext()));
	startActivity(intent);
	}
  
  
  
  /**
   * First tick after 5 s, then every 10 s. A new Timer replaces the field on each call, and
   * onPause cancels the previous one before onResume starts another.
   */
  public void startTimer() {
 	 
   timer = new Timer();
   initializeTimerTask();
    timer.schedule(timerTask, 5000,10000);
    
 }
 


 /**
  * Takes a View so it can serve as a click handler; onPause passes null.
  */
 public void stoptimertask(View v) { 
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
 }

  /**
   * The TimerTask runs on the Timer's thread, so it posts to handler, which was created with the
   * activity on the main thread, so that setText runs on the UI thread.
   */
  public void initializeTimerTask() {
  
    timerTask = new TimerTask() {
      public void run() {
    	  
       handler.post(new Runnable() {
          public void run() {
        	 
          // Advances cyclically. With numerobanner 3, indice goes 0, 1, 2, then back to 0. With 0
          // banners the else branch still shows entry 0.
          if (indice<numerobanner-1)
    	     {             
        	  indice=indice+1;
              variabili.indice=indice;
        	  editText.setText(variabili.titolobanner[indice]);
              clicklinkbanner=variabili.linkbanner[indice];
             }   
    	  else
    	  {
    		 editText.setText(variabili.titolobanner[0]);
    		  clicklinkbanner=variabili.linkbanner[0];
    		  indice=0;
    		  variabili.indice=indice;
    		 }
          // With a single banner this pins the display to entry 0 on every tick.
          if (numerobanner-1==0)
    	  {
    		  editText.setText(variabili.titolobanner[0]);
    		  clicklinkbanner=variabili.linkbanner[0];
    		  indice=0;
    		  variabili.indice=indice;
    	  }
          
          
     }
       });
      }
     };
  }
    /*     ASYNCtASK   */ 
  
  
  class Getlista extends AsyncTask<String, String, String> {
      
      /**
       * Shows a modal, non-cancelable dialog; each branch of onPostExecute dismisses it.
       */
      @Override
      protected void onPreExecute() {
          super.onPreExecute();
          pDialog = new ProgressDialog(MainActivity.this);
          pDialog.setMessage("Carico i dati . Attendere...");
          pDialog.setIndeterminate(false);
          pDialog.setCancelable(false);
          pDialog.show();
      }

      /**
       * POSTs idpizza=<struttura> as a form body. The raw reply goes into residuo. On any error
       * residuo keeps its previous value, null when no reply has come yet.
       */
      protected String doInBackground(String... args) {
          String urlParameters = "idpizza="+struttura;
          
              String request = URL;
              StringBuffer chaine = new StringBuffer("");
              try {
            	  URL url = new URL(request);
            	  HttpURLConnection con;
				con = (HttpURLConnection) url.openConnection();

            
            if (urlParameters != null) {
            	con.setDoOutput(true);
            	con.setRequestMethod("POST");
            	// The fixed length is the byte count of the parameters in the default charset,
            	// which must match what the writer then sends.
            	con.setFixedLengthStreamingMode(urlParameters.getBytes().length);
            	con.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            	OutputStreamWriter out = new OutputStreamWriter(
            	   con.getOutputStream());

            	out.write(urlParameters);
            	out.flush();
            	// Opening the input stream sends the request. Lines are joined without separators,
            	// so line breaks in the reply are lost; the "nnn" markers in the description are
            	// turned back into newlines in onPostExecute.
            	BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
            	String line = "";
            	while ((line = rd.readLine()) != null) {
            		chaine.append(line);
            		
            	}
            	
            	residuo=chaine.toString();
            	
				

            	out.close();
            	rd.close();
            }
            
        } 
              catch (MalformedURLException e) {
 				e.printStackTrace();
 			} catch (ProtocolException e) {
 				e.printStackTrace();
 			} catch (IOException e) {
 				e.printStackTrace();
 			}
 			// Always null; the result travels through the residuo field instead.
 			return null;
 		}
     


protected void onPostExecute(String file_url) {
      if (residuo == null) {
    	  pDialog.dismiss();
    	  Toast.makeText(getApplicationContext(), "Connessione persa o assente", Toast.LENGTH_LONG).show();
    	  return;
      }
      // Fields are separated by "--". Indexes 0 to 9 and 11 are read, so any reply other than the
      // empty-agency one needs at least 12 fields.
      String [] campi=residuo.split("--");
      // This exact reply is treated as no agency. It sets errore and relaunches MainActivity, with
      // the same struttura, so the user is asked for a code.
      if (residuo.equals("0--0--0--0 0--0--0--0--0--0--0--0--0"))
      {
    	  
    	  variabili.errore=1;
     Intent intent = new Intent(getApplicationContext(), MainActivity.class);
    	 intent.putExtra("struttura", struttura);
      
   		pDialog.dismiss();
   		startActivity(intent);		  
   		finish();
  	 
      }
      else
      {
        // Field order: 0 title, 1 image, 2 city, 3 phone, 4 address, 5 start, 6 end, 7 website
        // description, 8 latitude, 9 longitude, 11 text.
        String titolo=campi[0];
        img=campi[1];
        citta=campi[2];
       String telefono=campi[3];
       variabili.telefono=campi[3];
         indirizzo=campi[4];
        String inizio=campi[5];
        String fine=campi[6];
        String descisitoweb=campi[7];
        lat=campi[8];
        lng=campi[9];
        String colore=campi[11];
        String textdesc=campi[11].replace("nnn", "\n");
        final String text = new String(textdesc.getBytes(), Charset.forName("UTF-8"));
        
        // Saving ver "1" and the title makes the next onCreate skip this request. The address with
        // city and the coordinates feed mappa.
        preferenze.save_indi(indirizzo+" "+citta, getApplicationContext());
        preferenze.save_lat(lat, getApplicationContext());
        preferenze.save_lng(lng, getApplicationContext());
        
        preferenze.save_titolo(titolo, getApplicationContext());
        preferenze.save_indirizzo(indirizzo, getApplicationContext());
        preferenze.save_ver("1", getApplicationContext());
       
        
        titoage = (TextView) findViewById(R.id.txtage);
        indage = (TextView) findViewById(R.id.txtind);
        
        if (struttura.equals("1"))
            
        {
        	foto1 = (ImageView)findViewById(R.id.imageView2); 
        	 foto1.setVisibility(View.VISIBLE);  
           	 
        	    
           	titoage.setVisibility(View.INVISIBLE);
        	indage.setVisibility(View.INVISIBLE);
        	    	}
      
          else
          {	
        	    
        	    foto1 = (ImageView)findViewById(R.id.imageView2); 
           	 foto1.setVisibility(View.INVISIBLE);  
        	
        	    titoage.setVisibility(View.VISIBLE);
            	indage.setVisibility(View.VISIBLE);
            	
            	
            	
            	String titol=preferenze.load_titolo(getApplicationContext());
            	String ind=preferenze.load_indirizzo(getApplicationContext());
            	titoage.setText(titol);
    			indage.setText(ind);
              
          }
        
        pDialog.dismiss();
		
      }     
	}

}


class banner extends AsyncTask<String, String, String> {
	
    protected void onPreExecute() {
        super.onPreExecute();
        
    }
    protected String doInBackground(String... args) {
        String urlParameters = "idpizza="+struttura;
        URL url = null;
        StringBuffer chaine = new StringBuffer("");
        HttpURLConnection con = null;
        OutputStreamWriter out;
		try 
		{
		
		url = new URL("http://agency-portal.example/applicazionetravel/visualizzabanner.php");
		con = (HttpURLConnection) url.openConnection();
	
	if (urlParameters != null) 
	{
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setFixedLengthStreamingMode(urlParameters.getBytes().length);
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		out = new OutputStreamWriter(con.getOutputStream());
	
		out.write(urlParameters);
        out.flush();
        BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
        String line = "";
        while ((line = rd.readLine()) != null) 
        {
		chaine.append(line);
		}
        String[] voci=chaine.toString().split("&&&&&");
        
        // An empty reply leaves numerobanner and the arrays as they were.
        if ( voci.length> 0 && voci[0].length() > 0) 
	     {
        	
		  for (int i=0; i < voci.length; i++) {
			
              // Each entry needs all three parts; pieces[1] and pieces[2] are read
              // unconditionally.
              String[] pieces = voci[i].split("&&&");
              variabili.titolobanner[i]=pieces[0];
              variabili.databanner[i]=pieces[1];
              variabili.linkbanner[i]=pieces[2];
        
    }
		  numerobanner=voci.length;
	     }
	      
	     out.close();
	     rd.close();
	     
	} 
	}
	catch (SocketTimeoutException e) 
	{ 
	
	 // A timeout returns at once; other I/O errors are ignored. In both cases the finally block
	 // disconnects.
	 return null;
	} catch (MalformedURLException e) 
	{
	} 
	catch (IOException e) 
	{
	}  
	finally {
		if (con != null) {
	         con.disconnect();
	  }
	}
		return null;
		
	}
/**
 * Restores the banner at variabili.indice. A pending notification text, meaning anything other
 * than "0" in variabili.notifica, replaces it once and is reset to "0".
 */
protected void onPostExecute(String file_url) {
	
	indice=variabili.indice;
    editText.setText(variabili.titolobanner[indice]);
    
   if (variabili.notifica.equals("0"))
   {
   
   }
   else
   {
	  editText.setText(variabili.notifica);
	  variabili.notifica="0";
   }
}
}
    
    
    
    /**
     * The banner timer stops while the screen is not shown; onResume starts a new one.
     */
    public void onPause() {
	    super.onPause();
	    stoptimertask(null);
    }

    public void onDestroy() {
	    super.onDestroy();
	    try {
	    	unregisterReceiver(mHandleMessageReceiver);
	    } catch (IllegalArgumentException e) {
	    	// Not registered: onCreate returned early without a connection.
	    }
    }

    /**
     * Runs after onCreate and on every return to the screen. It restarts the banner timer, reloads
     * struttura from record 1, and shows the cached picture at 200x100.
     */
    public void onResume() {
	    super.onResume();
	    
	    
	    startTimer();
	 
	    db = new DatabaseHandler(MainActivity.this);
		
		registrato = db.getContactsCount();

		if (registrato>0)
		{
		Contact contact = db.getreg(1);
		struttura = contact.getStruttura();
		variabili.struttura1 = struttura;
		}
		
		if (!struttura.equals("0"))
		{
		
		try
		{
			File imgFile = new  File(Environment.getExternalStorageDirectory().toString() + File.separator + "travelagency" + File.separator + struttura +".jpg");

		    if(imgFile.exists()){
		    	Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + File.separator + "travelagency" + File.separator + struttura +".jpg");
			
			ImageView myImage = (ImageView) findViewById(R.id.imageView2);

			myImage.setImageBitmap(myBitmap);
			    
			myImage.getLayoutParams().height = 100;
	     	myImage.getLayoutParams().width = 200;
		    
		
	}
	}
	catch (Exception ex)
	{}
	}
	
	}
    /**
     * Opens the current banner link. Exceptions are ignored, for example when no app can handle
     * the link.
     */
    public void clili (View v)
    {
    	
    	try
    	{
    	startActivity(new Intent("android.intent.action.VIEW", Uri.parse(clicklinkbanner)));
    	}
    	catch (Exception e)
    	{
    		
    	}
    
    	
    }
    
    
    /**
     * Opens the configuration screen.
     */
    public void confi (View v)
    {
    	
    	
    	Intent intent = new Intent(getApplicationContext(), configura.class);
		
		
		startActivity(intent);
    	
    	
    }

	/**
	 * Opens the segnala screen.
	 */
	public void segnala (View v)
    {
    	
    	
    	Intent intent = new Intent(getApplicationContext(), segnala.class);
		
		
		startActivity(intent);
    	
    	
    }

    /**
     * Opens the agency list, where a different agency can be chosen.
     */
    public void lipi (View v)
    {
    	
    	
    	Intent intent = new Intent(getApplicationContext(), listapizzerie.class);
		
		
		startActivity(intent);
    	
    	
    }
    /**
     * Opens the azienda screen.
     */
    public void azi (View v)
    {
    	
    	
    	Intent intent = new Intent(getApplicationContext(), azienda.class);
		
		
		startActivity(intent);
    	
    	
    }
    
   

  /**
   * Opens the photo gallery for the current agency code.
   */
  public void galleria (View v)
  {
  	
  	Intent intent = new Intent(getApplicationContext(), listafoto.class);	
  	
  	  	
  	intent.putExtra("struttura", struttura);
  	
    startActivity(intent);
  
  }


/**
 * Reads the whole stream line by line and joins the lines without separators.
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
 * Picks the best provider with default criteria, including disabled providers since enabledOnly is
 * false. Without either location permission it does nothing. Otherwise it requests updates with
 * zero interval and distance and reads the last known fix; a null fix sets both coordinates to -1.
 */
private void _getLocation() {


	LocationManager locationManager = (LocationManager)
	getSystemService(Context.LOCATION_SERVICE);

	Criteria criteria = new Criteria();

	String bestProvider = locationManager.getBestProvider(criteria, false);


	Location location = locationManager.getLastKnownLocation(bestProvider);


	LocationListener locationListener = new LocationListener() {


	public void onLocationChanged(Location location) {}


	public void onProviderDisabled(String provider) {}


	public void onProviderEnabled(String provider) {}


	public void onStatusChanged(String provider, int status, Bundle extras) {}

	};

	if ((ActivityCompat.checkSelfPermission(MainActivity.this,
            android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(MainActivity.this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
    }
    else
    {
    locationManager.requestLocationUpdates(bestProvider, 0, 0, locationListener);

    // Get Last Known Location.
    Location loc = locationManager.getLastKnownLocation(bestProvider);
    try
    {
   
    latitude = loc.getLatitude();
    longitute = loc.getLongitude();


    }
    catch (NullPointerException e)
    {
			latitude=-1;
    longitute=-1;
    }
}



}
/**
 * Configura opens the system location settings. Cancel opens the event list with lat and lng "-1",
 * the same marker _getLocation uses for no position.
 */
public void showSettingsAlert(){
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
     
    // Setting Dialog Title
    alertDialog.setTitle("Geolocalizzazione");
 
    // Setting Dialog Message
    alertDialog.setMessage("Il servizio di posizione non \u00e8 attivo, vuoi andare alla pagina di configurazione?");
 
    // On pressing Settings button
    alertDialog.setPositiveButton("Configura", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog,int which) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    });
 
    // on pressing cancel button
    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        
        Intent intent = new Intent(getApplicationContext(), listaeventi.class);
		intent.putExtra("lat", "-1");
		intent.putExtra("lng", "-1");
		
	    startActivity(intent);
    }
    });
 
    // Showing Alert Message
    alertDialog.show();
}


public void sito(View v)
{
	System.out.println("mmmm");
	if (linksito.length()>7)
	{
	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linksito));
	startActivity(browserIntent);	
	}
}
public void face(View v)
{

	// Same length rule as sito.
	if (linkface.length()>7)
	{
	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkface));
	startActivity(browserIntent);	
	}
}
public void newsl(View v)
{

	// Same length rule as sito.
	if (linknl.length()>7)
	{
	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linknl));
	startActivity(browserIntent);	
	}
}

}
