/*
 * Drives the home screen: it checks connectivity, reads launch extras and a stored contact row,
 * then updates that row at id 1 or inserts it. It then posts the structure id to a server, splits
 * the "--"-delimited reply into title, address, coordinates and links, caches them in preferenze,
 * and starts the banner download. A timer rotates the banner entries through a text view while the
 * activity is resumed. State is shared through static fields of variabili and through the residuo
 * buffer, which Getlista fills on a worker thread and reads in onPostExecute. Click handlers open
 * other screens or the cached links, and a Play Services check with a stored registration id
 * handles push registration.
 */
package com.travel.agency;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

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
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Main UI for the demo app.
 */

public class diversi extends Activity {
    TextView mDisplay;
    AtomicInteger msgId = new AtomicInteger();
    /**
     * Checked once in onCreate; when it reports no connection a dialog is shown and the rest of
     * setup is skipped.
     */
    ConnectionDetector cd;
    /**
     * Substitute you own sender ID here. This is the project number you got
     * from the API Console, as described in "Getting Started."
     */
    String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * Getlista posts idpizza=struttura here; the reply is the "--"-separated agency record parsed
     * in its onPostExecute.
     */
    String URL = "http://www.agency-portal.example/applicazionetravel/preferita.php";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "GCMDemo";

    TextView lblMessage;
    String androidId;
    Intent i;
    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Requested together on Android M and later when write access is missing, under request code
     * REQUEST_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Request code passed with the GET_ACCOUNTS prompt in askForPermission.
     */
    final static Integer ACCOUNTS=6;
    /**
     * Static so other screens can read what this activity loaded. struttura starts as "1", but
     * onCreate replaces it with the launch extra and, in conf 1 mode with a stored contact, with
     * the stored value.
     */
    public static String telefono,name,email,struttura="1",indirizzo,miomaceth,miomacwlan;
    String idtelefono,regindb;
    public DatabaseHandler db ;
    /**
     * The three links start empty, so the sito, face and newsl buttons do nothing until a value
     * longer than 7 characters is loaded from preferences or the server.
     */
    private String img,lat,lng,citta,linksito="",linkface="",linknl="";
    private ImageView  foto1;
    private TextView titoage,indage;
    /**
     * Created on the UI thread, so runnables that the timer task posts through it update views on
     * that thread.
     */
    final Handler handler = new Handler();
    Timer timer;
    /**
     * Copy of configura.confi. When it is 1, the stored contact supplies only struttura and the
     * registration value; any other value makes it supply name, email, phone and address.
     */
    int conf;
    TimerTask timerTask;
    /**
     * Index of the banner currently shown; it wraps back to 0 after numerobanner-1.
     */
    int indice;
    TextView editText;
    /**
     * URL opened by clili. It starts as "1" and is replaced by each banner's link as the timer
     * shows that banner.
     */
    String clicklinkbanner="1";
    /**
     * Row count of the contacts table; a value above 0 means a contact was stored on an earlier
     * launch.
     */
    int registrato;
    /**
     * Number of entries parsed by the last banner download; it stays unchanged when the reply is
     * empty or the request fails.
     */
    int numerobanner;
    Context context ;
    /**
     * Written by Getlista on its worker thread and read by its onPostExecute; an empty buffer
     * there is treated as no server reply.
     */
    StringBuilder residuo = new StringBuilder();
    SharedPreferences prefs;
    String regid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        editText=(TextView)findViewById(R.id.textView1);
        context=getApplicationContext();

        // MAC addresses of the wlan0 and eth0 interfaces, kept in statics for use elsewhere.
        miomacwlan=Utilsrete.getMACAddress("wlan0");
        miomaceth=Utilsrete.getMACAddress("eth0");
        cd = new ConnectionDetector(getApplicationContext());

        // Check for Internet access
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is Not Present
            alert.showAlertDialog(diversi.this, "Errore connessione Internet", "Abilitare la connessione internet per utilizzare l'APP", false);
            // Returns before the extras, database or network are touched, so none of the setup
            // below runs without a connection.
            return;
        }
        i = getIntent();
        // Extras go into static fields first; the stored contact may overwrite them further down.
        telefono = i.getStringExtra("telefono");
        name = i.getStringExtra("name");
        email = i.getStringExtra("email");
        struttura = i.getStringExtra("struttura");
        // Mirrors struttura into variabili.struttura1; the two are set together each time
        // struttura is reassigned here and in onResume.
        variabili.struttura1=struttura;
        indirizzo = i.getStringExtra("indirizzo");
        conf=configura.confi;
        try {
            // If this throws, androidId stays null, and that null is what gets stored in the
            // contact row.
            androidId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        }catch (Exception e){}

        // Check device for Play Services APK. If check succeeds, proceed with
        //  GCM registration.
        if (checkPlayServices()) {
            // Empty when nothing is stored or when the app version has changed since the id was
            // saved.
            regid = getRegistrationId(context);
        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }
        db = new DatabaseHandler(this);
        registrato=db.getContactsCount();
        // Stored values take priority over the extras. In conf 1 mode only struttura and the
        // registration value are restored; in any other mode the contact fields are restored.
        if (registrato>0){// carico dati configurazione
            if (conf==1){
                Contact contact=db.getreg(1);
                struttura=contact.getStruttura();
                variabili.struttura1=struttura;
                regindb=contact.getRegistrato();
            }else {
                Contact contact=db.getreg(1);
                name=contact.getNome();
                email=contact.getEmail();
                telefono=contact.getTelefono();
                indirizzo=contact.getIndirizzo();
            }
        }


        if (registrato>0) {// controlla se l'utente è già registrato
            // Only an id longer than 10 characters counts as a registration; in that case the row
            // is rewritten with the current values and androidId.
            if (regid != null && regid.length()>10) {// controlla se ha un codice google
                db.updateContactreg(1, new Contact(1, name, email, telefono, indirizzo, struttura, androidId));
            }
            Contact contact=db.getreg(1);
            // Read after the optional update above, so it reflects the row as just written.
            idtelefono=contact.getRegistrato();

        }else
        {
            // First launch: creates the contact row from the extras.
            db.addreg(new Contact(0,name,email,telefono,indirizzo,struttura,androidId));
        }

       // Cached address-plus-city; an empty value means agency data has never been saved.
       String nn =preferenze.load_indi(getApplicationContext());

        linksito=preferenze.loadsito(getApplicationContext());
        linkface=preferenze.loadface(getApplicationContext());
        linknl=preferenze.loadnl(getApplicationContext());
        System.out.println("vvv"+linksito);
        // With no cached address a fetch is started. Otherwise cached data is shown at once: the
        // banner image for struttura "1", or title and address text for any other value.
        if (nn.equals("")) {// controlla se non ha ancora preso l'indirizzo
            new Getlista().execute();
        }else{// ha già preso l'indirizzo  controlla se è un interrestivo
            titoage=(TextView)findViewById(R.id.txtage);
            indage=(TextView)findViewById(R.id.txtind);
            try {
                if (struttura.equals("1")) {
                    foto1 = (ImageView) findViewById(R.id.imageView2);
                    foto1.setVisibility(View.VISIBLE);
                    titoage.setVisibility(View.INVISIBLE);
                    indage.setVisibility(View.INVISIBLE);
                    new banner().execute();
                }else {
                    foto1 = (ImageView) findViewById(R.id.imageView2);
                    foto1.setVisibility(View.INVISIBLE);
                    titoage.setVisibility(View.VISIBLE);
                    indage.setVisibility(View.VISIBLE);
                    String tito = preferenze.load_titolo(getApplicationContext());
                    String ind = preferenze.load_indirizzo(getApplicationContext());
                    titoage.setText(tito);
                    indage.setText(ind);
                    new banner().execute();
                }
            }catch(Exception e){

            }
        }

        // Runs on every creation whatever the cache holds, so the cached values are refreshed; the
        // two conditional checks below can each start another fetch of the same data.
        new Getlista().execute();
        String verione=preferenze.load_ver(getApplicationContext());
        // Getlista saves "1" here after a successful parse, so "0" marks data that has not been
        // stored yet.
        if (verione.equals("0"))
        {
            new Getlista().execute();
        }

        String tito=preferenze.load_titolo(getApplicationContext());
        // A cached title of "no" is also handled as missing data.
        if (tito.equals("no")){
            new Getlista().execute();
        }


        // Runtime permission prompts apply only from Android M on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// permessi utilizzo storage interno
            verifyStoragePermissions();
        }
    }
    /**
     * Used by onCreate for the no-connection dialog; as a field initializer it is assigned before
     * onCreate runs.
     */
    AlertDialogManager alert = new AlertDialogManager();

    // Create a broadcast receiver to get message
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String newMessage = intent.getExtras().getString("message");
            WakeLocker.acquire(getApplicationContext());
            // Release the WakeLock
            WakeLocker.release();
        }
    };

    /**
     * Posts struttura to URL and collects the body into residuo, then on the UI thread caches and
     * displays the parsed agency record.
     */
    class Getlista   extends AsyncTask<String,String,String > {
        protected void onPreExecute (){
            super.onPreExecute();

        }
        protected String doInBackground(String...args) {
            String urlu = URL;
            // Form body idpizza=<struttura>, sent as a POST with a fixed length.
            String UrlParameters = "idpizza=" + struttura;
            URL url;

            try {
                System.out.println("uuu1" + urlu);
                url = new URL(urlu);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                if (UrlParameters != null) {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    // The declared length must match the bytes written below for the request to
                    // complete.
                    connection.setFixedLengthStreamingMode(UrlParameters.getBytes().length);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
                    out.write(UrlParameters);
                    out.flush();
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    StringBuilder risposta = new StringBuilder();
                    // readLine strips line breaks, so a multi-line body is joined with no
                    // separators; line breaks in the description arrive as "nnn" and are restored
                    // after parsing.
                    while ((line = in.readLine()) != null) {
                        risposta.append(line);
                    }
                    // Assigned only on success; after any exception residuo keeps its previous
                    // content, which is initially empty.
                    residuo = risposta;
                    System.out.println(residuo);
                    out.close();
                    in.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The result is not used; onPostExecute reads residuo instead.
            return null;

        }

        @Override
        protected void onPostExecute (String result) {// Lista categoria a schermo
            if (residuo.length() == 0) {// nessuna risposta dal server
                Toast.makeText(getApplicationContext(), "Connessione persa o assente", Toast.LENGTH_LONG).show();
                return;
            }
            // Fields by index: 0 title, 1 image, 2 city, 3 phone, 4 address, 5 event id, 6 publish
            // flag, 7 flagannu, 8 lat, 9 lng, 11 description, 12 linkface, 13 linksito, 14 linknl.
            // Index 10 is never read, and the reply must hold at least 15 fields.
            String campi [] = residuo.toString().split("--");
            // This exact all-zero reply is handled as an error: variabili.errore is set to 1 and
            // MainActivity is opened instead of parsing.
            if (residuo.toString().equals("0--0--0--0 0--0--0--0--0--0--0--0--0--0--0--0")) {
                variabili.errore=1;

                Intent in = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(in);
            }

            else {
                String  titolo = campi[0];
                img = campi[1];
                citta = campi[2];
                // The phone is stored in the static variabili.telefono, not in telefono.
                variabili.telefono=campi[3];
                indirizzo = campi[4];
                String idevento = campi[5];
                String pubblica = campi[6];
                String flagannu = campi[7];
                lat = campi[8];
                lng = campi[9];
                String testodesc= campi[11];
                linkface=campi[12];
                linksito=campi[13];
                linknl=campi[14];
                // Restores line breaks that were encoded as "nnn".
                testodesc = testodesc.replace("nnn", "\n");

                byte[] des = testodesc.getBytes();
                Charset UTF8_CHARSET = Charset.forName("UTF-8");
                String testodescr  = new String(des, UTF8_CHARSET);

                // The address-plus-city value is the key onCreate checks, so saving it lets the
                // next launch show cached data immediately.
                preferenze.save_indi(indirizzo + " " + citta, getApplicationContext());
                preferenze.save_indirizzo(indirizzo, getApplicationContext());
                // Marks the cache as filled, which the version check in onCreate reads.
                preferenze.save_ver("1", getApplicationContext());
                preferenze.save_lat(lat, getApplicationContext());
                preferenze.save_lng(lng, getApplicationContext());
                preferenze.save_telefono(variabili.telefono, getApplicationContext());
                preferenze.save_titolo(titolo, getApplicationContext());
                preferenze.saveface(linkface, getApplicationContext());
                preferenze.savesito(linksito, getApplicationContext());
                preferenze.savenl(linknl, getApplicationContext());
                titoage=(TextView)findViewById(R.id.txtage);
                indage=(TextView)findViewById(R.id.txtind);
                // Same display choice as in onCreate, now with fresh data; both branches then
                // start the banner download.
                if (struttura.equals("1")) {
                    foto1 = (ImageView) findViewById(R.id.imageView2);
                    foto1.setVisibility(View.VISIBLE);
                    titoage.setVisibility(View.INVISIBLE);
                    indage.setVisibility(View.INVISIBLE);
                    new banner().execute();
                }else {
                    foto1 = (ImageView) findViewById(R.id.imageView2);
                    foto1.setVisibility(View.INVISIBLE);
                    titoage.setVisibility(View.VISIBLE);
                    indage.setVisibility(View.VISIBLE);
                    String tito = preferenze.load_titolo(getApplicationContext());
                    String ind = preferenze.load_indirizzo(getApplicationContext());
                    titoage.setText(tito);
                    indage.setText(ind);
                    new banner().execute();
                }
            }

        }
    }

    private void sendRegistrationIdToBackend() {

        // Sends the contact fields and regid to the server through ServerUtilities, with the last
        // two arguments empty.
        ServerUtilities.register(context, name, email, telefono, indirizzo, struttura,regid,"","");
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        // Saving the version lets getRegistrationId discard the id after an app update.
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }
   public void lipi (View v){
       Intent inten= new Intent(getApplicationContext(),listapizzerie.class);
       startActivity(inten);

   }

    public void confi (View view ){
         Intent in=new Intent(getApplicationContext(),configura.class);
        startActivity(in);
    }

    public void mappa (View v) {
        Intent in = new Intent(getApplicationContext(), mappa1.class);
        // Passes the address and coordinates as the strings Getlista saved.
        String indir=preferenze.load_indi(getApplicationContext());
        String lati =preferenze.load_lat(getApplicationContext());
        String lngg=preferenze.load_lng(getApplicationContext());
        in.putExtra("indirizzo",indir);
        in.putExtra("lat",lati);
        in.putExtra("lng",lngg);
        startActivity(in);
    }
  public  void lista (View view ){
      Intent ii = new Intent(getApplicationContext(), listaeventi.class);
      ii.putExtra("struttura","0");
      startActivity(ii);
  }

    public void azi(View view) {
        Intent iii = new Intent(getApplicationContext(), azienda.class);

        startActivity(iii);
    }
    @Override
    public void onPause () {// il timer dei banner riparte in onResume
        super.onPause();
        // Cancels the rotation timer; onResume creates a new one.
        stoptimertask(null);
    }
    @Override
    public void onResume () {
        super.onResume();
        // A new Timer is built on each resume because a cancelled Timer cannot schedule again.
        startTimer();
        db = new DatabaseHandler(this);
        registrato=db.getContactsCount();
        // Reloads struttura from the stored row so a value changed while the activity was away is
        // picked up.
        if (registrato>0){
            Contact contact=db.getreg(1);
            struttura=contact.getStruttura();
            variabili.struttura1=struttura;
        }
        // Structure "0" skips the image. For any other value, <external
        // storage>/travelagency/<struttura>.jpg is shown at 120 by 90 if the file exists, and any
        // failure is ignored.
        if (!struttura.equals("0")) {
            try {
                File imgFile = new File(Environment.getExternalStorageDirectory().toString()+File.separator+"travelagency"+File.separator+struttura+".jpg");
                if (imgFile.exists()) { // controllo se già presente in memoria


                    Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString()+File.separator+"travelagency"+File.separator+struttura+".jpg");
                    foto1 = (ImageView) findViewById(R.id.imageView2);
                    foto1.setImageBitmap(myBitmap);
                    foto1.getLayoutParams().height = 90;
                    foto1.getLayoutParams().width = 120;

                }
            }catch (Exception e){}
        }

    }

    /**
     * Replaces timer and timerTask on each call; onPause cancels the timer created here.
     */
    public void startTimer() {
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer: first run after 5 seconds, then every 10 seconds
        timer.schedule(timerTask, 5000, 10000);

    }

    /**
     * The View parameter is unused, so the method also fits a click handler. Setting timer to null
     * makes a repeated call do nothing.
     */
    public void stoptimertask(View v) {


        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void initializeTimerTask() {

        // The timer thread only posts work; all view changes run on the UI thread through handler.
        timerTask = new TimerTask() {
            public void run() {

                handler.post(new Runnable() {
                    public void run() {
                        // Advances indice and wraps after the last entry. With numerobanner 3 and
                        // indice 0, successive ticks show 1, 2, 0, 1. With numerobanner 0 the else
                        // branch shows entry 0 on every tick.
                        if (indice<(numerobanner-1)){
                          indice++;
                            editText.setText(variabili.titolobanner[indice]);
                            clicklinkbanner=variabili.linkbanner[indice];
                            variabili.indice=indice;

                        }else{
                            editText.setText(variabili.titolobanner[0]);
                            clicklinkbanner=variabili.linkbanner[0];
                            indice=0;
                            variabili.indice=indice;

                        }
                        if ((numerobanner-1)==0){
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

    /**
     * Posts struttura to the banner endpoint and fills variabili.titolobanner, databanner and
     * linkbanner in parallel from the reply.
     */
    class banner   extends AsyncTask<String,String,String > {// scarico lista in lista array

        protected void onPreExecute (){
            super.onPreExecute();

        }
        protected String doInBackground(String...args){
            String urlu="http://agency-portal.example/applicazionetravel/visualizzabanner.php";
            String UrlParameters = "idpizza=" + struttura;
            StringBuffer sb = new StringBuffer("");
            HttpURLConnection connection = null;
            try {
                URL url = new URL(urlu);
                connection = (HttpURLConnection) url.openConnection();
                if (UrlParameters != null) {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setFixedLengthStreamingMode(UrlParameters.getBytes().length);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
                    out.write(UrlParameters);
                    out.flush();
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    // Entries are split on "&&&&&" and fields on "&&&". For example,
                    // "A&&&d1&&&l1&&&&&B&&&d2&&&l2" yields titles A and B, data d1 and d2, links
                    // l1 and l2, and numerobanner 2. Each entry needs at least three fields.
                    String voci[] = sb.toString().split("&&&&&");
                    // An empty body splits into a single empty string, so nothing is written and
                    // the earlier arrays and count are kept.
                    if (voci.length>0) {
                        if (voci[0].length() > 0) {
                            for (int v = 0; v <voci.length ; v++) {
                                String pieces[] = voci[v].split("&&&");
                                variabili.titolobanner[v]=pieces[0];
                                variabili.databanner[v]=pieces[1];
                                variabili.linkbanner[v]=pieces[2];
                            }
                            numerobanner=voci.length;
                        }
                    }
                    out.close();
                    in.close();
                }
            } catch (SocketTimeoutException e1) {
            } catch (IOException e) {
            } finally {
                // Disconnects whether or not the read succeeded.
                if (connection != null)
                    connection.disconnect();
            }
            return null;

        }
        @Override
        protected void onPostExecute(final String string) {
            // Resumes from the index saved in variabili, so rotation continues where it left off.
            indice=variabili.indice;
            // Shows that banner at once instead of waiting 5 seconds for the first timer tick.
            editText.setText(variabili.titolobanner[indice]);
            // Pending notification text (anything other than "0") is shown once in place of the
            // banner, then reset to "0".
            if(!(variabili.notifica.equals("0"))){
                editText.setText(variabili.notifica);
                variabili.notifica="0";
            }

        }
    }

    public void segnala (View view ){
        Intent in=new Intent (getApplicationContext(),(segnala.class));
        startActivity(in);
    }

    public void galleria (View view ){
        Intent in = new Intent(getApplicationContext(),listafoto.class);
        in.putExtra("struttura",struttura);
        startActivity(in);
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            // Returns false in both failure cases, so onCreate skips getRegistrationId and regid
            // stays null.
            return false;
        }
        return true;
    }

    public void clili (View view ){

        try {
            // Opens the link of the banner currently shown; if parsing or starting the activity
            // fails (for example with the initial "1"), the exception is ignored.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(clicklinkbanner));
            startActivity(browserIntent);
        }catch (Exception e){}


    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, the registration has failed.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, the existing regID is not guaranteed
        // to work with the new app version, so it is unregistered.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            // Unregisters the old id on a worker thread and reports no registration; the stored id
            // itself stays in preferences.
            new posta().execute(registrationId);
            return "";
        }

        return registrationId;
    }
    /**
     * Calls ServerUtilities.unregister off the UI thread with the id passed to execute.
     */
    class posta extends AsyncTask<String,String,String> {

        protected void onPreExecute (){
            super.onPreExecute();

        }
        protected String doInBackground(String...args) {
            ServerUtilities.unregister(context, args[0],"","");
            return "";
        }
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        // This sample app persists the registration ID in shared preferences, but
        // how you store the registration ID in your app is up to you.
        return getSharedPreferences(diversi.class.getSimpleName(),Context.MODE_PRIVATE);
    }

    /**
     * Returns versionCode from the package manager. Looking up the app's own package is treated as
     * unable to fail, so any failure becomes an unchecked exception.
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
    /**
     * Joins every line of the stream with no line breaks between them.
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
     * Requests storage permissions when write access is missing; both branches then go on to ask
     * for GET_ACCOUNTS.
     */
    public void verifyStoragePermissions() {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
            askForPermission(Manifest.permission.GET_ACCOUNTS,ACCOUNTS);
        }else
        {
            askForPermission(Manifest.permission.GET_ACCOUNTS,ACCOUNTS);
        }
    }
    private void askForPermission(String permission, Integer requestCode) {
        // Requests only when the permission is not yet granted; both rationale branches make the
        // same request and show no explanation.
        if (ActivityCompat.checkSelfPermission(diversi.this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(diversi.this, permission)) {

                //This is called if user has denied the permission before
                //In this case I am just asking the permission again
                ActivityCompat.requestPermissions(diversi.this, new String[]{permission}, requestCode);

            } else {

                ActivityCompat.requestPermissions(diversi.this, new String[]{permission}, requestCode);
            }
        }
    }

    public void sito (View view ){

        if (linksito.length()>7) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linksito));
            startActivity(browserIntent);
        }

    }


    public void face (View view ){
        if (linkface.length()>7) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkface));
            startActivity(browserIntent);
        }
    }


    public void newsl (View view ){
        if (linknl.length()>7) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linknl));
            startActivity(browserIntent);
        }
    }

}
