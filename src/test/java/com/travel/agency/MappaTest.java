/*
 * Drives the agencies map and the route maps under Robolectric against the server that Prova
 * starts. Each test reaches the GoogleMap through the fragment tagged "map" and waits with
 * Prova.attendi for markers or polylines. It then checks marker texts, camera targets and route
 * ends to four decimal places. The first test runs one long sequence on a single activity, so
 * later steps rely on earlier ones, such as the marker whose info window it opened and the
 * position it simulated.
 */
package com.travel.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 12 and 13: the map of the agencies and the route map. */
@RunWith(RobolectricTestRunner.class)
public class MappaTest {
	Context app = RuntimeEnvironment.getApplication();

	/**
	 * Runs before each test: the server must be up before an activity loads, and both location
	 * permissions and the gps and network providers are enabled so the map's location code can
	 * run.
	 */
	@Before
	public void permessi() throws Exception {
		Prova.avviaServer();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps,network");
	}

	/**
	 * The callback writes into a one-element array because a lambda can only capture effectively
	 * final locals; the method returns whatever the callback stored by the time getMapAsync
	 * returns, which is null if it has not run yet.
	 */
	static GoogleMap mappa(android.support.v4.app.FragmentActivity a) {
		final GoogleMap[] m = new GoogleMap[1];
		((SupportMapFragment) a.getSupportFragmentManager().findFragmentByTag("map")).getMapAsync(g -> m[0] = g);
		return m[0];
	}

	/**
	 * Joins each marker as title, space, snippet and semicolon in getMarkers order, so one string
	 * comparison checks count, order and texts together.
	 */
	static String titoli(GoogleMap m) {
		StringBuilder sb = new StringBuilder();
		for (Marker k : m.getMarkers()) sb.append(k.getTitle()).append(' ').append(k.getSnippet()).append(';');
		return sb.toString();
	}

	static void vicino(double lat, double lng, LatLng p) {
		assertEquals(lat, p.latitude, 1e-4);
		assertEquals(lng, p.longitude, 1e-4);
	}

	@Test
	public void mappaDelleAgenzie() throws Exception {
		mappa1 a = Robolectric.buildActivity(mappa1.class, new Intent()).setup().get();
		GoogleMap m = mappa(a);
		Prova.attendi(() -> m.getMarkers().size() == 3);
		assertEquals("Agenzia Giramondo 0-Firenze;Viaggi del Golfo 1-Salerno;Abruzzo Tour 2-L'Aquila;", titoli(m));
		// The camera move must bring vari.riempitor1 from 1 back to 0; setting it to 1 first makes
		// the check fail if the move leaves it untouched.
		vari.riempitor1 = 1;
		m.moveCamera(CameraUpdateFactory.zoomTo(6));
		assertEquals(0, vari.riempitor1);

		// With no marker selected the detail button must start nothing; once the second marker's
		// info window is shown, the same button opens SingleMenuItemActivity for that agency.
		a.findViewById(R.id.detta).performClick();
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		m.getMarkers().get(1).showInfoWindow();
		assertEquals("Salerno", ((TextView) m.getMarkers().get(1).getInfoWindowView().findViewById(R.id.snippet)).getText().toString());
		a.findViewById(R.id.detta).performClick();
		Intent dettaglio = shadowOf(a).getNextStartedActivity();
		assertEquals(SingleMenuItemActivity.class.getName(), dettaglio.getComponent().getClassName());
		assertEquals("5", dettaglio.getStringExtra("id"));
		assertEquals("Viaggi del Golfo", dettaglio.getStringExtra("titolo"));
		assertEquals("40.6824", dettaglio.getStringExtra("latdest"));
		a.findViewById(R.id.home).performClick();
		assertEquals(MainActivity.class.getName(), Prova.avviata(a));

		a.findViewById(R.id.trovaind).performClick();
		Prova.rispondi("l'aquila");
		Prova.attendi(() -> a.latitude == 42.3498);
		vicino(42.3498, 13.3995, m.getCameraPosition().target);
		a.findViewById(R.id.cercaparola).performClick();
		Prova.rispondi("gran sasso");
		// The word search keeps only the matching agency, and its snippet prefix restarts from 0:
		// Abruzzo Tour was "2-L'Aquila" in the full list and is "0-L'Aquila" here.
		Prova.attendi(() -> m.getMarkers().size() == 1);
		assertEquals("Abruzzo Tour 0-L'Aquila;", titoli(m));

		a.findViewById(R.id.ricarica).performClick();
		Prova.attendi(() -> m.getMarkers().size() == 3);

		Location qui = new Location(LocationManager.GPS_PROVIDER);
		qui.setLatitude(41.9);
		qui.setLongitude(12.5);
		// Feeds the fix to the shadow location manager; waiting on a.latitude proves the activity
		// received it before miapos recentres the camera.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(qui);
		Prova.attendi(() -> a.latitude == 41.9);
		a.findViewById(R.id.miapos).performClick();
		vicino(41.9, 12.5, m.getCameraPosition().target);

		// The route must start at the simulated fix, and its last polyline must end at the
		// latitude the detail intent of Viaggi del Golfo carried.
		a.findViewById(R.id.itinere).performClick();
		Prova.attendi(() -> m.getPolylines().size() > 0);
		List<Polyline> percorso = m.getPolylines();
		vicino(41.9, 12.5, percorso.get(0).getPoints().get(0));
		List<LatLng> ultimo = percorso.get(percorso.size() - 1).getPoints();
		vicino(40.6824, 14.7681, ultimo.get(ultimo.size() - 1));

	}

	/** First start without the location permission: the map asks for it, loads once granted and stops its updates at destroy. */
	@Test
	public void permessoDiPosizione() throws Exception {
		// Setup must request both permissions, the fine one first; the test then grants them and
		// replays the result with request code 1 and two GRANTED entries, as the system would
		// after the dialog.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ActivityController<mappa1> c = Robolectric.buildActivity(mappa1.class, new Intent()).setup();
		String[] chiesti = shadowOf(c.get()).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, chiesti[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(chiesti);
		c.get().onRequestPermissionsResult(1, chiesti, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		Prova.attendi(() -> mappa(c.get()).getMarkers().size() == 3);
		mappa1 a = c.get();
		// After destroy the activity must no longer be registered as a location listener.
		c.pause().stop().destroy();
		assertFalse(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().contains(a));
	}

	@Test
	public void itinerarioDallaScheda() throws Exception {
		Intent i = new Intent(app, SingleMenuItemActivity.class).putExtra("titolo", "Abruzzo Tour").putExtra("descrizione", "Piazza Duomo 1")
				.putExtra("tipo", "1").putExtra("img", "").putExtra("lat", "41.9").putExtra("lng", "12.5")
				.putExtra("latdest", "42.3498").putExtra("lngdest", "13.3995");
		SingleMenuItemActivity s = Robolectric.buildActivity(SingleMenuItemActivity.class, i).setup().get();
		s.findViewById(R.id.itinere).performClick();
		mappaitinere a = (mappaitinere) Prova.prossima(s);
		GoogleMap m = mappa(a);
		Prova.attendi(() -> m.getPolylines().size() == 1);
		// The first marker takes the descrizione extra as its title, and more than two points
		// means the route has intermediate points rather than a bare segment from origin to
		// destination.
		assertEquals("Piazza Duomo 1", m.getMarkers().get(0).getTitle());
		List<LatLng> punti = m.getPolylines().get(0).getPoints();
		vicino(41.9, 12.5, punti.get(0));
		vicino(42.3498, 13.3995, punti.get(punti.size() - 1));
		assertTrue(punti.size() > 2);
	}
}
