/*
 * Tests the registered side of the app under Robolectric: the home screens diversi and
 * MainActivity with their banner timers, the push broadcast, registration in configura, the agency
 * page azienda and its saved logo, the gallery, the report form, the server query and the offline
 * paths. Each test starts the server and sets the static variabili.indice to 0. Screens are
 * reached by clicking buttons and following the started intent with Prova.prossima or
 * Prova.avviata. Background loads are awaited with Prova.attendi before anything is asserted.
 */
package com.travel.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 to 7 and 15 to 17: the home, push, registration, agency page, gallery, report and server query. */
@RunWith(RobolectricTestRunner.class)
public class CasaTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void server() throws Exception {
		Prova.avviaServer();
		variabili.indice = 0;
	}

	static String testo(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the view and returns the data URI of the intent it started, failing unless that
	 * intent is ACTION_VIEW.
	 */
	static String link(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i.getDataString();
	}

	/**
	 * Kept by casa so that timerFermatoInPausa can pause and resume the same diversi.
	 */
	ActivityController<diversi> controllo;

	/**
	 * Opens diversi with vuoto for every contact extra and the given struttura; casaDellAgenzia
	 * shows that this stores the struttura as row 1.
	 */
	diversi casa(String struttura) {
		Intent i = new Intent(app, diversi.class).putExtra("telefono", "vuoto").putExtra("name", "vuoto")
				.putExtra("email", "vuoto").putExtra("indirizzo", "vuoto").putExtra("struttura", struttura);
		controllo = Robolectric.buildActivity(diversi.class, i).setup();
		return controllo.get();
	}

	/** Pauses and resumes the screen; the banner timer it had before must be stopped. */
	static void timerFermatoInPausa(ActivityController<?> c, Supplier<Timer> timer) {
		// The timer is captured before pausing. A cancelled java.util.Timer throws
		// IllegalStateException on schedule, so the assertion proves the screen cancelled this
		// timer rather than replacing it while the old one still runs.
		Timer primo = timer.get();
		c.pause().resume();
		assertThrows(IllegalStateException.class, () -> primo.schedule(new TimerTask() { public void run() {} }, 1000));
	}

	@Test
	public void casaDellAgenzia() throws Exception {
		diversi d = casa("1");
		// Opening diversi must store the given struttura as contact row 1.
		assertEquals("1", new DatabaseHandler(app).getreg(1).getStruttura());
		// Waits for the banner load to show its first title.
		Prova.attendi(() -> testo(d, R.id.textView1).equals("Sconto mare"));
		assertEquals("Agenzia Giramondo", preferenze.load_titolo(app));
		assertEquals(View.VISIBLE, d.findViewById(R.id.imageView2).getVisibility());

		// The stop button must clear the timer field.
		d.findViewById(R.id.stoptimertask).performClick();
		assertNull(d.timer);
		// The task is run by hand and then the main looper is idled, so the UI work it posts takes
		// effect. With two banners, two runs move from Sconto mare to Aperti la domenica and back
		// to Sconto mare.
		d.initializeTimerTask();
		d.timerTask.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Aperti la domenica", testo(d, R.id.textView1));
		// The banner's link follows the title now shown.
		assertEquals("http://www.agency-site.example/orari.php", link(d, R.id.textView1));
		d.timerTask.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Sconto mare", testo(d, R.id.textView1));

		assertEquals("http://www.agency-site.example/giramondo/", link(d, R.id.sito));
		assertEquals("http://www.agency-site.example/social/giramondo", link(d, R.id.face));
		assertEquals("http://www.agency-site.example/newsletter.php?str=1", link(d, R.id.newsl));
		// Each home button is paired by index with the activity it must start.
		int[] bottoni = { R.id.lista, R.id.mappa, R.id.confi, R.id.segnala, R.id.lipi, R.id.azi, R.id.galleria };
		Class<?>[] schermi = { listaeventi.class, mappa1.class, configura.class, segnala.class, listapizzerie.class, azienda.class, listafoto.class };
		for (int i = 0; i < bottoni.length; i++) {
			d.findViewById(bottoni[i]).performClick();
			assertEquals(schermi[i].getName(), Prova.avviata(d));
		}
	}

	@Test
	public void agenziaSconosciutaChiedeIlCodice() throws Exception {
		// A code the server does not know sends diversi on to MainActivity, which asks for a code;
		// answering 5 must store it as row 1.
		diversi d = casa("99");
		Prova.attendi(() -> shadowOf(d).peekNextStartedActivity() != null);
		MainActivity m = (MainActivity) Prova.prossima(d);
		assertEquals("Inserisci il codice della tua agenzia preferita o cercala nella Lista agenzie", Prova.messaggio());
		Prova.rispondi("5");
		assertEquals("5", new DatabaseHandler(app).getreg(1).getStruttura());
	}

	@Test
	public void casaEMessaggioPush() throws Exception {
		diversi golfo = casa("5");
		Prova.attendi(() -> testo(golfo, R.id.txtage).equals("Viaggi del Golfo"));
		assertEquals("http://www.agency-site.example/golfo/", link(golfo, R.id.sito));
		// For agency 5 the face and newsl buttons must start nothing, so earlier intents are
		// cleared before those clicks.
		shadowOf(golfo).clearNextStartedActivities();
		golfo.findViewById(R.id.face).performClick();
		golfo.findViewById(R.id.newsl).performClick();
		assertNull(shadowOf(golfo).getNextStartedActivity());
		// Both home screens must cancel their banner timer on pause.
		timerFermatoInPausa(controllo, () -> golfo.timer);
		ActivityController<MainActivity> casa = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity m = casa.get();
		timerFermatoInPausa(casa, () -> m.timer);
		Prova.attendi(() -> testo(m, R.id.txtage).equals("Viaggi del Golfo"));
		assertEquals("Corso Vittorio Emanuele 3", testo(m, R.id.txtind));
		// MainActivity saves the address and the city in preferenze, joined by a space.
		assertEquals("Corso Vittorio Emanuele 3 Salerno", preferenze.load_indi(app));
		m.findViewById(R.id.mappa).performClick();
		// The map button must pass the agency's latitude.
		assertEquals("40.6824", shadowOf(m).getNextStartedActivity().getStringExtra("lat"));

		// A push message arrives as a broadcast. After the looper goes idle, a wake lock must have
		// been taken and already released.
		app.sendBroadcast(new Intent("com.androidhive.pushnotifications.DISPLAY_MESSAGE").putExtra("message", "Nuova offerta"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(ShadowPowerManager.getLatestWakeLock());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void registrazione() throws Exception {
		Prova.contatto("1");
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		m.findViewById(R.id.confi).performClick();
		configura c = (configura) Prova.prossima(m);
		// configura opens filled from the stored contact.
		assertEquals("Anna", testo(c, R.id.txtName));
		((EditText) c.findViewById(R.id.txtName)).setText("Bruno");
		((CheckBox) c.findViewById(R.id.news)).setChecked(true);
		c.findViewById(R.id.btnRegister).performClick();
		Prova.attendi(() -> shadowOf(c).peekNextStartedActivity() != null);
		assertEquals(diversi.class.getName(), Prova.avviata(c));
		// The server's log must hold the register post with the edited name. Because news was
		// checked, a salvanewsletter post must follow, and it is looked for only after configura's
		// progress dialog closes.
		assertTrue(Prova.ricevuti().contains("register.php name=Bruno&email=anna@example.it&telefono=3331234567&indirizzo=&struttura=1"));
		// The checked newsletter box is saved as NEWS = 1 in MyPref.
		assertEquals("1", c.getSharedPreferences("MyPref", 0).getString("NEWS", "0"));
		Prova.attendi(() -> c.pDialog != null && !c.pDialog.isShowing());
		assertTrue(Prova.ricevuti().contains("salvanewsletter.php struttura=1&email=anna@example.it&regid=\n"));

		// btnsalta skips to MainActivity, and cambia goes to the agency list.
		c.findViewById(R.id.btnsalta).performClick();
		assertEquals(MainActivity.class.getName(), Prova.avviata(c));
		c.findViewById(R.id.cambia).performClick();
		assertEquals(listapizzerie.class.getName(), Prova.avviata(c));
	}

	/** Under NATIVE graphics, as the README's start command runs, the home decodes the saved logo. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void paginaDellAgenzia() throws Exception {
		Prova.contatto("1");
		// The saved site and social links are what azienda's iweb and fpage buttons must open.
		preferenze.savesito("http://www.agency-site.example/giramondo/", app);
		preferenze.saveface("http://www.agency-site.example/social/giramondo", app);
		MainActivity casa = Robolectric.buildActivity(MainActivity.class).setup().get();
		casa.findViewById(R.id.azi).performClick();
		azienda a = (azienda) Prova.prossima(casa);
		File logo = new File(Environment.getExternalStorageDirectory(), "travelagency/1.jpg");
		// azienda saves the logo as travelagency/<struttura>.jpg in external storage. The file's
		// size must equal the shown bitmap re-encoded as JPEG at quality 85.
		Prova.attendi(() -> logo.length() > 0);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		((BitmapDrawable) ((ImageView) a.findViewById(R.id.logoaz)).getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
		assertEquals(jpeg.size(), logo.length());
		assertEquals("Agenzia Giramondo", testo(a, R.id.textView1));
		assertEquals("Via dei Calzaiuoli 12", testo(a, R.id.indirizz));
		assertEquals("055234567", testo(a, R.id.textView5));
		assertEquals("Viaggi su misura.\nDal 1985.", testo(a, R.id.textView51));
		assertEquals("http://www.agency-site.example/giramondo/", link(a, R.id.iweb));
		assertEquals("http://www.agency-site.example/social/giramondo", link(a, R.id.fpage));
		a.findViewById(R.id.gmap).performClick();
		assertEquals("Via dei Calzaiuoli 12", shadowOf(a).getNextStartedActivity().getStringExtra("indirizzo"));

		a.findViewById(R.id.ipage).performClick();
		interrogaserver i = (interrogaserver) Prova.prossima(a);
		// interrogaserver must turn the reply's nnn markers into these newlines.
		Prova.attendi(() -> testo(i, R.id.risposta).equals("Agenzia Giramondo\nViaggi su misura.\nDal 1985."));

		a.findViewById(R.id.home).performClick();
		MainActivity m = (MainActivity) Prova.prossima(a);
		// Back on the home screen, the logo must be shown.
		assertNotNull(((ImageView) m.findViewById(R.id.imageView2)).getDrawable());

		// Agency 7 has no logo: the placeholder shows and no file is saved.
		new DatabaseHandler(app).updateContactreg1(1, new Contact(1, "7"));
		azienda senzaLogo = Robolectric.buildActivity(azienda.class).setup().get();
		// Waits for both the title and the closed dialog, so azienda has finished handling the
		// logo before anything is checked.
		Prova.attendi(() -> testo(senzaLogo, R.id.textView1).equals("Abruzzo Tour") && !senzaLogo.pDialog.isShowing());
		ImageView img = (ImageView) senzaLogo.findViewById(R.id.logoaz);
		// Without a logo, the placeholder image must show and no file may be written.
		assertEquals(R.drawable.noimage_g, shadowOf(img.getDrawable()).getCreatedFromResId());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "travelagency/7.jpg").exists());
	}

	/** With the server out of reach, the screens that load the agency say so. */
	@Test
	public void serverIrraggiungibile() throws Exception {
		Prova.contatto("1");
		// Prova.senzaRete keeps the server out of reach until the block closes. MainActivity and
		// then diversi must each toast when their load fails, and azienda must close its progress
		// dialog.
		try (AutoCloseable rete = Prova.senzaRete()) {
			Robolectric.buildActivity(MainActivity.class).setup();
			Prova.attendi(() -> ShadowToast.shownToastCount() == 1);
			casa("1");
			Prova.attendi(() -> ShadowToast.shownToastCount() > 1);
			azienda a = Robolectric.buildActivity(azienda.class).setup().get();
			Prova.attendi(() -> !a.pDialog.isShowing());
		}
		// The latest toast must carry the shared failure text.
		assertEquals("Connessione persa o assente", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void galleriaESegnalazione() throws Exception {
		Prova.contatto("1");
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		m.findViewById(R.id.galleria).performClick();
		listafoto f = (listafoto) Prova.prossima(m);
		ListView foto = (ListView) f.findViewById(R.id.list);
		Prova.attendi(() -> foto.getAdapter() != null);
		// The server sends two photos; row 1 is built directly to check its title and its image.
		assertEquals(2, foto.getAdapter().getCount());
		View riga = foto.getAdapter().getView(1, null, foto);
		assertEquals("Il nostro staff", ((TextView) riga.findViewById(R.id.title)).getText().toString());
		ImageView img = (ImageView) riga.findViewById(R.id.foto);
		Prova.attendiImmagine(img);

		m.findViewById(R.id.segnala).performClick();
		segnala s = (segnala) Prova.prossima(m);
		// An empty text must be rejected with a toast before anything is posted.
		s.findViewById(R.id.invia).performClick();
		assertEquals("Testo Mancante", ShadowToast.getTextOfLatestToast());
		((EditText) s.findViewById(R.id.testo)).setText("Luce rotta in vetrina");
		s.findViewById(R.id.invia).performClick();
		Prova.attendi(() -> ShadowToast.getTextOfLatestToast().startsWith("Segnalazione n."));
		assertTrue(Prova.ricevuti().contains("segnala.php struttura=1&testo=Luce rotta in vetrina\n"));
		// Splitting on the script name counts the posts: there must be exactly one, so the blank
		// attempt sent nothing.
		assertEquals(1, Prova.ricevuti().split("segnala.php").length - 1);
	}

	@Test
	public void senzaConnessioneAvvisa() {
		// A null active network makes ConnectionDetector report offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Class<?>[] schermi = { diversi.class, azienda.class, configura.class, listaeventi.class, listapizzerie.class, listafoto.class, segnala.class };
		for (Class<?> schermo : schermi) {
			Activity a = Robolectric.buildActivity(schermo.asSubclass(Activity.class)).setup().get();
			// Each screen must warn with either wording and start no other activity.
			assertTrue(schermo.getName(), Prova.messaggio().matches("(Connettersi ad internet|Abilitare la connessione internet) per utilizzare .*"));
			assertNull(shadowOf(a).getNextStartedActivity());
			// These clicks, made while offline, must not throw.
			if (a instanceof diversi) a.findViewById(R.id.sito).performClick();
			if (a instanceof listaeventi) {
				a.findViewById(R.id.cercaparola).performClick();
				Prova.rispondi("mare");
			}
		}
		// Visiting the screens offline must store no contact.
		assertEquals(0, new DatabaseHandler(app).getContactsCount());
		Prova.contatto("1");
		// With a contact stored, MainActivity's site button must not throw while offline.
		Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.sito).performClick();
	}
}
