package com.travel.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the tests: the stand-in server of stubs/, waiting for the app's tasks, the screen's texts. */
class Prova {
	/** Starts server.ServerAgenzia once per JVM on the data file -Ddati (default: the tests' own). */
	static void avviaServer() throws Exception {
		if (System.getProperty("prova.server") != null) return;
		String dati = System.getProperty("dati", "src/test/resources/dati-prova.xml");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("test.classes"),
				"server.ServerAgenzia", dati, System.getProperty("test.server.keystore"))
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		assertEquals("READY", new BufferedReader(new InputStreamReader(p.getInputStream())).readLine());
		System.setProperty("prova.server", String.valueOf(p.pid()));
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
	}

	/** What the server has received, one request a line. */
	static String ricevuti() throws Exception {
		try (Scanner s = new Scanner(new URL("http://localhost/ricevuti").openStream(), "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}

	/** Until closed, every request of the app fails as with the server out of reach (a proxy on a closed port). */
	static AutoCloseable senzaRete() {
		ProxySelector prima = ProxySelector.getDefault();
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 9)));
		return () -> ProxySelector.setDefault(prima);
	}

	/** Runs the main looper, letting the background tasks go on, until cond holds (10 s at most). */
	static void attendi(BooleanSupplier cond) throws Exception {
		long fine = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			Thread.sleep(20);
		} while (System.currentTimeMillis() < fine);
		assertTrue("timed out", cond.getAsBoolean());
	}

	/** Waits until img shows a downloaded image, not nothing or the placeholder. */
	static void attendiImmagine(ImageView img) throws Exception {
		attendi(() -> img.getDrawable() != null && shadowOf(img.getDrawable()).getCreatedFromResId() != R.drawable.noimage_g);
	}

	/** The latest dialog shown, progress dialogs aside. */
	static AlertDialog dialogo() {
		List<Dialog> mostrati = ShadowDialog.getShownDialogs();
		for (int i = mostrati.size() - 1; ; i--) {
			if (mostrati.get(i) instanceof AlertDialog && !(mostrati.get(i) instanceof ProgressDialog)) return (AlertDialog) mostrati.get(i);
		}
	}

	/** Types testo into the latest dialog's field (null: it has none) and presses its positive button. */
	static void rispondi(String testo) {
		AlertDialog d = dialogo();
		if (testo != null) ((EditText) shadowOf(d).getView()).setText(testo);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message of the latest dialog. */
	static String messaggio() {
		return ((TextView) dialogo().findViewById(android.R.id.message)).getText().toString();
	}

	/** The texts of the shown views under v, one a line. */
	static String testi(View v) {
		if (v.getVisibility() != View.VISIBLE) return "";
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(testi(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** Stores the contact row that diversi would store for agency struttura. */
	static void contatto(String struttura) {
		new DatabaseHandler(org.robolectric.RuntimeEnvironment.getApplication())
				.addreg(new Contact(0, "Anna", "anna@example.it", "3331234567", "Via Roma 1", struttura, "id-1"));
	}

	/** The class name of the activity that a's last startActivity asked for. */
	static String avviata(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Starts the activity that a's last startActivity asked for, as Android would. */
	static Activity prossima(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return Robolectric.buildActivity(classe(i), i).setup().get();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classe(Intent i) {
		try {
			return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
