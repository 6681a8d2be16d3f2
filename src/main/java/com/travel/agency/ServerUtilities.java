/*
 * Sends URL-encoded form posts to the app's server scripts. register and unregister build the
 * name/value list for their script and hand it to post, which segnala and interrogaserver also
 * call directly. post blocks until the whole reply is read, so the callers shown run it inside
 * AsyncTask.doInBackground.
 */
package com.travel.agency;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Registers the device and its contact with the app's server. Runs on the calling thread.
 */
public final class ServerUtilities {
	static final String SERVER_URL = "http://www.agency-server.example/applicazionetravel/";

	public static void register(Context context, String nome, String email, String telefono, String indirizzo,
			String struttura, String regId, String macwlan, String maceth) {
		post(SERVER_URL + "register.php", "name", nome, "email", email, "telefono", telefono, "indirizzo", indirizzo,
				"struttura", struttura, "regId", regId, "macwlan", macwlan, "maceth", maceth);
	}

	public static void unregister(Context context, String regId, String macwlan, String maceth) {
		post(SERVER_URL + "unregister.php", "regId", regId, "macwlan", macwlan, "maceth", maceth);
	}

	/** POSTs the name/value pairs as a URL-encoded form and returns the reply, "" when it fails. */
	static String post(String endpoint, String... campi) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// campi alternates name and value; for example ("evento", "a b", "idpizza", "3")
			// becomes evento=a+b&idpizza=3. Only values are encoded, and String.valueOf turns a
			// null value into the text null.
			for (int i = 0; i < campi.length; i += 2) {
				if (i > 0) body.append('&');
				body.append(campi[i]).append('=').append(URLEncoder.encode(String.valueOf(campi[i + 1]), "UTF-8"));
			}
			byte[] bytes = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(endpoint).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// The body is built completely first, so its byte length is known and can be sent as a
			// fixed Content-Length.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder risposta = new StringBuilder();
			String riga;
			// readLine drops line breaks, so a reply of several lines comes back joined into one
			// line.
			while ((riga = in.readLine()) != null) {
				risposta.append(riga);
			}
			in.close();
			return risposta.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
