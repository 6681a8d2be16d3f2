/*
 * Runs the app's launch path under Robolectric with native graphics. It starts the server with the
 * dati property and builds the launcher activity, then follows each started activity to the last
 * screen. After waiting for any dialog to close, it prints that screen's texts and draws its decor
 * view into a PNG at the test.shot path.
 */
package com.travel.agency;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not a test): starts the app as Android's launcher does, under
 * Robolectric, against the stand-in server on -Ddati (default stubs/dati.xml); prints the texts of
 * the first screen and saves it as schermo.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Avvio {
	@Test
	public void avvia() throws Exception {
		// A dati value given on the command line wins; otherwise stubs/dati.xml is used.
		System.setProperty("dati", System.getProperty("dati", "stubs/dati.xml"));
		Prova.avviaServer();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent lancio = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity a = Robolectric.buildActivity(Prova.classe(lancio), lancio).setup().get();
		// Launchers such as avvio start another screen and finish, so following each started
		// activity reaches the screen the user actually sees.
		while (shadowOf(a).peekNextStartedActivity() != null) {
			a = Prova.prossima(a);
		}
		final Activity schermo = a;
		// Waits until no dialog is showing, so the capture shows the loaded screen rather than a
		// progress dialog.
		Prova.attendi(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		Prova.attendi(() -> true);
		View decor = schermo.getWindow().getDecorView();
		System.out.println("Schermo: " + schermo.getClass().getName() + "\n" + Prova.testi(decor));
		// The bitmap takes the decor view's laid-out size, so the PNG matches the screen as drawn.
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream(System.getProperty("test.shot"))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Immagine: " + System.getProperty("test.shot"));
	}
}
