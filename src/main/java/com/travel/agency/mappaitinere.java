/*
 * Draws the road route to a destination on a map. onCreate reads the address and the origin and
 * destination coordinates from the extras, then asks for the map asynchronously. onMapReady sets
 * mMap, puts a marker at the destination, zooms there and starts GetDirection. GetDirection
 * fetches a route from the Google Directions web service, decodes its overview polyline with
 * mappa1.decodePoly, and draws it. mMap is assigned before the task starts, so onPostExecute can
 * use it.
 */
package com.travel.agency;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

import org.json.JSONObject;

/**
 * The road route from the user's position to the agency: a marker at the destination and the
 * route drawn as a polyline.
 */
public class mappaitinere extends FragmentActivity implements OnMapReadyCallback {
	private GoogleMap mMap;
	/**
	 * Coordinates arrive as decimal strings under these extra keys, which must match the sender's
	 * keys exactly.
	 */
	String indirizzo, latitude, longitute, latitudedest, longitutedest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mappaitinere);
		indirizzo = getIntent().getStringExtra("indirizzo");
		latitude = getIntent().getStringExtra("latitude");
		longitute = getIntent().getStringExtra("longitute");
		latitudedest = getIntent().getStringExtra("latitudedest");
		longitutedest = getIntent().getStringExtra("longitutedest");
		((SupportMapFragment) getSupportFragmentManager().findFragmentByTag("map")).getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;
		LatLng destinazione = new LatLng(Double.parseDouble(latitudedest), Double.parseDouble(longitutedest));
		mMap.addMarker(new MarkerOptions().position(destinazione).title(indirizzo));
		// Zoom level 11 frames the destination at roughly city scale before the route arrives.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destinazione, 11));
		new GetDirection().execute();
	}

	class GetDirection extends AsyncTask<String, String, List<LatLng>> {
		protected List<LatLng> doInBackground(String... args) {
			String direction = "http://maps.googleapis.com/maps/api/directions/json?origin=" + latitude + "," + longitute
					+ "&destination=" + latitudedest + "," + longitutedest + "&sensor=false";
			try {
				// Only the first route is used. No routes, a malformed reply or a network error
				// all end in null.
				JSONObject route = new JSONObject(new XMLParser().getXmlFromUrl(direction)).getJSONArray("routes").getJSONObject(0);
				// overview_polyline.points holds the whole route in the encoded polyline format
				// that decodePoly expands into points.
				return mappa1.decodePoly(route.getJSONObject("overview_polyline").getString("points"));
			} catch (Exception e) {
				return null;
			}
		}

		protected void onPostExecute(List<LatLng> polyz) {
			if (polyz == null) {
				Toast.makeText(getApplicationContext(), "Connessione persa o assente", Toast.LENGTH_LONG).show();
				return;
			}
			// Draws a 5-pixel opaque line through the decoded points in order.
			mMap.addPolyline(new PolylineOptions().addAll(polyz).width(5).color(0xFF2060C0));
		}
	}
}
