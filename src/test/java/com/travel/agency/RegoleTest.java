/*
 * Robolectric tests that fix what the app's helper classes return: preference defaults and round
 * trips, one stored contact row, XML lookup by direct child, file and network utilities, stream
 * copying, the wake lock holder, and map helpers that measure screen distances, claim screen cells
 * and decode encoded polylines. Each test calls the helper directly and compares numbers or
 * '|'-joined strings with fixed expectations. The map tests share mappa(), which puts a map
 * fragment in a resumed activity and takes the GoogleMap it hands back. State reached through
 * static members, such as vari's riempitor fields and WakeLocker's lock, is reset at the start of
 * the tests that read it.
 */
package com.travel.agency;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPowerManager;
import org.w3c.dom.Element;

/** The rules of the helper classes: preferences, database, XML, network and map utilities. */
@RunWith(RobolectricTestRunner.class)
public class RegoleTest {
	/**
	 * Gives the file test fresh files under a folder that JUnit deletes after each test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private final Context c = RuntimeEnvironment.getApplication();

	/**
	 * Joins all fourteen string preferences with '|', so one comparison checks every key in a
	 * fixed order, and an empty value shows as an empty slot between bars.
	 */
	private String preferenze() {
		return String.join("|", preferenze.load_lista(c), preferenze.load_telefono(c), preferenze.load_reg(c),
				preferenze.load_xml(c), preferenze.load_indi(c), preferenze.load_indirizzo(c), preferenze.load_ver(c),
				preferenze.load_titolo(c), preferenze.load_lat(c), preferenze.load_lng(c), preferenze.load_articolo(c),
				preferenze.loadface(c), preferenze.loadsito(c), preferenze.loadnl(c));
	}

	@Test public void preferenzeChiaviEPredefiniti() {
		assertEquals(0, preferenze.load_totpro(c));
		// Defaults from fresh preferences: ver is "0", titolo is "no", and articolo, face, sito
		// and nl are "-1". The other eight are empty.
		assertEquals("||||||0|no|||-1|-1|-1|-1", preferenze());
		preferenze.save_lista("a", c); preferenze.save_telefono("b", c); preferenze.save_reg("c", c);
		preferenze.save_xml("d", c); preferenze.save_indi("e", c); preferenze.save_indirizzo("f", c);
		preferenze.save_ver("g", c); preferenze.save_titolo("h", c); preferenze.save_lat("i", c);
		preferenze.save_lng("j", c); preferenze.save_articolo("k", c); preferenze.saveface("l", c);
		preferenze.savesito("m", c); preferenze.savenl("n", c); preferenze.save_totpro(7, c);
		// Each letter comes back in its own slot, which shows that no two savers share a key. A
		// shared key would put the later letter in both slots.
		assertEquals("a|b|c|d|e|f|g|h|i|j|k|l|m|n", preferenze());
		assertEquals(7, preferenze.load_totpro(c));
	}

	private static String campi(Contact k) {
		return String.join("|", k.getNome(), k.getEmail(), k.getTelefono(), k.getIndirizzo(), k.getStruttura(), k.getRegistrato());
	}

	@Test public void database() {
		DatabaseHandler db = new DatabaseHandler(c);
		assertEquals(0, db.getContactsCount());
		// The id 0 passed in does not set the row's id, because the checks below find this first
		// row as 1.
		db.addreg(new Contact(0, "n", "e", "t", "i", "s", "r"));
		assertEquals(1, db.getContactsCount());
		assertEquals("n|e|t|i|s|r", campi(db.getreg(1)));
		assertNull(db.getreg(2));
		db.updateContactreg(1, new Contact(1, "N", "E", "T", "I", "S", "R"));
		assertEquals("N|E|T|I|S|R", campi(db.getreg(1)));
		// The two-argument contact carries only the struttura value, and the check shows that this
		// update changes only that field and keeps the other five.
		db.updateContactreg1(1, new Contact(1, "X"));
		assertEquals("N|E|T|I|X|R", campi(db.getreg(1)));
	}

	@Test public void xmlFigliDiretti() {
		XMLParser x = new XMLParser();
		// The nested <a> inside <b> comes first in document order, so getting "uno" shows that
		// getValue looks only at direct children and takes the first match.
		Element item = x.getDomElement("<item><b><a>fondo</a></b><a>uno</a><a>due</a></item>").getDocumentElement();
		assertEquals("uno", x.getValue(item, "a"));
		// A tag that is absent gives an empty string. A document that does not parse gives null
		// instead of throwing.
		assertEquals("", x.getValue(item, "z"));
		assertNull(x.getDomElement("<item>"));
	}

	@Test public void utilsrete() throws Exception {
		// Each byte becomes two uppercase hex digits, and the leading zero is kept: 0x0A gives
		// "0A" and 0xFF gives "FF".
		assertEquals("0AFF", Utilsrete.bytesToHex(new byte[] { 0x0A, (byte) 0xFF }));
		assertEquals("", Utilsrete.bytesToHex(new byte[0]));
		assertNull(Utilsrete.getUTF8Bytes(null));
		File bom = tmp.newFile(), semplice = tmp.newFile();
		String lungo = "è".repeat(600);
		// The file holds 600 two-byte characters, 1200 bytes, after a byte order mark. The
		// expected text has no mark, so loading must drop it.
		Files.write(bom.toPath(), ("\uFEFF" + lungo).getBytes("UTF-8"));
		Files.write(semplice.toPath(), "abc".getBytes("UTF-8"));
		assertEquals(lungo, Utilsrete.loadFileAsString(bom.getPath()));
		assertEquals("abc", Utilsrete.loadFileAsString(semplice.getPath()));
		assertThrows(FileNotFoundException.class, () -> Utilsrete.loadFileAsString(tmp.getRoot() + "/manca"));
		Set<String> ip = new HashSet<>();
		// Collects every non-loopback IPv4 address of this machine, so the check holds on any
		// host. getIPAddress must return one of them, or an empty string when there is none.
		for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces()))
			for (InetAddress a : Collections.list(n.getInetAddresses()))
				if (a instanceof Inet4Address && !a.isLoopbackAddress()) ip.add(a.getHostAddress());
		String r = Utilsrete.getIPAddress(true);
		assertTrue(r, ip.isEmpty() ? r.isEmpty() : ip.contains(r));
		assertEquals("", Utilsrete.getMACAddress("nessuna9"));
	}

	@Test public void copyStreamPiuBuffer() {
		byte[] b = new byte[3000];
		new Random(1).nextBytes(b);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		Utils.CopyStream(new ByteArrayInputStream(b), o);
		assertArrayEquals(b, o.toByteArray());
	}

	@Test public void wakeLocker() {
		// Released first, so that a lock left by an earlier test cannot sway the isHeld checks.
		WakeLocker.release();
		WakeLocker.acquire(c);
		PowerManager.WakeLock primo = ShadowPowerManager.getLatestWakeLock();
		WakeLocker.acquire(c);
		// A second acquire lets the first lock go and holds a new one, so the locks do not stack.
		assertFalse(primo.isHeld());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		WakeLocker.release();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	private static GoogleMap mappa() {
		// setup() takes the activity through to resumed, so the fragment added below gets a view.
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SupportMapFragment f = SupportMapFragment.newInstance();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		a.getSupportFragmentManager().executePendingTransactions();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		GoogleMap[] m = new GoogleMap[1];
		// getMapAsync runs its callback before it returns, so m[0] is already set when read. The
		// one-slot array is needed because a lambda can capture only effectively final locals.
		f.getMapAsync(g -> m[0] = g);
		return m[0];
	}

	@Test public void calcoladistPixel() {
		GoogleMap m = mappa();
		LatLng a = new LatLng(0, -45), b = new LatLng(0, 45);
		// At zoom 2 the world is 256 × 2² = 1024 pixels wide. Longitudes −45 and 45 are a quarter
		// of it apart, which is 256 pixels. Zoom 3 doubles this to 512.
		m.moveCamera(CameraUpdateFactory.zoomTo(2));
		assertEquals(256, calcoladist.distanza(a, b, m), 1e-9);
		m.moveCamera(CameraUpdateFactory.zoomTo(3));
		assertEquals(512, calcoladist.distanza(a, b, m), 1e-9);
		Projection p = m.getProjection();
		// The two screen points are 3 pixels apart across and 4 pixels down, so they are 5 pixels
		// apart, as in a 3-4-5 triangle.
		assertEquals(5, calcoladist.distanza(p.fromScreenLocation(new Point(10, 10)), p.fromScreenLocation(new Point(13, 14)), m), 1e-9);
	}

	private static void riempi(int v) throws Exception {
		// Sets riempitor1 to riempitor16 by reflection. The check string below reads them back one
		// digit per cell.
		for (int i = 1; i <= 16; i++) vari.class.getField("riempitor" + i).setInt(null, v);
	}

	private static String celle() throws Exception {
		StringBuilder s = new StringBuilder();
		for (int i = 1; i <= 16; i++) s.append(vari.class.getField("riempitor" + i).getInt(null));
		return s.toString();
	}

	@Test public void quadrantiCelle() throws Exception {
		GoogleMap m = mappa();
		Projection p = m.getProjection();
		int w = p.toScreenLocation(p.getVisibleRegion().farRight).x, h = p.toScreenLocation(p.getVisibleRegion().nearLeft).y;
		assertTrue(w > 0 && h > 0);
		// The expected strings read the cells as a 4 × 4 grid, row by row. (3w/8, 5h/8) is column
		// 2 of row 3, which is cell 10. (w−5, h−5) is cell 16, and (−50, −50) is off screen.
		LatLng dentro = p.fromScreenLocation(new Point(w * 3 / 8, h * 5 / 8)), fuori = p.fromScreenLocation(new Point(-50, -50));
		// The riempitor fields are static and outlive a test, so they are cleared first.
		riempi(0);
		assertTrue(quadranti.occupaQuadrante(dentro, m, 0));
		assertEquals("0000000001000000", celle());
		assertFalse(quadranti.occupaQuadrante(dentro, m, 0)); // full cell skipped, the later ones miss
		assertEquals("0000000001000000", celle());
		assertTrue(quadranti.occupaQuadrante(p.fromScreenLocation(new Point(w - 5, h - 5)), m, 0));
		assertEquals("0000000001000001", celle());
		riempi(0);
		assertFalse(quadranti.occupaQuadrante(fuori, m, 0));
		assertEquals("0000000000000000", celle());
		riempi(1);
		assertTrue(quadranti.occupaQuadrante(fuori, m, 0)); // no cell tested
	}

	private static void punti(String enc, double... ll) {
		List<LatLng> l = mappa1.decodePoly(enc);
		assertEquals(ll.length / 2, l.size());
		for (int i = 0; i < l.size(); i++) {
			assertEquals(ll[2 * i], l.get(i).latitude, 1e-9);
			assertEquals(ll[2 * i + 1], l.get(i).longitude, 1e-9);
		}
	}

	@Test public void decodePoly() {
		punti("");
		// 'A' is 65. Minus 63 that gives 2, which unzigzags to 1, and 1 × 1e-5 is 0.00001 for each
		// coordinate.
		punti("AA", 0.00001, 0.00001);
		punti("_p~iF~ps|U_ulLnnqC_mqNvxq`@", 38.5, -120.2, 40.7, -120.95, 43.252, -126.453);
		// A string cut off inside a value must throw, not return the points read so far.
		assertThrows(StringIndexOutOfBoundsException.class, () -> mappa1.decodePoly("_p~iF~ps"));
	}
}
