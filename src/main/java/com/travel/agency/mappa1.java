/*
 * Downloads a list of places as XML, stores each element's fields in parallel arrays indexed by
 * element position, and shows them as markers on the map. onCreate checks location permission,
 * registers for location updates and starts connessionemappa, which prepares the map, centres it
 * on a known or fixed fallback position and then starts connessionexml to fetch and parse the list
 * and draw markers through disegnamark1. Showing a marker's info window records that element's
 * index and position; itinere then reloads the markers and asks the Directions service for a route
 * from the current fix to that point, and detta opens a detail screen for the chosen element.
 * trovaind moves the camera to a geocoded place, and cercaparola switches the list URL to a
 * keyword search and reloads. Latitude -1 means no position is known, and the tasks share the
 * pDialog field, which each task's onPreExecute replaces.
 */
package com.travel.agency;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Time;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class mappa1 extends FragmentActivity implements LocationListener, OnMapReadyCallback {
private GoogleMap mMap;
    /**
     * Current position in degrees. A latitude of -1 means no fix yet, and many branches test for
     * exactly that value. trovaindirizzo also writes the geocoded place here, so later routes and
     * detail screens start from that place.
     */
    public double latitude;
    public double longitute;
    /**
     * Parallel arrays with one slot per downloaded element, slot i holding element i's field.
     * disegnamark1, the info window adapter and detta all index them with the same marker index.
     */
    String[] titololista;
    String[] desclista;
    String[] idlista;
    String[] iniziolista;
    String[] finelista;
    String[] imglista;
    String[] orglista;
    String[] cittalista;
    String[] linklista;
    String[] conslista;
    String[] tipolista;
    String[] ordinelista;
    String[] codlista;
    String[] domlista;
    /**
     * Set to 1 once disegnamark1 has placed markers; from then on each camera change zeroes the
     * vari counters.
     */
    int giamappa;
    /**
     * Index of the last parsed element, so element count minus one. It is -1 for an empty list,
     * which makes disegnamark1's loop run zero times.
     */
    int containdici;
    int zoommato;

    Polyline line;
    /**
     * Each slot starts null and gets "&&&" plus the field appended, so a title "Centro" is stored
     * as "null&&&Centro"; disegnamark1 splits on "&&&" and skips segment 0.
     */
    String[] nuovocod,nuovoid, nuovotitolo,nuovodesc,nuovoinizio,nuovofine,nuovoimg,nuovoorg,nuovocitta,nuovolink,nuovocons,nuovotipo,nuovoordine,nuovodom;
    JSONArray array;
   /**
    * One-time flag, set to 1 the first time a list is parsed while no position fix is known.
    */
   int configura;
    Calendar calendario;

    /**
     * Shared by onCreate's lookup and connessionemappa's lookup-or-create, so both reach the same
     * map fragment.
     */
    private static final String MAP_FRAGMENT_TAG = "map";
    private SupportMapFragment mMapFragment;
    // XML node keys
    String KEY_ELEMENTO; // parent node
    String KEY_ID;
    String KEY_TITLE;
    String KEY_CITTA;
    String KEY_INIZIO;
    String KEY_FINE;
    String KEY_THUMB_URL;
    String KEY_LINK;
    String KEY_ORG;
    String KEY_DESC;
    String KEY_LAT;
    String KEY_LON;
    String KEY_CONS;
    String KEY_COD;
    String KEY_TIPO;
    String KEY_ORDINE;
    String KEY_DOM;


 /**
  * Coordinates per element; an element whose lat or lng text fails to parse gets 0 for that value.
  */
 LatLng[]point,nuovopoint;
    /**
     * Raw text of the last list download; xmlrefresh parses this same string again.
     */
    String xml;
    /**
     * List endpoint read by connessionexml. connessionemappa and ricarica set the full list,
     * cercaparola a keyword search, and the value persists for later reloads such as itinere's.
     */
    String URL = "";
    /**
     * Array index and flag from the last info window shown, parsed from the marker snippet's
     * prefix; itinere and detta refuse to run until cliccato is true.
     */
    int indicecliccato;
boolean cliccato;
    NodeList nl;
    /**
     * Decoded route points, or null when the route download or its parsing failed.
     */
    List<LatLng> polyz;
    String address;
    double latitude1, longitute1;
    /**
     * Route destination, copied from the position of the marker whose info window was last shown.
     */
    double latdest,  londest;
    /**
     * 0 until a route with at least one segment is drawn; onCreate and ricarica reset it.
     */
    int perco;

double latvecchio,lngvecchio;

  /**
   * Progress dialog shared by the tasks: each onPreExecute that creates one overwrites this field,
   * so a dismiss call closes whichever dialog was created last.
   */
  ProgressDialog pDialog;
    XMLParser parser;
    /**
     * Camera zoom level, refreshed on every parse and on every camera change.
     */
    float miozoom;
    /**
     * 1 when the last list download returned without throwing, otherwise 0; connessionexml's
     * onPostExecute branches on it.
     */
    int  xmlcaricato,flagcerca;
int zoomtutto;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 perco=0;


        // Tag names read from each record by parser.getValue; changing one changes which XML child
        // fills the matching array.
        KEY_ELEMENTO = "elemento"; // parent node
        KEY_ID = "id";
        KEY_TITLE = "title";
        KEY_CITTA = "citta";
        KEY_INIZIO = "inizio";
        KEY_FINE = "fine";
        KEY_THUMB_URL = "thumb_url";
        KEY_LINK = "link";
        KEY_ORG = "org";
        KEY_DESC = "desc";
        KEY_LAT = "lat";
        KEY_LON = "lng";
        KEY_CONS = "cons";
        KEY_COD="cod";
        KEY_TIPO="tipo";
        KEY_ORDINE="ordine";
        KEY_DOM="domicilio";


        setContentView(R.layout.mappa1);



        // Formats the current month name, the following month's name and the current year into one
        // label. Calendar.add rolls December over to January, while %Y still gives the current
        // year.
        Time time = new Time(Time.getCurrentTimezone());
        time.setToNow();

       
        Calendar calen =Calendar.getInstance(); //Obtenemos una instancia del calendario
        calen.setTime(calen.getTime());
      
        
        calen.add(Calendar.MONTH, 1);
       
        Date dated=calen.getTime();
       
        String mese1= new SimpleDateFormat("MMMM").format(dated);
       	       
       
        String pagmese=time.format(" %B - ") +mese1+time.format(" - %Y ");
        // Location callbacks arrive later on the main thread, so latitude is still -1 at both
        // tests below. Both the GPS and the network provider get registered, each with a 1000 ms
        // minimum interval and no minimum distance.
        latitude=-1;
        if (latitude==-1) {


                LocationManager locManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        // Without either location permission, onCreate asks for it and returns here, before the map
        // is requested and the list is loaded; onRequestPermissionsResult starts again once granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        return;
        }
        locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        if (latitude==-1) {



        locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, this);


        }

        }
        // Get a handle to the Map Fragment
        mMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentByTag(MAP_FRAGMENT_TAG);
// getMapAsync hands the map to onMapReady later; until then mMap is null, which connessionemappa's
// onPostExecute checks.
mMapFragment.getMapAsync(this);

// Starts the load chain: connessionemappa sets up the map and, at its end, starts connessionexml.
new connessionemappa().execute();

       }
  


 
    /**
     * Button handler that centres the camera on the user. Registrations made here deliver fixes
     * only later, so within this call only _getLocation, which reads the best provider's last
     * known fix, can replace the -1. Without one the camera stays where it is.
     */
    public void  miapos(View view){

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
if (latitude==-1) {
    LocationManager locManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
    locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
}
        if (latitude==-1) {


            LocationManager locManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, this);


        }
if (latitude==-1) {

    _getLocation();
}

if (latitude!=-1) {
    CameraUpdate center =
            CameraUpdateFactory.newLatLng(new LatLng(latitude,
                    longitute));
     // moveCamera jumps to the point first, then zoomTo(11) animates only the zoom level.
     CameraUpdate zoom = CameraUpdateFactory.zoomTo(11);
   
    mMap.setMyLocationEnabled(true);
    // track user location (blue dot)
    mMap.getUiSettings().setCompassEnabled(true);
   
    mMap.moveCamera(center);
    mMap.animateCamera(zoom);
}

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Opens MainActivity on top of this screen, which stays on the back stack.
     */
    public void home(View v){
        Intent  i = new Intent(getApplicationContext(),MainActivity.class);
        startActivity(i);
    }


    /**
     * Route button. It needs a selected marker, enabled location providers and a known fix, and it
     * returns silently when either of the last two is missing.
     */
    public void itinere(View v){
if (cliccato==false){
    Toast.makeText(getApplicationContext(),"Per ottenere un percorso devi selezionare uno dei punti segnalati",Toast.LENGTH_LONG).show();
return;
}


boolean gpsAttivo=isLocationServiceAvaiable(this);
        if (latitude==-1){

            return;
        }

if (gpsAttivo) {

    // Clears markers and any earlier route, then reloads the list, which redraws the markers, and
    // fetches the route. With AsyncTask's default serial execution the list download finishes
    // before the route download starts, so the route is drawn over the new markers.
    mMap.clear();

    new connessionexml().execute();
    new GetDirection().execute();
}
       
        if (gpsAttivo==false){
            return;
        }
    
    }
    /**
     * Reads the secure setting that lists allowed location providers as a comma-separated string.
     * Only a non-null, non-empty value gives true: "gps,network" gives true, "" gives false.
     */
    public  boolean isLocationServiceAvaiable(Context ctx) {
        String provider = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (provider != null) {
            return !provider.equals("");
        }

        return false;
    }



    /**
     * Only stores the map; connessionemappa and connessionexml add markers, listeners and camera
     * moves later and find the map here.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;



    }

    /**
     * Downloads a route from the current fix (latitude, longitute) to the selected marker
     * (latdest, longdest) and draws it. It takes no parameters and reads these fields when it
     * runs.
     */
    class GetDirection extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }



        @Override
        protected String doInBackground(String... urii) {


                // Doubles are appended with Java's default toString, so 45.5 and 9.25 give
                // origin=45.5,9.25. The destination is the marker whose info window was shown
                // last.
                String direction = "http://maps.googleapis.com/maps/api/directions/json?origin="+latitude+","+longitute+"&destination="+latdest+","+londest+"&sensor=false";

                StringBuilder sb = new StringBuilder();
                try {

                    URL url = new URL(direction);
                    HttpURLConnection con = (HttpURLConnection)url.openConnection();

                    // On any non-200 status the body is not read, sb stays empty and new
                    // JSONObject("") throws, so polyz becomes null.
                    if(con.getResponseCode()== HttpURLConnection.HTTP_OK)
                    {
                        BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()),8192);
                        String line = null;
                        while( (line = br.readLine()) != null )
                        {
                            sb.append(line);

                        }
                        br.close();
                    }

                    String result = sb.toString();

                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray array = jsonObject.getJSONArray("routes");
                    // An empty "routes" array throws here, and the catch clears polyz. The error
                    // then shows up in onPostExecute.
                    JSONObject route = array.getJSONObject(0);
                    // Only the first route's overview polyline is drawn.
                    JSONObject poly = route.getJSONObject("overview_polyline");
                    String polyline = poly.getString("points");
                    // A truncated encoding makes decodePoly's charAt throw, which also lands in
                    // the catch and leaves polyz null.
                    polyz = decodePoly(polyline);


                }    catch (Exception e) {
                    polyz = null;// no stale route: onPostExecute shows the connection toast
                }

   
            return null;
        }



        @Override
        protected void onPostExecute(String info) {

            try {

                // Walks consecutive point pairs, so perco becomes 1 only when the route has at
                // least two points. If the download failed, polyz is null, size() throws and
                // the catch shows the connection toast.
                for(int i=0 ; i<polyz.size()-1 ; i++){
                    LatLng src= polyz.get(i);
                    LatLng dest= polyz.get(i+1);
                    // Each pair becomes its own two-point Polyline, so n points give n−1 map
                    // objects and line ends up referencing only the last one; a route of 50 points
                    // adds 49 polylines.
                    line = mMap.addPolyline(new PolylineOptions().add(src, dest).width(5).color(0xFF2060C0));
                    perco=1;
                }
                // This task creates no dialog; it closes whichever dialog pDialog refers to at
                // this point.
                pDialog.dismiss();

            } catch (Exception e){
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Connessione persa o assente",
                        Toast.LENGTH_LONG).show();
                
            }
            // Runs after success or failure and re-parses the stored list text into the arrays;
            // markers are not redrawn here.
            xmlrefresh();

          
        }
    }


    // Decodes an encoded polyline into its list of points
    static List<LatLng> decodePoly(String encoded) {
        // Two running totals of integer deltas in units of 1e-5 degrees; each loop pass consumes
        // one latitude delta and then one longitude delta. An empty string returns an empty list.
        List poly = new ArrayList();
        int index=0, len=encoded.length();
        int lat=0, lng=0;
        while (index < len) {
            int b, shift=0, result=0;
            do {
                // Each character minus 63 carries 5 data bits, lowest bits first. A chunk of 0x20
                // or more means another chunk follows for the same value.
                b=encoded.charAt(index++)-63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit of the assembled value is the sign: 1 gives ~(value>>1), 0 gives
            // value>>1. For example, 2 decodes to 1 and 1 decodes to -1.
            int dlat=((result & 1)!=0? ~(result >> 1):(result >> 1));
            lat += dlat;
            shift=0;
            result=0;
            do {
                b=encoded.charAt(index++)-63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng=((result & 1)!=0? ~(result >> 1):(result >> 1));
            lng += dlng;
            // Totals are scaled by 1e5. Example: "A@" gives 'A'−63=2, so dlat is 1, and '@'−63=1,
            // so dlng is ~0 = −1, which yields one point (0.00001, −0.00001).
            LatLng pos=new LatLng((((double) lat / 1E5)),
                    (((double) lng / 1E5)));
            poly.add(pos);
        }
        return poly;
    }


  
    /**
     * Reads the best provider's last known fix into latitude/longitute, or sets both to -1 when
     * there is none. It also registers a listener that later animates the camera to the first
     * fresh fix at zoom 15; that listener does not touch the fields.
     */
    private void _getLocation(){
        LocationManager locManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // With enabledOnly false, getBestProvider may also return a provider that is currently
        // disabled.
        String bestProvider = locManager.getBestProvider(criteria, false);
        locManager.getLastKnownLocation(bestProvider);

        LocationListener locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {

                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mMap.setMyLocationEnabled(true);
                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // removeUpdates(this) right after this line cancels every registration of this
                // listener, this one included, so the listener acts on a single fix.
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 400, 1000, this);
                CameraUpdate center=
                        CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                                location.getLongitude()), 15);
                 mMap.animateCamera(center);
                lm.removeUpdates(this);
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A 0 ms interval and 0 m distance, so the listener's one fix arrives as soon as the
        // provider has one.
        locManager.requestLocationUpdates(bestProvider, 0, 0, locationListener);

        // A null last fix throws on getLatitude, and the catch marks the position unknown.
        Location loc =  locManager.getLastKnownLocation(bestProvider);
        try {

            latitude = loc.getLatitude();
            longitute = loc.getLongitude();
        }catch (NullPointerException e){
            latitude=-1;
            longitute=-1;
        }
    }

  
   

   
/**
 * Compares each element's point with every earlier one through calcoladist.distanza, so n points
 * make n(n−1)/2 calls; 4 points make 6. The loop is bounded by nl, so point must come from the
 * same parse.
 */
public void disegnamark(){

for(int i = 0; i < nl.getLength(); i++) {
    if (i !=0){
        for(int ii = 0; ii <i; ii++) {
 final double risultato=calcoladist.distanza(point[i],point[ii],mMap);

}
    }
}
    
}


    /**
     * Reload button: it points URL back at the full list, clears the route flag and restarts the
     * whole chain. mMap is nulled and requested again, so connessionemappa's onPostExecute does
     * its map setup only if onMapReady has already run by then.
     */
    public void ricarica(View view){
        URL = "http://www.pizza-dati.example/applicazione/pizzerie.php";
        perco=0;
        mMap.clear();
        mMap=null;
        mMapFragment.getMapAsync(this);
        new connessionemappa().execute();

   
    }

   
    /**
     * Places one marker per "&&&" segment of each element's combined title, each gated by
     * quadranti.occupaQuadrante, and tags it with the snippet "index-city". The info window
     * adapter splits that snippet again. connessionexml calls this after filling the arrays, with
     * mMap and pDialog already set.
     */
    public void disegnamark1(){


        miozoom=mMap.getCameraPosition().zoom;
        vari.tipop="0";

        // Runs r from 0 to containdici inclusive, so once per parsed element; every array has that
        // length.
        for(int r = 0; r <= containdici; r++) {

            // tipop starts at "0" and becomes "1" after the first reset. Counters are zeroed at
            // the first element whose tipo is not "0", then at each one whose tipo is not "1". For
            // tipi 0,1,1,2: no reset at 0, a reset at 1, none at 2, a reset at 3.
            if (vari.tipop.equals(tipolista[r])==false){
                vari.riempitor1=0;
                vari.riempitor2=0;
                vari.riempitor3=0;
                vari.riempitor4=0;
                vari.riempitor5=0;
                vari.riempitor6=0;
                vari.riempitor7=0;
                vari.riempitor8=0;
                vari.riempitor9=0;
                vari.riempitor10=0;
                vari.riempitor11=0;
                vari.riempitor12=0;
                vari.riempitor13=0;
                vari.riempitor14=0;
                vari.riempitor15=0;
                vari.riempitor16=0;
                vari.tipop="1";
            }

            String[] cambia = nuovotitolo[r].split("&&&");
            // Starts at 1 because segment 0 is the "null" left by concatenating onto an empty
            // slot; a single title gives exactly one iteration.
            for (int ii=1; ii < cambia.length; ++ii) {
                // When occupaQuadrante returns false, this element gets no marker and so cannot be
                // selected.
                if (quadranti.occupaQuadrante(nuovopoint[r], mMap, r)) {
                    // The snippet's leading number is r, which getInfoWindow parses back into
                    // indicecliccato. A city containing '-' shows only its part before the first
                    // '-' in the info window.
                    mMap.addMarker(new MarkerOptions().position(nuovopoint[r]).title(cambia[ii]).snippet(r + "-" + cittalista[r]));
                }
            }
            if (tipolista[r].equals("2")) {

            }
            if (tipolista[r].equals("0")) {

            }
        }
        // From here on, camera changes zero the vari counters.
        giamappa = 1;
        pDialog.dismiss();

    }

    /**
     * Offers to open the system location-source settings screen; Cancel only dismisses the dialog.
     */
    public void showSettingsAlert(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Geolocalizzazione");
        alertDialog.setMessage("Il servizio di posizione non \u00e8 attivo, vuoi andare alla pagina di configurazione?");
        alertDialog.setPositiveButton("Configura", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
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
     * Asks for a place name and geocodes it in trovaindirizzo. address is shared with cercaparola,
     * so it holds whichever text was entered last.
     */
    public void trovaind(View view){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Cerca locali per citt\u00e0");
        alert.setMessage("Inserisci una Localit\u00e0");
        final EditText input = new EditText(this);
        alert.setView(input);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString();
                address = value;
                new trovaindirizzo().execute();
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    /**
     * Asks for a keyword and reloads markers from the search endpoint. The search URL stays in
     * URL, so later reloads such as itinere's keep showing search results until ricarica resets
     * it.
     */
    public void cercaparola(View view){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Cerca Pizzeria");
        alert.setMessage("Inserisci una parola");
        final EditText input = new EditText(this);
        alert.setView(input);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString();
                address = value;
                address = address.replace(" ", "-");
                // Spaces are rewritten: "pizza bianca" is sent as pchiave=pizza-bianca, and other
                // reserved characters are percent-encoded.
                URL = "http://www.pizza-dati.example/applicazione/cerca.php?pchiave=" + Uri.encode(address);
                // Zooms out to level 8, wider than the level 11 used elsewhere, before the old
                // markers are cleared.
                CameraUpdate zoom = CameraUpdateFactory.zoomTo(8);
                mMap.animateCamera(zoom);
                mMap.clear();
                new connessionexml().execute();
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }
  
  
    
 
    /**
     * Re-parses the stored list text into fresh parallel arrays the same way connessionexml does,
     * without drawing markers or closing a dialog. Because the text is unchanged, an index saved
     * in indicecliccato still names the same element.
     */
    public void xmlrefresh(){
        Document doc = parser.getDomElement(xml); // getting DOM element

      // nl is kept for disegnamark, whose loop bounds use it.
      nl = doc.getElementsByTagName(KEY_ELEMENTO);


     titololista= new String[nl.getLength()];
      desclista= new String[nl.getLength()];
        idlista= new String[nl.getLength()];
        iniziolista= new String[nl.getLength()];
        finelista= new String[nl.getLength()];
        imglista= new String[nl.getLength()];
        orglista = new String[nl.getLength()];
        cittalista= new String[nl.getLength()];
        linklista= new String[nl.getLength()];
        conslista= new String[nl.getLength()];
        tipolista= new String[nl.getLength()];
        ordinelista= new String[nl.getLength()];
        codlista= new String[nl.getLength()];
        domlista = new String[nl.getLength()];



        point= new LatLng[nl.getLength()];

        nuovoid= new String[nl.getLength()];
        nuovotitolo= new String[nl.getLength()];
        nuovodesc= new String[nl.getLength()];
        nuovoinizio= new String[nl.getLength()];
        nuovofine= new String[nl.getLength()];
        nuovoimg= new String[nl.getLength()];
        nuovoorg = new String[nl.getLength()];
        nuovocitta= new String[nl.getLength()];
        nuovolink= new String[nl.getLength()];
        nuovocons= new String[nl.getLength()];
        nuovotipo= new String[nl.getLength()];
        nuovoordine= new String[nl.getLength()];
        nuovopoint= new LatLng[nl.getLength()];
        nuovodom = new String[nl.getLength()];



        miozoom=mMap.getCameraPosition().zoom;


        // Starts at -1 and is incremented before each element, so after n elements it equals n−1.
        containdici=-1;
        String title;
        String inizio;
      
        HashMap<String, String> map = new HashMap<String, String>();

        for(int i = 0; i < nl.getLength(); i++) {
            containdici++;
            Element e  = (Element) nl.item(i);

            title = parser.getValue(e, KEY_TITLE);

            inizio = parser.getValue(e, KEY_INIZIO);
            String latt=parser.getValue(e, KEY_LAT);
            String lngg=parser.getValue(e, KEY_LON);

            // A missing or malformed coordinate leaves 0.0. If lat parses but lng does not, lat
            // keeps its parsed value and lng stays 0.
            double lat=0.00;
            double lng=0.00;
            try {
                lat = Double.parseDouble(latt);
                lng = Double.parseDouble(lngg);
            }
            catch(Exception n){


            }


            point[i]=new LatLng(lat, lng);




            idlista[i]=parser.getValue(e, KEY_ID);
            titololista[i]=title;
            desclista[i]=parser.getValue(e, KEY_DESC);
            iniziolista[i]=inizio;
            finelista[i]=parser.getValue(e, KEY_FINE);
            imglista[i]=parser.getValue(e, KEY_THUMB_URL);
            orglista[i]=parser.getValue(e, KEY_ORG);
            cittalista[i]=parser.getValue(e, KEY_CITTA);
            linklista[i]=parser.getValue(e, KEY_LINK);
            conslista[i]=parser.getValue(e, KEY_CONS);
            tipolista[i]=parser.getValue(e, KEY_TIPO);
            ordinelista[i]=parser.getValue(e, KEY_ORDINE);
            codlista[i]=parser.getValue(e, KEY_COD);
            domlista[i]=parser.getValue(e, KEY_DOM);

            // Each slot is still null here, so concatenation gives "null&&&" followed by the
            // field.
            nuovodom[i]=nuovodom[i]+"&&&"+domlista[i];
            nuovoid[i] = nuovoid[i] + "&&&" + codlista[i];
            nuovotitolo[i]=nuovotitolo[i]+"&&&"+titololista[i];
            nuovoinizio[i]=nuovoinizio[i]+"&&&"+iniziolista[i];
            nuovofine[i]=nuovofine[i]+"&&&"+finelista[i];
            nuovodesc[i]=nuovodesc[i]+"&&&"+desclista[i];
            nuovoimg[i]=nuovoimg[i]+"&&&"+imglista[i];
            nuovoorg[i]=nuovoorg[i]+"&&&"+orglista[i];
            nuovocitta[i]=nuovocitta[i]+"&&&"+cittalista[i];
            nuovolink[i]=nuovolink[i]+"&&&"+linklista[i];
            nuovocons[i]=nuovocons[i]+"&&&"+conslista[i];
            nuovotipo[i]=nuovotipo[i]+"&&&"+tipolista[i];
            nuovoordine[i]=nuovoordine[i]+"&&&"+ordinelista[i];
            nuovopoint[i]=point[i];

        }
        
        // The traffic layer, my-location dot and compass are re-enabled on every parse. Without
        // location permission the method ends here, before configura is looked at.
        mMap.setTrafficEnabled(true);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        // track user location (blue dot)
        mMap.getUiSettings().setCompassEnabled(true);

             // Records that a list was parsed while no position was known; only the first such
             // time changes the flag.
             if ((latitude == -1) && ((configura == 0))) {

    
            configura = 1;

          
        }
        
    }

   
    
    
    /**
     * Activity-level listener for the GPS and network registrations made in onCreate and miapos.
     * It only stores the fix and never moves the camera.
     */
    @Override
    public void onLocationChanged(Location location) {

        // The catch also absorbs a null location, leaving the previous values in place.
        try {

            latitude = location.getLatitude();
            longitute = location.getLongitude();

        } catch (Exception e) {


        }
    }



    private void setUpMapIfNeeded() {
      
    }


  
    
    private void setUpMap() {

    }

    /**
     * Opens SingleMenuItemActivity for the selected element, passing its fields plus the current
     * position and the element's point, all as strings. Doubles use toString, so an unknown
     * position is passed as "-1.0".
     */
    public void detta(View v){
        if (cliccato==false){
            Toast.makeText(getApplicationContext(),"Per ottenere un percorso devi selezionare uno dei punti segnalati",Toast.LENGTH_LONG).show();
            return;
        }
        Intent i = new Intent(getApplicationContext(), SingleMenuItemActivity.class);
        i.putExtra("titolo", titololista[indicecliccato]);
        i.putExtra("descrizione", desclista[indicecliccato]);
        i.putExtra("inizio", iniziolista[indicecliccato]);
        i.putExtra("fine", finelista[indicecliccato]);
        i.putExtra("img", imglista[indicecliccato]);
        i.putExtra("domicilio", domlista[indicecliccato]);
        i.putExtra("citta", cittalista[indicecliccato]);
        i.putExtra("link", linklista[indicecliccato]);
        i.putExtra("tipo", tipolista[indicecliccato]);
        i.putExtra("ordine", ordinelista[indicecliccato]);
        i.putExtra("id", codlista[indicecliccato]);
        i.putExtra("lat", String.valueOf(latitude));
        i.putExtra("lng", String.valueOf(longitute));
        i.putExtra("latdest", String.valueOf(point[indicecliccato].latitude));
        i.putExtra("lngdest", String.valueOf(point[indicecliccato].longitude));
        startActivity(i);
    }


 /**
  * Geocodes address in the background and moves the camera there at zoom 11.
  */
 class trovaindirizzo extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mappa1.this);
            pDialog.setMessage("Sto cercando la localit\u00e0. Attendere...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // URLEncoder turns spaces into '+', so "San Marco" is sent as San+Marco. The first
                // result's geometry.location is used; no result or a failed request throws into
                // the empty catch and leaves latitude/longitute as they were.
                String geocode = "http://maps.googleapis.com/maps/api/geocode/json?address=" + URLEncoder.encode(address, "UTF-8");
                JSONObject location = new JSONObject(new XMLParser().getXmlFromUrl(geocode)).getJSONArray("results")
                        .getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
                // These overwrite the user's position fields, so a later route or detail screen
                // starts from the searched place.
                latitude = location.getDouble("lat");
                longitute = location.getDouble("lng");
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String info) {
            // Runs even after a failed lookup and centres on the unchanged position, which is (-1,
            // -1) when none was known.
            CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(latitude, longitute));
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(11);
            mMap.moveCamera(center);
            mMap.animateCamera(zoom);
            pDialog.dismiss();
        }
    }


 /**
  * Downloads the list from URL, rebuilds every parallel array from it and draws the markers.
  */
 class connessionexml extends AsyncTask<String, String, String> {



        /**
         * Before starting background thread
         * Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mappa1.this);
            pDialog.setMessage("Aggiorno la lista. Attendere...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            parser = new XMLParser();

            try {
                // Set before the call, so it stays 1 only if getXmlFromUrl returns without
                // throwing.
                xmlcaricato=1;
                xml = parser.getXmlFromUrl(URL); // getting XML from URL
            }catch(Exception e){
                xmlcaricato=0;

            }

            return null;
        }

        /**
        * After completing background task
        * Dismiss the progress dialog **/
       protected void onPostExecute(String info) {
           // Any exception thrown while parsing or drawing ends in the catch below, which closes
           // the dialog and shows a toast.
           if (xmlcaricato==1) {

               try {
                   Document doc = parser.getDomElement(xml); // getting DOM element

                   nl = doc.getElementsByTagName(KEY_ELEMENTO);


                   titololista = new String[nl.getLength()];
                   desclista = new String[nl.getLength()];
                   idlista = new String[nl.getLength()];
                   iniziolista = new String[nl.getLength()];
                   finelista = new String[nl.getLength()];
                   imglista = new String[nl.getLength()];
                   orglista = new String[nl.getLength()];
                   cittalista = new String[nl.getLength()];
                   linklista = new String[nl.getLength()];
                   conslista = new String[nl.getLength()];
                   tipolista = new String[nl.getLength()];
                   ordinelista = new String[nl.getLength()];
                   codlista = new String[nl.getLength()];
                   domlista = new String[nl.getLength()];


                   point = new LatLng[nl.getLength()];

                   nuovoid = new String[nl.getLength()];
                   nuovotitolo = new String[nl.getLength()];
                   nuovodesc = new String[nl.getLength()];
                   nuovoinizio = new String[nl.getLength()];
                   nuovofine = new String[nl.getLength()];
                   nuovoimg = new String[nl.getLength()];
                   nuovoorg = new String[nl.getLength()];
                   nuovocitta = new String[nl.getLength()];
                   nuovolink = new String[nl.getLength()];
                   nuovocons = new String[nl.getLength()];
                   nuovotipo = new String[nl.getLength()];
                   nuovoordine = new String[nl.getLength()];
                   nuovopoint = new LatLng[nl.getLength()];
                   nuovodom = new String[nl.getLength()];


                   miozoom = mMap.getCameraPosition().zoom;


                   containdici = -1;
                   String title;
                   String inizio;

                   HashMap<String, String> map = new HashMap<String, String>();

                   for (int i = 0; i < nl.getLength(); i++) {
                       containdici++;
                       Element e = (Element) nl.item(i);

                       title = parser.getValue(e, KEY_TITLE);

                       inizio = parser.getValue(e, KEY_INIZIO);

                       String latt = parser.getValue(e, KEY_LAT);
                       String lngg = parser.getValue(e, KEY_LON);

                       double lat = 0.00;
                       double lng = 0.00;
                       try {
                           lat = Double.parseDouble(latt);
                           lng = Double.parseDouble(lngg);
                       } catch (Exception n) {

                       }


                       // Index i here becomes marker index r in disegnamark1 and, after a tap,
                       // indicecliccato.
                       point[i] = new LatLng(lat, lng);


                       idlista[i] = parser.getValue(e, KEY_ID);
                       titololista[i] = title;
                       desclista[i] = parser.getValue(e, KEY_DESC);
                       iniziolista[i] = inizio;
                       finelista[i] = parser.getValue(e, KEY_FINE);
                       imglista[i] = parser.getValue(e, KEY_THUMB_URL);
                       orglista[i] = parser.getValue(e, KEY_ORG);
                       cittalista[i] = parser.getValue(e, KEY_CITTA);
                       linklista[i] = parser.getValue(e, KEY_LINK);
                       conslista[i] = parser.getValue(e, KEY_CONS);
                       tipolista[i] = parser.getValue(e, KEY_TIPO);
                       ordinelista[i] = parser.getValue(e, KEY_ORDINE);
                       codlista[i] = parser.getValue(e, KEY_COD);
                       domlista[i] = parser.getValue(e, KEY_DOM);

                       nuovodom[i] = nuovodom[i] + "&&&" + domlista[i];
                       nuovoid[i] = nuovoid[i] + "&&&" + codlista[i];
                       nuovotitolo[i] = nuovotitolo[i] + "&&&" + titololista[i];
                       nuovoinizio[i] = nuovoinizio[i] + "&&&" + iniziolista[i];
                       nuovofine[i] = nuovofine[i] + "&&&" + finelista[i];
                       nuovodesc[i] = nuovodesc[i] + "&&&" + desclista[i];
                       nuovoimg[i] = nuovoimg[i] + "&&&" + imglista[i];
                       nuovoorg[i] = nuovoorg[i] + "&&&" + orglista[i];
                       nuovocitta[i] = nuovocitta[i] + "&&&" + cittalista[i];
                       nuovolink[i] = nuovolink[i] + "&&&" + linklista[i];
                       nuovocons[i] = nuovocons[i] + "&&&" + conslista[i];
                       nuovotipo[i] = nuovotipo[i] + "&&&" + tipolista[i];
                       nuovoordine[i] = nuovoordine[i] + "&&&" + ordinelista[i];
                       nuovopoint[i] = point[i];

                   }

                   mMap.setTrafficEnabled(true);
                   if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                       return;
                   }
                   mMap.setMyLocationEnabled(true);
                   // track user location (blue dot)
                   mMap.getUiSettings().setCompassEnabled(true);

                   // disegnamark1 dismisses pDialog again, which acts on this same dialog.
                   pDialog.dismiss();

                   disegnamark1();
                   if ((latitude == -1) && ((configura == 0))) {


                       configura = 1;


                   }

               }
               catch (Exception xml1){
                   pDialog.dismiss();

                   Toast.makeText(getApplicationContext(), "Connessione persa o non attiva",
                           Toast.LENGTH_LONG).show();

              }


            }else{
               pDialog.dismiss();
               Toast.makeText(getApplicationContext(), "Connessione persa o non attiva",
                       Toast.LENGTH_LONG).show();
           }


        }



    }

/**
 * Makes sure the map fragment exists, wires the camera listener and info window adapter, centres
 * the camera, chooses the list URL and finally starts connessionexml.
 */
class connessionemappa extends AsyncTask<String, String, String> {



        /**
         * Before starting background thread
         * Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mappa1.this);
            pDialog.setMessage("Carico la Mappa. Attendere...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

    @Override
    protected String doInBackground(String... params) {
        try{


                // Get a handle to the Map Fragment
            mMapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentByTag(MAP_FRAGMENT_TAG);

            // Creates and adds the map fragment under the shared tag only when none is attached
            // yet.
            if (mMapFragment == null) {
                mMapFragment = SupportMapFragment.newInstance();
                FragmentTransaction fragmentTransaction =
                        getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.simple_fragment, mMapFragment, MAP_FRAGMENT_TAG);
                fragmentTransaction.commit();
            }


        }
       catch(Exception ee)
        {

        }
        return null;
    }



        /**
         * After completing background task
         * Dismiss the progress dialog **/
       protected void onPostExecute(String info) {

        if(mMap!=null){
            mMap.setOnCameraChangeListener(getCameraChangeListener());
            // getInfoWindow runs first and returns null, so the map then asks getInfoContents for
            // the window body. That order records the selection before the content is built.
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter(){
                @Override
                public View getInfoContents(Marker m) {
                    View root=null;
                    try {

                        root = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
                        // For the snippet "3-Napoli" the split gives ["3", "Napoli"], and "Napoli"
                        // becomes the text. Exceptions are swallowed, and whatever root holds is
                        // returned.
                        String[] a = m.getSnippet().split("-");

                        TextView title = (TextView) root.findViewById(R.id.title);
                        TextView snip = (TextView) root.findViewById(R.id.snippet);
                        title.setText(m.getTitle());
                        snip.setText(a[1]);
                    } catch (Exception w) {


                    }
                    return root;
                }





               @Override
                public View getInfoWindow(Marker m) {

                    latdest = m.getPosition().latitude;
                    londest = m.getPosition().longitude;


                    // The snippet "3-Napoli" gives index 3, the element's slot in every parallel
                    // array.
                    String[] arr = m.getSnippet().split("-");
                    indicecliccato=Integer.parseInt(arr[0]);
                    cliccato=true;
                    return null;
                }
            });

           // Forgets any earlier fix, so only positions found below count.
           latitude = -1;
           longitute = -1;

            if (mMap != null) {

                // The camera moves to latitude/longitute right away, which is (-1, -1) when
                // _getLocation found nothing; the fallbacks below then move it again.
                _getLocation();

                CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(latitude, longitute));
                CameraUpdate zoom = CameraUpdateFactory.zoomTo(11);


                mMap.moveCamera(center);
                mMap.animateCamera(zoom);
                if (latitude == -1) {
                    LocationManager locMan = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // The network provider's last fix is tried first, then the GPS one; either one
                    // replaces the camera target.
                    Location lastKnownLocation = locMan.getLastKnownLocation(locMan.NETWORK_PROVIDER);
                    if (locMan.getLastKnownLocation(locMan.NETWORK_PROVIDER) != null) {


                        latitude = lastKnownLocation.getLatitude();
                        longitute = lastKnownLocation.getLongitude();


                        CameraUpdate center1 =
                                CameraUpdateFactory.newLatLng(new LatLng(latitude,
                                        longitute));
                        CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(11);

                        mMap.moveCamera(center1);
                        mMap.animateCamera(zoom1);
                    } else {
                        if (locMan.getLastKnownLocation(locMan.GPS_PROVIDER) != null) {

                            lastKnownLocation = locMan.getLastKnownLocation(locMan.GPS_PROVIDER);

                            latitude = lastKnownLocation.getLatitude();
                            longitute = lastKnownLocation.getLongitude();


                            CameraUpdate center1 =
                                    CameraUpdateFactory.newLatLng(new LatLng(latitude,
                                            longitute));
                            CameraUpdate zoom1 = CameraUpdateFactory.zoomTo(11);

                            mMap.moveCamera(center1);
                            mMap.animateCamera(zoom1);
                        }
                    }
                }




                if (latitude > -1) {

                    URL = "http://www.pizza-dati.example/applicazione/pizzerie.php";
                }


                if (latitude == -1) {
                    URL = "http://www.pizza-dati.example/applicazione/pizzerie.php";
                }
            }

            }
           // With no fix from any source, the camera falls back to a fixed point at zoom 6.
           if (latitude==-1 && mMap != null) {
                CameraUpdate center =
                        CameraUpdateFactory.newLatLng(new LatLng(
                                41.892916, 12.482520));
                CameraUpdate zoom = CameraUpdateFactory.zoomTo(6);
                mMap.moveCamera(center);
                mMap.animateCamera(zoom);
        }
         pDialog.dismiss();
        // Starts the list load only after the adapter and listener are attached, so the new
        // markers already use them. connessionexml's dialog then replaces this one in pDialog.
        new connessionexml().execute();

    }
    /**
     * Once markers exist (giamappa is 1), every camera move zeroes the sixteen vari counters, and
     * miozoom follows the current zoom.
     */
    public GoogleMap.OnCameraChangeListener getCameraChangeListener()
    {
        return new GoogleMap.OnCameraChangeListener()
        {
           @Override
            public void onCameraChange(CameraPosition position)
            {

                if (giamappa==1)
                {

                    vari.riempitor1=0;
                    vari.riempitor2=0;
                    vari.riempitor3=0;
                    vari.riempitor4=0;
                    vari.riempitor5=0;
                    vari.riempitor6=0;
                    vari.riempitor7=0;
                    vari.riempitor8=0;
                    vari.riempitor9=0;
                    vari.riempitor10=0;
                    vari.riempitor11=0;
                    vari.riempitor12=0;
                    vari.riempitor13=0;
                    vari.riempitor14=0;
                    vari.riempitor15=0;
                    vari.riempitor16=0;

               }

                miozoom=mMap.getCameraPosition().zoom;
            }

        };
    }

    }



    /**
     * Checks only the first result, the fine-location permission as requested in onCreate.
     * recreate() runs onCreate again, now past the permission check; a denial leaves the screen
     * without map setup or a list.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    @Override
    protected void onDestroy() {// the location updates requested in onCreate and miapos stop here
        super.onDestroy();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String provider) {
    
    }

    @Override
    public void onProviderEnabled(String provider) {
    
    }
  
   


    @Override
    public void onStatusChanged(String provider, int status,
                                Bundle extras) {

    }




}
