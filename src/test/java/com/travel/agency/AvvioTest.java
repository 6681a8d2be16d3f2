/*
 * Drives the start, the agency list and the agency detail under Robolectric, with the server
 * started before each test. lancia builds whatever activity the launch intent names. scheda opens
 * listapizzerie, waits for its adapter, taps a row and returns the SingleMenuItemActivity that the
 * tap started. The tests check the detail's fields and what each button starts, toasts or stores.
 */
package com.travel.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 3 and 14: the start, the agency list, the agency detail and its web page. */
@RunWith(RobolectricTestRunner.class)
public class AvvioTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void server() throws Exception {
		Prova.avviaServer();
	}

	Activity lancia() {
		Intent lancio = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(Prova.classe(lancio), lancio).setup().get();
	}

	/** Opens the agency list and chooses the agency at posizione. */
	SingleMenuItemActivity scheda(int posizione) throws Exception {
		listapizzerie l = Robolectric.buildActivity(listapizzerie.class).setup().get();
		ListView lista = (ListView) l.findViewById(R.id.list);
		// The adapter is set only after the background download is parsed, so tapping earlier
		// would hit an empty list.
		Prova.attendi(() -> lista.getAdapter() != null);
		// A null view is enough, because the click listener uses only the position.
		lista.performItemClick(null, posizione, posizione);
		return (SingleMenuItemActivity) Prova.prossima(l);
	}

	@Test
	public void avvioSecondoIlContatto() {
		// With no stored contact the launcher opens the agency list; once Prova.contatto has
		// stored one, it must open MainActivity.
		assertEquals(listapizzerie.class.getName(), Prova.avviata(lancia()));
		Prova.contatto("1");
		assertEquals(MainActivity.class.getName(), Prova.avviata(lancia()));
	}

	@Test
	public void listaEScheda() throws Exception {
		// Position 1 is the second elemento served, the agency whose code 5 is asserted below.
		SingleMenuItemActivity s = scheda(1);
		assertEquals("5 Viaggi del Golfo", ((TextView) s.findViewById(R.id.titolo)).getText().toString());
		assertEquals("Salerno", ((TextView) s.findViewById(R.id.citta)).getText().toString());
		ImageView img = (ImageView) s.findViewById(R.id.img1);
		Prova.attendiImmagine(img);

		// CALL_PHONE is granted so the telefona button can start an ACTION_CALL intent with the
		// agency's number.
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		s.findViewById(R.id.telefona).performClick();
		Intent chiamata = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, chiamata.getAction());
		assertEquals("tel:089512345", chiamata.getDataString());

		s.findViewById(R.id.web).performClick();
		visualizza pagina = (visualizza) Prova.prossima(s);
		assertEquals("http://www.agency-site.example/golfo/", shadowOf((WebView) pagina.findViewById(R.id.webview)).getLastLoadedUrl());
		s.findViewById(R.id.lista).performClick();
		assertEquals("La pizzeria non ha fornito un Menu", ShadowToast.getTextOfLatestToast());

		// An empty LOCATION_PROVIDERS_ALLOWED turns location off, so the route button must warn;
		// setting it to gps turns location back on, and the route intent then carries the agency's
		// latitude.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "");
		s.findViewById(R.id.itinere).performClick();
		assertTrue(Prova.messaggio().startsWith("Il servizio di posizione non"));
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps");
		s.findViewById(R.id.itinere).performClick();
		Intent itinere = shadowOf(s).getNextStartedActivity();
		assertEquals("40.6824", itinere.getStringExtra("latitudedest"));

		s.findViewById(R.id.preferito).performClick();
		// The preferito button first asks a question, and Prova.rispondi answers it before the
		// started home intent is checked for agency 5.
		Prova.rispondi(null);
		Intent casa = shadowOf(s).getNextStartedActivity();
		assertEquals(diversi.class.getName(), casa.getComponent().getClassName());
		assertEquals("5", casa.getStringExtra("struttura"));

		s.findViewById(R.id.home).performClick();
		assertTrue(s.isFinishing());
	}

	@Test
	public void schedaSecondoTipoEOrdine() throws Exception {
		SingleMenuItemActivity s = scheda(0);
		assertEquals("Viaggi su misura.\nDal 1985.", ((TextView) s.findViewById(R.id.descrizione)).getText().toString());
		s.findViewById(R.id.lista).performClick();
		Intent offerte = shadowOf(s).getNextStartedActivity();
		assertEquals(listaeventi.class.getName(), offerte.getComponent().getClassName());
		assertEquals("1", offerte.getStringExtra("struttura"));

		// A stored contact gives the preferito choice below a row 1 to update.
		Prova.contatto("1");
		s = scheda(2);
		s.findViewById(R.id.itinere).performClick();
		// The agency at position 2 offers no route, so the route button only toasts.
		assertEquals("Servizio percorso stradale non disponibile per questa Pizzeria", ShadowToast.getTextOfLatestToast());
		s.findViewById(R.id.preferito).performClick();
		Prova.rispondi(null);
		// Row 1's struttura must now be 7, the chosen agency's code.
		assertEquals("7", new DatabaseHandler(app).getreg(1).getStruttura());
	}
}
