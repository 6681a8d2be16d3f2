/*
 * Exercises the offer list, an offer's detail, sharing and ordering through Robolectric activities
 * against the server that Prova starts. Most tests store a contact row whose agency code selects
 * the offers, open listaeventi and wait for its data. They then click buttons on freshly built
 * list rows and follow each started intent with Prova.prossima or Prova.avviata. Order requests
 * are checked through Prova.ricevuti, which returns what the server received.
 */
package com.travel.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 to 11: the offer list, the offer detail, sharing and the order. */
@RunWith(RobolectricTestRunner.class)
public class OfferteTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void server() throws Exception {
		Prova.avviaServer();
		// variabili.xml is static, so its value outlives a test; clearing it keeps one test's
		// value out of the next.
		variabili.xml = "";
	}

	/** The offer list of the stored agency, opened as the home's lista button opens it. */
	listaeventi offerte(String struttura) throws Exception {
		// The agency comes from the stored contact row, since the struttura extra is always "0";
		// l.ordine turning non-null signals that the list has loaded.
		Prova.contatto(struttura);
		listaeventi l = Robolectric.buildActivity(listaeventi.class, new Intent(app, listaeventi.class).putExtra("struttura", "0")).setup().get();
		Prova.attendi(() -> l.ordine != null);
		return l;
	}

	static ListView lista(Activity a) {
		return (ListView) a.findViewById(R.id.list);
	}

	/** Clicks the button id of the list's row at posizione. */
	static void premi(listaeventi l, int posizione, int id) {
		// Passing null as convertView makes the adapter build a new row, so the click reaches a
		// button with the listeners the adapter sets for that position.
		lista(l).getAdapter().getView(posizione, null, lista(l)).findViewById(id).performClick();
	}

	static String testo(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void listaDelleOfferte() throws Exception {
		listaeventi l = offerte("1");
		assertEquals(3, lista(l).getAdapter().getCount());
		View riga = lista(l).getAdapter().getView(0, null, lista(l));
		assertEquals("Settimana in Sardegna", ((TextView) riga.findViewById(R.id.title)).getText().toString());
		assertEquals("Euro 650", ((TextView) riga.findViewById(R.id.inizio)).getText().toString());

		// The same cart button acts differently by row: row 0 adds the offer, raising the counter
		// to " 1" with a toast, while row 1 opens the offer's page instead.
		premi(l, 0, R.id.carrello);
		assertEquals(" 1", testo(l, R.id.textView1));
		assertEquals("Settimana in Sardegna\nInserita nel carrello", ShadowToast.getTextOfLatestToast());
		premi(l, 1, R.id.carrello);
		assertEquals("Weekend a Capri", shadowOf(l).getNextStartedActivity().getStringExtra("titolo"));
		premi(l, 2, R.id.dettagli);
		assertEquals("Dolomiti", shadowOf(l).getNextStartedActivity().getStringExtra("titolo"));

		Spinner categorie = (Spinner) l.findViewById(R.id.spinner1);
		assertEquals("Montagna", categorie.getAdapter().getItem(2));
		// Picking the third category, "Montagna", narrows the list to one offer in Cortina; going
		// back to the first restores all three.
		categorie.setSelection(2);
		Prova.attendi(() -> lista(l).getAdapter().getCount() == 1);
		premi(l, 0, R.id.dettagli);
		assertEquals("Cortina", shadowOf(l).getNextStartedActivity().getStringExtra("citta"));
		categorie.setSelection(0);
		Prova.attendi(() -> lista(l).getAdapter().getCount() == 3);
		l.findViewById(R.id.cercaparola).performClick();
		// The word search filters at once, so the count is checked without waiting.
		Prova.rispondi("capri");
		assertEquals(1, lista(l).getAdapter().getCount());
		premi(l, 0, R.id.dettagli);
		assertEquals("Weekend a Capri", shadowOf(l).getNextStartedActivity().getStringExtra("titolo"));

		l.findViewById(R.id.ricarica).performClick();
		Prova.attendi(() -> lista(l).getAdapter().getCount() == 3);
		l.findViewById(R.id.home).performClick();
		assertEquals(MainActivity.class.getName(), Prova.avviata(l));
	}

	@Test
	public void ordineSoloPerTelefono() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		variabili.telefono = "055234567";
		listaeventi l = offerte("5");
		premi(l, 0, R.id.carrello);
		// For agency 5 the cart button shows a dialog instead of adding the offer; pressing its
		// positive button with no text must place a call to a number other than
		// variabili.telefono, and the counter stays empty.
		assertTrue(Prova.messaggio().startsWith("Funzione ecommerce non attiva"));
		Prova.rispondi(null);
		Intent chiamata = shadowOf(l).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, chiamata.getAction());
		assertEquals("tel:089512345", chiamata.getDataString());
		assertEquals("", testo(l, R.id.textView1));
	}

	@Test
	public void offertaCondivisioneEOrdine() throws Exception {
		listaeventi l = offerte("1");
		premi(l, 1, R.id.carrello);
		SingleMenuItemActivity1 o = (SingleMenuItemActivity1) Prova.prossima(l);
		// Waiting on the prefix avoids the accented character while the detail loads; the full
		// text is compared once it is there.
		Prova.attendi(() -> testo(o, R.id.citta).startsWith("Validit"));
		assertEquals("Weekend a Capri", testo(o, R.id.titolo));
		assertEquals("Validità dal 01/05/2026 al 30/06/2026\nData partenza o Periodo:\nMaggio", testo(o, R.id.citta));
		ImageView img = (ImageView) o.findViewById(R.id.img1);
		Prova.attendiImmagine(img);

		o.findViewById(R.id.web).performClick();
		assertEquals("http://www.agency-site.example/o.php?id=22&s=1", shadowOf(o).getNextStartedActivity().getDataString());
		o.findViewById(R.id.lista).performClick();
		assertEquals("0", shadowOf(o).getNextStartedActivity().getStringExtra("struttura"));
		o.findViewById(R.id.dietro).performClick();
		assertEquals(listaeventi.class.getName(), Prova.avviata(o));
		o.findViewById(R.id.home).performClick();
		// Here home leads to mappa1, not to MainActivity as it does from the list.
		assertEquals(mappa1.class.getName(), Prova.avviata(o));
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		o.findViewById(R.id.telefona).performClick();
		assertEquals(Intent.ACTION_CALL, shadowOf(o).getNextStartedActivity().getAction());

		o.findViewById(R.id.share).performClick();
		face f = (face) Prova.prossima(o);
		assertEquals("Weekend a Capri", testo(f, R.id.textView0));
		assertEquals("Due notti con vista.\nEuro 999", testo(f, R.id.textView1));
		f.findViewById(R.id.shareButton).performClick();
		// The share button starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent with
		// the offer's title as subject and a link at the end of the text.
		Intent invio = shadowOf(f).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, invio.getAction());
		assertEquals("Weekend a Capri", invio.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(invio.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://agency-site.example/showoff.php?idoff=22&str=1"));

		o.findViewById(R.id.ordina).performClick();
		ordine ord = (ordine) Prova.prossima(o);
		// The name comes from the stored contact, so the first submit reports only the two empty
		// fields and sends nothing to ordine.php.
		assertEquals("Anna", testo(ord, R.id.txtName));
		ord.findViewById(R.id.spedisci).performClick();
		assertTrue(ShadowToast.showedToast("Numero persone Mancante"));
		assertTrue(ShadowToast.showedToast("Et\u00e0 partecipanti Mancante"));
		assertFalse(ShadowToast.showedToast("Nome Mancante"));
		assertFalse(Prova.ricevuti().contains("ordine.php"));
		((EditText) ord.findViewById(R.id.txtindirizzo)).setText("2");
		((EditText) ord.findViewById(R.id.txteta)).setText("30 e 35");
		ord.findViewById(R.id.spedisci).performClick();
		Prova.attendi(() -> ShadowToast.getTextOfLatestToast().startsWith("Ordine n. 1"));
		// The typed "2" appears both as indirizzo=2 and as "Numero persone:2" in riga, and the
		// ages follow "Età partecipanti" with no separator.
		assertTrue(Prova.ricevuti().contains("ordine.php struttura=1&nome=Anna&telefono=3331234567&email=anna@example.it&annotazioni=&indirizzo=2&eta=30 e 35&regid=null&riga=ID 22 Weekend a Capri\\nNumero persone:2\\nEtà partecipanti30 e 35\\n\n"));
		assertEquals(MainActivity.class.getName(), Prova.avviata(ord));
	}

	/** An order from a device with no stored contact, sent while the server is out of reach: the form stays. */
	@Test
	public void ordineSenzaContatto() throws Exception {
		// No contact row is stored, so all five fields are typed by hand.
		Intent i = new Intent(app, ordine.class).putExtra("id", "23").putExtra("titolo", "Dolomiti").putExtra("struttura", "1");
		ordine o = Robolectric.buildActivity(ordine.class, i).setup().get();
		int[] campi = { R.id.txtName, R.id.txtnumero, R.id.txtEmail, R.id.txtindirizzo, R.id.txteta };
		String[] valori = { "Carla", "3339876543", "carla@example.it", "4", "40" };
		for (int k = 0; k < campi.length; k++) ((EditText) o.findViewById(campi[k])).setText(valori[k]);
		// Requests fail only inside the try block; the wait ends when the progress dialog closes,
		// after which the toast must report the lost connection and no activity may start, so the
		// form stays.
		try (AutoCloseable rete = Prova.senzaRete()) {
			o.findViewById(R.id.spedisci).performClick();
			Prova.attendi(() -> !o.pDialog.isShowing());
		}
		assertEquals("Connessione persa o assente", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(o).getNextStartedActivity());
	}

	@Test
	public void offertaPerCodiceDalServer() throws Exception {
		// The saved code "51" lets the activity, started without extras, load that offer from the
		// server; the code reads "-1" afterwards, so it is used only once.
		preferenze.save_articolo("51", app);
		SingleMenuItemActivity1 o = Robolectric.buildActivity(SingleMenuItemActivity1.class).setup().get();
		Prova.attendi(() -> testo(o, R.id.titolo).equals("Costiera Amalfitana"));
		assertEquals("Una giornata in barca.", testo(o, R.id.descrizione));
		ImageView img = (ImageView) o.findViewById(R.id.img1);
		Prova.attendiImmagine(img);
		assertEquals("-1", preferenze.load_articolo(app));
	}
}
